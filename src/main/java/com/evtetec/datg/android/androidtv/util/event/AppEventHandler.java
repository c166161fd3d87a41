/*
 * Builds analytics app events and hands them to Log.event. Each send method asks the injected
 * EventFactory for a pre-filled event of a given type, adds a map of extra attributes, and logs
 * the result. Nothing is sent when the factory is missing or returns null. Launch events also read
 * and bump a launch counter kept in KylnInternalStorage, so that storage must be non-null for
 * them.
 */
package com.evtetec.datg.android.androidtv.util.event;

import android.content.Context;

import com.evtetec.datg.android.androidtv.util.StringUtil;
import com.evtetec.datg.groot_old.Log;
import com.evtetec.datg.groot_old.event.AppEvent;
import com.evtetec.datg.kyln.KylnInternalStorage;
import com.evtetec.datg.nebula.pluto.model.Show;
import com.evtetec.datg.nebula.pluto.model.Video;

import java.util.HashMap;

public class AppEventHandler {

    /**
     * Passed as all three options to the factory, which prefixes each with the brand to form site
     * sections 3 to 5.
     */
    private static final String LAUNCH = "launch";
    /**
     * Storage key under which the running launch count is kept between launches.
     */
    private static final String APP_LAUNCH_NUMBER = "APP_LAUNCH_NUMBER";

    public static final String MID_CARD_CLICK = "mid card click";
    public static final String END_CARD_CLICK = "end card click";
    public static final String GENERAL_CLICK = "general click";
    public static final String CONTINUOUS = "continuous";
    public static final String AUTO = "auto";
    public static final String DEEPLINK = "deeplink";

    EventFactory eventFactory;
    KylnInternalStorage storage;

    public AppEventHandler(EventFactory eventFactory, KylnInternalStorage storage) {
        this.eventFactory = eventFactory;
        this.storage = storage;
    }

    public void sendAppLaunchedEvent() {
        sendAppLaunchedEvent(null);
    }

    /**
     * The launch number is read and stored only after an event is obtained, so a null factory or a
     * null event leaves the counter unchanged. The description goes under the "description" key
     * and may be null.
     */
    public void sendAppLaunchedEvent(String description) {

        if(eventFactory != null) {
            AppEvent event = eventFactory.getAppEvent(AppEvent.Type.APP_LAUNCHED, LAUNCH, LAUNCH, LAUNCH);
            if(event != null) {
                event.setLaunch_number(String.valueOf(getLaunchNumber()));
                Log.event(event.getAppEvent(map(description), AppEvent.Type.APP_LAUNCHED));
            }
        }
    }

    public void sendAppUpdatedEvent(String description, boolean optional) {
        if(eventFactory != null) {
            AppEvent.Type type = optional ? AppEvent.Type.APP_OPTIONAL_UPDATE : AppEvent.Type.APP_FORCED_UPDATE;
            // Empty options give site sections such as "b:" with nothing after the colon.
            AppEvent event = eventFactory.getAppEvent(type, "", "", "");
            if(event != null) {
                Log.event(event.getAppEvent(map(description), type));
            }
        }
    }

    public void sendAppCrashedEvent(String description) {
        if(eventFactory != null) {
            AppEvent event = eventFactory.getAppEvent(AppEvent.Type.APP_CRASH, "", "", "");
            if(event != null) {
                Log.event(event.getAppEvent(map(description), AppEvent.Type.APP_CRASH));
            }
        }
    }

    /**
     * Reads the previous count, adds one and writes the sum back before returning it. A missing
     * entry starts the count at 1. Example: a stored 4 gives 5, and 5 is saved.
     */
    private int getLaunchNumber() {
        int launchNumber = 1;
        Integer number = storage.get(APP_LAUNCH_NUMBER, Integer.class);
        if(number != null) {
            launchNumber = number.intValue() + 1;
        }
        storage.put(APP_LAUNCH_NUMBER,launchNumber);
        return launchNumber;
    }

