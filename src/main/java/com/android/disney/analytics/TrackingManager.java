/*
 * Fans analytics events out to a fixed set of tracker backends. A single lazily created instance
 * builds four trackers in its constructor and files each one into a list for every tracker
 * interface it implements, so one tracker can receive events from several categories. Each track
 * method picks the callback that matches the given enum value and calls it on every tracker in the
 * matching list, in registration order, passing either the payload's data or the payload itself. A
 * null payload is dropped without notice. The WithMedia variants first copy fields of the current
 * media item into the payload and then dispatch as usual.
 */
package com.android.disney.analytics;

import android.text.TextUtils;
import android.util.Log;

import com.android.disney.Global;
import com.android.disney.analytics.kochava.KochavaTracker;
import com.android.disney.analytics.localytics.LocalyticsTracker;
import com.android.disney.analytics.slogger.SloggerTracker;
import com.android.disney.analytics.omniture.OmnitureTracker;
import com.android.disney.model.MediaInfo;
import com.tormezo.media.MediaPlayer;

import java.util.Vector;

/**
 * There is one instance, reached through getInstance, and the trackers it owns stay fixed once
 * construction ends.
 */
public class TrackingManager {

	/**
	 * Holder idiom: the JVM initializes this nested class, and so runs the private constructor,
	 * only on the first getInstance call. Class initialization runs it exactly once, even under
	 * concurrent first calls.
	 */
	private static class SingletonHolder { 
		public static final TrackingManager INSTANCE = new TrackingManager();
	}
	public synchronized static TrackingManager getInstance() {
		return SingletonHolder.INSTANCE;
	}

	private static String TAG = "Tracking Manager";

	/**
	 * One list per tracker interface. They are filled only by registerTracker, which is private
	 * and called only from the constructor, so their contents do not change after construction.
	 */
	private Vector<AdTracker> adTrackers;
	private Vector<AppTracker> appTrackers;
	private Vector<PageTracker> pageTrackers;
	private Vector<LinkTracker> linkTrackers;
	private Vector<MediaTracker> mediaTrackers;
	private Vector<AuthTracker> authTrackers;
	private Vector<GameTracker> gameTrackers;

	/**
	 * Runs on the first getInstance call, so Global.G must already hold a usable application
	 * context by then, because the Kochava tracker is built from it. An exception thrown here
	 * fails initialization of the holder class, and every later getInstance call fails as well.
	 */
	private TrackingManager() {
		OmnitureTracker omnitureTracker = new OmnitureTracker();
		SloggerTracker sloggerTracker = new SloggerTracker();
		KochavaTracker kochavaTracker = new KochavaTracker(Global.G.getApplicationContext());

		// The lists must exist before registerTracker runs, because it calls contains and add on
		// each of them.
		adTrackers = new Vector<AdTracker>();
		appTrackers = new Vector<AppTracker>();
		pageTrackers = new Vector<PageTracker>();
		linkTrackers = new Vector<LinkTracker>();
		mediaTrackers = new Vector<MediaTracker>();
		authTrackers = new Vector<AuthTracker>();
		gameTrackers = new Vector<GameTracker>();

		// Registration order sets dispatch order. Each list is iterated from first to last, so
		// within any category Omniture is called before Slogger, Kochava and Localytics, as far as
		// each implements that interface.
		registerTracker(omnitureTracker);
		registerTracker(sloggerTracker);
		registerTracker(kochavaTracker);
		registerTracker(new LocalyticsTracker());
	}

	/**
	 * Adds the tracker to every list whose interface it implements, so a class implementing both
	 * MediaTracker and PageTracker is filed twice and receives both kinds of events. Each contains
	 * check uses equals, so registering the same tracker again leaves the lists unchanged.
	 */
	private void registerTracker(Tracker t) {
		if(t instanceof AdTracker && !adTrackers.contains(t)) {
			adTrackers.add((AdTracker) t);
			Log.d(TAG, "Ad tracker registered " + t.getName());
		}
		if(t instanceof AppTracker && !appTrackers.contains(t)) {
			appTrackers.add((AppTracker) t);
			Log.d(TAG, "App tracker registered " + t.getName());
		}
		if(t instanceof LinkTracker && !linkTrackers.contains(t)) {
			linkTrackers.add((LinkTracker) t);
			Log.d(TAG, "Link tracker registered " + t.getName());
		}
		if(t instanceof MediaTracker && !mediaTrackers.contains(t)) {
			mediaTrackers.add((MediaTracker) t);
			Log.d(TAG, "Media tracker registered " + t.getName());
		}
		if(t instanceof PageTracker && !pageTrackers.contains(t)) {
			pageTrackers.add((PageTracker) t);
			Log.d(TAG, "Page tracker registered " + t.getName());
		}
		if(t instanceof AuthTracker && !authTrackers.contains(t)) {
			authTrackers.add((AuthTracker) t);
			Log.d(TAG, "Media tracker registered " + t.getName());
		}
		if(t instanceof GameTracker && !gameTrackers.contains(t)) {
			gameTrackers.add((GameTracker) t);
			Log.d(TAG, "Game tracker registered " + t.getName());
		}
	}

	/**
	 * Start, success, failure and error steps for two flows; each constant maps to exactly one
	 * AuthTracker callback in trackAuthZEvent.
	 */
	public enum AuthZEvent {
		AUTH_N_STARTED,
		AUTH_N_SUCCESS,
		AUTH_N_FAILED,
		AUTH_N_ERROR,
		AUTH_Z_STARTED,
		AUTH_Z_SUCCESS,
		AUTH_Z_FAILED,
		AUTH_Z_ERROR
	}

	/**
	 * Calls the matching AuthTracker method with payload.getData() on each registered auth
	 * tracker. A null payload sends nothing, though the loop still visits every tracker. A null
	 * event makes the switch throw NullPointerException, as switching on a null enum does in Java.
	 */
	public void trackAuthZEvent(AuthZEvent event, TrackingPayload payload) {

		switch (event) {
		case AUTH_N_STARTED:
			for (AuthTracker tracker : authTrackers) {
				if(payload != null && tracker != null) {
					tracker.onAuthNStarted(payload.getData());
				}
			}
			break;
		case AUTH_N_SUCCESS:
			for (AuthTracker tracker : authTrackers) {
				if(payload != null && tracker != null) {
					tracker.onAuthNSuccess(payload.getData());					
				}
			}
			break;
		case AUTH_N_FAILED:
			for (AuthTracker tracker : authTrackers) {
				if(payload != null && tracker != null) {
					tracker.onAuthNFailed(payload.getData());
				}
			}
			break;
		case AUTH_N_ERROR:
			for (AuthTracker tracker : authTrackers) {
				if(payload != null && tracker != null) {
					tracker.onAuthNError(payload.getData());
				}
			}
			break;
		case AUTH_Z_STARTED:
			for (AuthTracker tracker : authTrackers) {
				if(payload != null && tracker != null) {
					tracker.onAuthZStarted(payload.getData());
				}
			}
			break;
		case AUTH_Z_FAILED:
			for (AuthTracker tracker : authTrackers) {
				if(payload != null && tracker != null) {
					tracker.onAuthZFailed(payload.getData());
				}
			}
			break;
		case AUTH_Z_SUCCESS:
			for (AuthTracker tracker : authTrackers) {
				if(payload != null && tracker != null) {
					tracker.onAuthZSuccess(payload.getData());
				}
			}
			break;
		case AUTH_Z_ERROR:
			for (AuthTracker tracker : authTrackers) {
				if(payload != null && tracker != null) {
					tracker.onAuthZError(payload.getData());
				}
			}
			break;		
		default:
			break;
		}

	}