    /**
     * HashMap accepts null values, so a null description is still added as the "description" key
     * with a null value.
     */
    private HashMap<String, Object> map(String description) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("description", description);
        return map;
    }

    /**
     * Logs the event without an attribute map, unlike the overload below, which always passes one.
     */
    public void sendGenericAppEvent(AppEvent.Type type){
        if(eventFactory != null) {
            AppEvent event = eventFactory.getAppEvent(type, "", "", "");
            if(event != null) {
                Log.event(event.getAppEvent(type));
            }
        }
    }

    public void sendGenericAppEvent(AppEvent.Type type, String description) {
        if(eventFactory != null) {
            HashMap<String, Object> attrs = new HashMap<String, Object>();
            AppEvent event = eventFactory.getAppEvent(type, "", "", "");
            // The description is attached only for feedback submissions. For every other type it
            // is dropped and an empty map is sent.
            if (type == AppEvent.Type.APP_FEEDBACK_SUBMITTED) {
                attrs.put("description", description);
            }
            if (event != null) {
                Log.event(event.getAppEvent(attrs, type));
            }
        }
    }

    /**
     * show must be non-null, because its getters run before any event is requested. A null
     * searchKeyword is stored as a null value.
     */
    public void sendShowLaunchedEvent(Show show,String searchKeyword) {
        if(eventFactory != null) {
            HashMap<String, Object> attrs = new HashMap<String, Object>();
            attrs.put("content_language", show.getLanguage());
            attrs.put("video_genre", show.getGenre());
            attrs.put("video_show_name", show.getTitle());
            attrs.put("search_keyword", searchKeyword);

            AppEvent event = eventFactory.getAppEvent(AppEvent.Type.SHOW_LAUNCHED, LAUNCH, LAUNCH, LAUNCH);
            if(event != null) {
                Log.event(event.getAppEvent(attrs, AppEvent.Type.SHOW_LAUNCHED));
            }
        }
    }

    public void sendVodLaunchedEvent(Context context, Video video, String source, String videoSource, String searchKeyword) {
        if(eventFactory != null) {
            HashMap<String, Object> attrs = new HashMap<String, Object>();
            // The track code joins "ep", the season number and the formatted episode number. For
            // season 2 it starts with "ep2", followed by whatever formatEpisodeNumber returns.
            String episodeNumber = StringUtil.formatEpisodeNumber(video.getEpisodeNumber());
            String episodeId = "ep"+video.getSeasonNumber()+episodeNumber;

            // video.getShow() is called several times and must return non-null.
            attrs.put("content_language", video.getShow().getLanguage());
            attrs.put("video_genre", video.getShow().getGenre());
            attrs.put("video_show_name", video.getShow().getTitle());
            attrs.put("content_lock_flag", video.getAccessLevel());
            attrs.put("video_id_code", video.getId());
            attrs.put("video_track_code", episodeId);
            // Always false on this path, since live playback goes through
            // sendLiveVideoLaunchedEvent.
            attrs.put("is_live_flag", false);
            attrs.put("digital_flag", video.isDigitalOnly());
            attrs.put("video_content_type", video.getType());
            attrs.put("video_daypart", video.getShow().getDaypart());
            attrs.put("video_air_date", video.getAirTime());
            attrs.put("video_episode_release_date", video.getAvailableDate());
            attrs.put("video_episode_length", video.getDuration());
            attrs.put("video_episode_title", video.getTitle());
            attrs.put("search_keyword", searchKeyword);
            attrs.put("video_play_type", source);
            attrs.put("video_start_source", videoSource);

            AppEvent event = eventFactory.getAppEvent(AppEvent.Type.VOD_LAUNCHED, LAUNCH, LAUNCH, LAUNCH);
            if(event != null) {
                Log.event(event.getAppEvent(attrs, AppEvent.Type.VOD_LAUNCHED));
            }
        }
    }

    /**
     * Carries only the search and source attributes, because there is no video or show to
     * describe.
     */
    public void sendLiveVideoLaunchedEvent(Context context, String source, String videoSource, String searchKeyword) {
        if(eventFactory != null) {
            HashMap<String, Object> attrs = new HashMap<String, Object>();
            attrs.put("search_keyword", searchKeyword);
            attrs.put("video_play_type", source);
            attrs.put("video_start_source", videoSource);
            AppEvent event = eventFactory.getAppEvent(AppEvent.Type.LIVE_VIDEO_LAUNCHED, LAUNCH, LAUNCH, LAUNCH);
            if(event != null) {
                Log.event(event.getAppEvent(attrs, AppEvent.Type.LIVE_VIDEO_LAUNCHED));
            }
        }
    }

}