	/**
	 * Playback milestones and user actions during video; every constant has its own case in
	 * trackMediaEvent.
	 */
	public enum MediaEvent {
		STARTED,
		CONTENTSTARTED,
		PAUSED,
		RESUMED,
		RESUMED_FAVORITES,
		FORWARD,
		REWIND,
		STOPPED,
		STATEUPDATED,
		ERROR,
		FIRST_QUARTER,
		MID_POINT,
		THIRD_QUARTER,
		COMPLETE,
		PING,
		SEGMENT_ENTER,
		SEGMENT_EXIT,
		CC,
		FULLSCREEN,
		ENDCARD
	}

	/**
	 * Dispatches to MediaTracker callbacks in registration order, skipping null trackers and
	 * sending nothing when the payload is null.
	 */
	public void trackMediaEvent(MediaEvent event, TrackingPayload payload) {

		switch (event) {
		case STARTED:
			for (MediaTracker tracker : mediaTrackers) {
				if(payload != null && tracker != null) {
					tracker.onStarted(payload.getData());
				}
			}
			break;
		case CONTENTSTARTED:
			for (MediaTracker tracker : mediaTrackers) {
				if(payload != null && tracker != null) {
					tracker.onContentStarted(payload.getData());
				}
			}
			break;
		case PAUSED:
			for (MediaTracker tracker : mediaTrackers) {
				if(payload != null && tracker != null) {
					tracker.onPaused(payload.getData());
				}
			}
			break;
		// RESUMED_FAVORITES has its own callback and is not also reported as RESUMED.
		case RESUMED_FAVORITES:
			for (MediaTracker tracker : mediaTrackers) {
				if(payload != null && tracker != null) {
					tracker.onResumedFavorites(payload.getData());
				}
			}
			break;
		case RESUMED:
			for (MediaTracker tracker : mediaTrackers) {
				if(payload != null && tracker != null) {
					tracker.onResumed(payload.getData());
				}
			}
			break;
		case STOPPED:
			for (MediaTracker tracker : mediaTrackers) {
				if(payload != null && tracker != null) {
					tracker.onStopped(payload.getData());
				}
			}
			break;
		case FORWARD:
			for (MediaTracker tracker : mediaTrackers) {
				if(payload != null && tracker != null) {
					tracker.onForward(payload.getData());
				}
			}
			break;
		case REWIND:
			for (MediaTracker tracker : mediaTrackers) {
				if(payload != null && tracker != null) {
					tracker.onRewind(payload.getData());
				}
			}
			break;
		case STATEUPDATED:
			for (MediaTracker tracker : mediaTrackers) {
				if(payload != null && tracker != null) {
					tracker.onStateUpdated(payload.getData());
				}
			}
			break;
		case FIRST_QUARTER:
			for (MediaTracker tracker : mediaTrackers) {
				if(payload != null && tracker != null) {
					tracker.onFirstQuarter(payload.getData());
				}
			}
			break;
		case MID_POINT:
			for (MediaTracker tracker : mediaTrackers) {
				if(payload != null && tracker != null) {
					tracker.onMidPoint(payload.getData());
				}
			}
			break;
		case THIRD_QUARTER:
			for (MediaTracker tracker : mediaTrackers) {
				if(payload != null && tracker != null) {
					tracker.onThirdQuarter(payload.getData());
				}
			}
			break;
		case COMPLETE:
			for (MediaTracker tracker : mediaTrackers) {
				if(payload != null && tracker != null) {
					tracker.onComplete(payload.getData());
				}
			}
			break;
		case ERROR:
			for (MediaTracker tracker : mediaTrackers) {
				if(payload != null && tracker != null) {
					tracker.onError(payload.getData());
				}
			}
			break;
		case PING:
			for (MediaTracker tracker : mediaTrackers) {
				if(payload != null && tracker != null) {
					tracker.onPing(payload.getData());
				}
			}
			break;
		case SEGMENT_ENTER:
			for (MediaTracker tracker : mediaTrackers) {
				if(payload != null && tracker != null) {
					tracker.onSegmentEnter(payload.getData());
				}
			}
			break;
		case SEGMENT_EXIT:
			for (MediaTracker tracker : mediaTrackers) {
				if(payload != null && tracker != null) {
					tracker.onSegmentExit(payload.getData());
				}
			}
			break;
		case CC:
			for (MediaTracker tracker : mediaTrackers) {
				if(payload != null && tracker != null) {
					tracker.onCc(payload.getData());
				}
			}
			break;
		case FULLSCREEN:
			for (MediaTracker tracker : mediaTrackers) {
				if(payload != null && tracker != null) {
					tracker.onFullscreen(payload.getData());
				}
			}
			break;
		case ENDCARD:
			for (MediaTracker tracker : mediaTrackers) {
				if(payload != null && tracker != null) {
					// The payload object itself, not payload.getData(), is passed here, unlike
					// every other media case.
					tracker.onEndCard(payload);
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Ad break and single-ad progress markers. STARTED and ERROR here are separate from the
	 * MediaEvent constants of the same name and reach AdTracker, not MediaTracker.
	 */
	public enum AdEvent {
		BREAKSTARTED,
		BREAKCOMPLETED,
		STARTED,
		COMPLETED,
		FIRSTQUARTILE,
		MIDPOINT,
		THIRDQUARTILE,
		ERROR
	}

	/**
	 * Maps each AdEvent to one AdTracker callback and calls it with payload.getData() on every ad
	 * tracker; a null payload reaches no tracker.
	 */
	public void trackAdEvent(AdEvent event, TrackingPayload payload) {

		switch (event) {
		case BREAKSTARTED:
			for (AdTracker tracker : adTrackers) {
				if(payload != null && tracker != null) {
					tracker.onBreakStarted(payload.getData());
				}
			}
			break;
		case BREAKCOMPLETED:
			for (AdTracker tracker : adTrackers) {
				if(payload != null && tracker != null) {
					tracker.onBreakCompleted(payload.getData());
				}
			}
			break;
		case STARTED:
			for (AdTracker tracker : adTrackers) {
				if(payload != null && tracker != null) {
					tracker.onStarted(payload.getData());
				}
			}
			break;
		case FIRSTQUARTILE:
			for (AdTracker tracker : adTrackers) {
				if(payload != null && tracker != null) {
					tracker.onFirstQuartile(payload.getData());
				}
			}
			break;
		case MIDPOINT:
			for (AdTracker tracker : adTrackers) {
				if(payload != null && tracker != null) {
					tracker.onMidpoint(payload.getData());
				}
			}
			break;
		case THIRDQUARTILE:
			for (AdTracker tracker : adTrackers) {
				if(payload != null && tracker != null) {
					tracker.onThirdQuartile(payload.getData());
				}
			}
			break;
		case COMPLETED:
			for (AdTracker tracker : adTrackers) {
				if(payload != null && tracker != null) {
					tracker.onCompleted(payload.getData());
				}
			}
			break;
		case ERROR:
			for (AdTracker tracker : adTrackers) {
				if(payload != null && tracker != null) {
					tracker.onError(payload.getData());
				}
			}
			break;
		default:
			break;
		}

	}

	public enum AppEvent {
		LAUNCH,
		ACTIVITYSTART,
		ACTIVITYSTOP,
		ACTIVITYRESUME,
		ACTIVITYPAUSE,
		APPSTATE,
		ERROR
	}

	/**
	 * Logs the event before looping, so the log line appears even when the payload is null or no
	 * app tracker is registered and nothing is sent.
	 */
	public void trackAppEvent(AppEvent event, TrackingPayload payload) {

		switch (event) {
		case LAUNCH:
			Log.d(TAG, "Tracking app launch");
			for (AppTracker tracker : appTrackers) {
				if(payload != null && tracker != null) {
					tracker.onLaunch(payload.getData());
				}
			}
			break;
		case ACTIVITYSTART:
			Log.d(TAG, "Tracking activity start");
			for (AppTracker tracker : appTrackers) {
				if(payload != null && tracker != null) {
					tracker.onActivityStart(payload.getData());
				}
			}
			break;
		case ACTIVITYSTOP:
			Log.d(TAG, "Tracking activity stop");
			for (AppTracker tracker : appTrackers) {
				if(payload != null && tracker != null) {
					tracker.onActivityStop(payload.getData());
				}
			}
			break;
		case ACTIVITYRESUME:
			Log.d(TAG, "Tracking activity resume");
			for (AppTracker tracker : appTrackers) {
				if(payload != null && tracker != null) {
					tracker.onActivityResume(payload.getData());
				}
			}
			break;
		case ACTIVITYPAUSE:
			Log.d(TAG, "Tracking activity pause");
			for (AppTracker tracker : appTrackers) {
				if(payload != null && tracker != null) {
					tracker.onActivityPause(payload.getData());
				}
			}
			break;
		case APPSTATE:
			Log.d(TAG, "Tracking app state");
			for (AppTracker tracker : appTrackers) {
				if(payload != null && tracker != null) {
					tracker.onAppState(payload.getData());
				}
			}
			break;
		// AppEvent.ERROR goes to AppTracker.onError, separately from the media and ad error
		// callbacks.
		case ERROR:
			Log.d(TAG, "Tracking error");
			for (AppTracker tracker : appTrackers) {
				if(payload != null && tracker != null) {
					tracker.onError(payload.getData());
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Screens that can be reported. GAMES has no case in trackPageEvent, so it reaches the default
	 * branch and no tracker is called.
	 */
	public enum PageEvent {
		SHOWS,
		SHOWDETAILS,
		COLLECTION,
		PLAYER,
		GAMES,
		FAVORITES,
		FAVORITESCLEAROVERLAY,
		MVPDPICKER,
		MVPDCONGRATS,
		RADIO,
		SETTINGS,
		SETTINGSPROFILE,
		SETTINGSHELP,
		SETTINGSFEEDBACK,
		SETTINGSVIDEOANDIMAGEQUALITY,
		SETTINGSPRIVACYPOLICY,
		SETTINGSTERMSOFUSE,
		SETTINGSFREQUENTLYASKEDQUESTIONS,
		ESPANOL
	}

	/**
	 * Calls the PageTracker method named after the screen with payload.getData(). Example:
	 * trackPageEvent(PageEvent.SETTINGSHELP, p) calls onSettingsHelp(p.getData()) on each page
	 * tracker in registration order.
	 */
	public void trackPageEvent(PageEvent event, TrackingPayload payload) {

		switch (event) {
		case SHOWS:
			for (PageTracker tracker : pageTrackers) {
				if(payload != null && tracker != null) {
					tracker.onShows(payload.getData());
				}
			}
			break;
		case SHOWDETAILS:
			for (PageTracker tracker : pageTrackers) {
				if(payload != null && tracker != null) {
					tracker.onShowDetails(payload.getData());
				}
			}
			break;
		case COLLECTION:
			for (PageTracker tracker : pageTrackers) {
				if(payload != null && tracker != null) {
					tracker.onCollection(payload.getData());
				}
			}
			break;
		case PLAYER:
			for (PageTracker tracker : pageTrackers) {
				if(payload != null && tracker != null) {
					tracker.onPlayer(payload.getData());
				}
			}
			break;
		case FAVORITES:
			for (PageTracker tracker : pageTrackers) {
				if(payload != null && tracker != null) {
					tracker.onFavorites(payload.getData());
				}
			}
			break;
		case FAVORITESCLEAROVERLAY:
			for (PageTracker tracker : pageTrackers) {
				if(payload != null && tracker != null) {
					tracker.onFavoritesClearOverlay(payload.getData());
				}
			}
			break;
		case MVPDPICKER:
			for (PageTracker tracker : pageTrackers) {
				if(payload != null && tracker != null) {
					tracker.onMvpdPicker(payload.getData());
				}
			}
			break;
		case MVPDCONGRATS:
			for (PageTracker tracker : pageTrackers) {
				if(payload != null && tracker != null) {
					tracker.onMvpdCongrats(payload.getData());
				}
			}
			break;
		case RADIO:
			for (PageTracker tracker : pageTrackers) {
				if(payload != null && tracker != null) {
					tracker.onRadio(payload.getData());
				}
			}
			break;
		case SETTINGS:
			for (PageTracker tracker : pageTrackers) {
				if(payload != null && tracker != null) {
					tracker.onSettings(payload.getData());
				}
			}
			break;
		case SETTINGSPROFILE:
			for (PageTracker tracker : pageTrackers) {
				if(payload != null && tracker != null) {
					tracker.onSettingsProfile(payload.getData());
				}
			}
			break;
		case SETTINGSHELP:
			for (PageTracker tracker : pageTrackers) {
				if(payload != null && tracker != null) {
					tracker.onSettingsHelp(payload.getData());
				}
			}
			break;
		case SETTINGSFEEDBACK:
			for (PageTracker tracker : pageTrackers) {
				if(payload != null && tracker != null) {
					tracker.onSettingsFeedback(payload.getData());
				}
			}
			break;
		case SETTINGSVIDEOANDIMAGEQUALITY:
			for (PageTracker tracker : pageTrackers) {
				if(payload != null && tracker != null) {
					tracker.onSettingsVideoAndImageQuality(payload.getData());
				}
			}
			break;
		case SETTINGSPRIVACYPOLICY:
			for (PageTracker tracker : pageTrackers) {
				if(payload != null && tracker != null) {
					tracker.onSettingsPrivacyPolicy(payload.getData());
				}
			}
			break;
		case SETTINGSTERMSOFUSE:
			for (PageTracker tracker : pageTrackers) {
				if(payload != null && tracker != null) {
					tracker.onSettingsTermsOfUse(payload.getData());
				}
			}
			break;
		case SETTINGSFREQUENTLYASKEDQUESTIONS:
			for (PageTracker tracker : pageTrackers) {
				if(payload != null && tracker != null) {
					tracker.onSettingsFrequentlyAskedQuestions(payload.getData());
				}
			}
			break;
		case ESPANOL:
			for (PageTracker tracker : pageTrackers) {
				if(payload != null && tracker != null) {
					tracker.onEspanol(payload.getData());
				}
			}
			break;
		default:
			break;
		}
	}


	/**
	 * Serves screens that have no extra data: builds a fresh TrackingParams holding only
	 * track_type = page and dispatches it. The call goes through getInstance, which returns this
	 * same instance.
	 */
	public void trackPage(PageEvent event) {
		final TrackingParams params = new TrackingParams();
		params.put("track_type", "page");
		TrackingManager.getInstance().trackPageEvent(event, params);
	}

	/**
	 * Has no event type and hands each game tracker the whole payload rather than its data, unlike
	 * the enum-based methods.
	 */
	public void trackGameEvent(TrackingPayload payload) {
		for(GameTracker tracker : gameTrackers) {
			if(payload != null && tracker != null) {
				tracker.onGameEvent(payload);
			}
		}
	}

	/**
	 * The log call sits inside the loop, so it prints once per link tracker and not at all when
	 * none is registered. The whole payload, not its data, goes to onLink together with type and
	 * name.
	 */
	public void trackLink(String type, String name, TrackingPayload payload) {
		for(LinkTracker tracker : linkTrackers) {
			Log.d(TAG,"Link Track: type:"  + type + " link name:" + name);
			if(payload != null && tracker != null) {
				tracker.onLink(type, name, payload);
			}
		}
	}

	/**
	 * Checks the payload once before the loop and, unlike the other dispatch methods, does not
	 * skip null trackers. A null payload is only logged.
	 */
	public void trackMoreButton(TrackingPayload payload) {
		if(payload != null) {
			for (LinkTracker tracker : linkTrackers) {
				tracker.onMoreButton(payload);
			}
		} else {
			Log.d(TAG,"Trying to track more button but no data present");
		}
	}

	/**
	 * expand is passed unchanged, together with the payload, to every link tracker.
	 */
	public void trackCaretButton(boolean expand, TrackingPayload payload) {
		if(payload != null) {
			for (LinkTracker tracker : linkTrackers) {				
				tracker.onCaretButton(expand, payload);				
			}	
		} else {
			Log.d(TAG,"Trying to track caret button but no data present");
		}
	}
	
	/**
	 * Only NAV and NAVFOOTER have cases in trackLinkEvent; DEFAULT, MORESHOW, MORECOLLECTION and
	 * FAVORITE fall to the default branch and send nothing.
	 */
	public enum LinkEvent {
		NAV,
		NAVFOOTER,
		DEFAULT,
		MORESHOW,
		MORECOLLECTION,
		FAVORITE
	}

	public void trackLinkEvent(LinkEvent event, TrackingPayload payload) {
		switch(event) {
		case NAV:
			for (LinkTracker tracker : linkTrackers) {
				if(payload != null && tracker != null) {
					tracker.onNav(payload.getData());
				}
			}
			break;
		case NAVFOOTER:
			for (LinkTracker tracker : linkTrackers) {
				if(payload != null && tracker != null) {
					tracker.onNavFooter(payload.getData());
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Enriches the payload with the current media's fields, then dispatches it as trackAdEvent
	 * does. If the payload is null, nothing is enriched or sent. If only currentMedia is null, the
	 * payload goes out unchanged.
	 */
	public void trackAdEventWithMedia(AdEvent event, TrackingPayload payload, MediaInfo currentMedia, MediaPlayer.TormezoMetadata tormezoMetadata, boolean isFullscreen, int segment) {
		payload = buildMediaParams(currentMedia, payload, tormezoMetadata, isFullscreen, segment);
		trackAdEvent(event, payload);
	}

	/**
	 * Same enrichment as trackAdEventWithMedia, followed by media dispatch.
	 */
	public void trackMediaEventWithMedia(MediaEvent event, TrackingPayload payload, MediaInfo currentMedia, MediaPlayer.TormezoMetadata tormezoMetadata, boolean isFullscreen, int segment) {
		payload = buildMediaParams(currentMedia, payload, tormezoMetadata, isFullscreen, segment);
		trackMediaEvent(event, payload);
	}

	/**
	 * Same enrichment as trackAdEventWithMedia, followed by page dispatch.
	 */
	public void trackPageEventWithMedia(PageEvent event, TrackingPayload payload, MediaInfo currentMedia, MediaPlayer.TormezoMetadata tormezoMetadata, boolean isFullscreen, int segment) {
		payload = buildMediaParams(currentMedia, payload, tormezoMetadata, isFullscreen, segment);
		trackPageEvent(event, payload);
	}

	// Copies the current media's details into the payload, using "none" for missing values
	private TrackingPayload buildMediaParams(MediaInfo currentMedia, TrackingPayload payload, MediaPlayer.TormezoMetadata tormezoMetadata, boolean isFullscreen, int segment) {
		// Returns early without touching the payload when either argument is null, so the caller
		// gets back exactly what it passed in.
		if(payload == null || currentMedia == null)
			return payload;

		// Writes into the caller's payload object and returns that same object, so the caller's
		// reference sees every key added below. The segment is stored as text; for example,
		// segment 2 becomes "2".
		payload.put("currentMedia", currentMedia);
		payload.put("contentSegment", String.valueOf(segment));
		// The tormezoMetadata key is put only when metadata is present; with null metadata this
		// method does not write it.
		if(tormezoMetadata != null) {
			payload.put("tormezoMetadata", tormezoMetadata);
		}

		// The boolean is stored as the string "true" or "false", like the flag keys below.
		payload.put("fullscreen",String.valueOf(isFullscreen));

		// Falls back to "en" when lang is null or empty.
		payload.put("language", currentMedia.lang == null || currentMedia.lang.isEmpty() ? "en" : currentMedia.lang);
		// "true" only when accesslevel is exactly 1; 0, 2 or any other value give "false".
		payload.put("content_lock_flag", currentMedia.accesslevel == 1 ? "true" : "false");
		// Compares against "lv" case-sensitively, so "LV" gives "false", and a null videoType also
		// gives "false" without throwing.
		payload.put("is_live_flag", "lv".equals(currentMedia.videoType) ? "true" : "false");

		// Precedence: videoType "lf", then "sf", both ignoring case, then a type equal, ignoring
		// case, to Global.ModuleType.LIVE.toString(); anything else stays "none". Example:
		// videoType "SF" gives "sf" whatever the type is, and videoType null with a LIVE type
		// gives "live". A videoType of "lv" matches neither branch, so it yields "live" only
		// through type.
		String videoContentType = "none";
		if (currentMedia.videoType != null && currentMedia.videoType.equalsIgnoreCase("lf")) {
			videoContentType = "lf";
		} else if (currentMedia.videoType != null && currentMedia.videoType.equalsIgnoreCase("sf")) {
			videoContentType = "sf";
		} else if (currentMedia.type != null && currentMedia.type.equalsIgnoreCase(Global.ModuleType.LIVE.toString())) {
			videoContentType = "live";
		}
		payload.put("video_content_type", videoContentType);
		// Each text field becomes "none" when it is null or empty, since TextUtils.isEmpty treats
		// both the same way; a value made of a single space is kept as it is.
		payload.put("video_show_name", TextUtils.isEmpty(currentMedia.showtitle) ? "none" : currentMedia.showtitle);
		payload.put("video_track_code", TextUtils.isEmpty(currentMedia.trackcode) ? "none" : currentMedia.trackcode);
		payload.put("video_episode_title", TextUtils.isEmpty(currentMedia.title) ? "none" : currentMedia.title);
		payload.put("video_code", TextUtils.isEmpty(currentMedia.prefix) ? "none" : currentMedia.prefix);
		payload.put("video_show_code", TextUtils.isEmpty(currentMedia.id) ? "none" : currentMedia.id);
		payload.put("video_clip_category", TextUtils.isEmpty(currentMedia.clipcategory) ? "none" : currentMedia.clipcategory);
		payload.put("video_day_part", TextUtils.isEmpty(currentMedia.daypart) ? "none" : currentMedia.daypart);
		payload.put("video_episode_air_date", TextUtils.isEmpty(currentMedia.airtime) ? "none" : currentMedia.airtime);
		payload.put("video_episode_expiration_date", TextUtils.isEmpty(currentMedia.expiredate) ? "none" : currentMedia.expiredate);
		// Stored through Integer.valueOf as an Integer, not a string, and, unlike its neighbours,
		// with no "none" fallback.
		payload.put("video_episode_length", Integer.valueOf(currentMedia.duration));
		payload.put("video_episode_number", TextUtils.isEmpty(currentMedia.episodenumber) ? "none" : currentMedia.episodenumber);
		payload.put("video_episode_release_date", TextUtils.isEmpty(currentMedia.releasedate) ? "none" : currentMedia.releasedate);
		payload.put("video_genre", TextUtils.isEmpty(currentMedia.genre) ? "none" : currentMedia.genre);
		payload.put("video_season_number", TextUtils.isEmpty(currentMedia.seasonnumber) ? "none" : currentMedia.seasonnumber);

		return payload;
	}

}
