/*
 * Subscribes to the AdHandler's break, progress, position, display and completion streams on the
 * main thread. It keeps the current break, ad position and ad total, which updateAdView reads.
 * Every stream ends in updateAdView, which shows "ad n of m" with the time left, or just the time
 * left, and hides the overlay outside an ad. Progress changes also send the ad start and end
 * analytics. prepareAds must run before any events can arrive, and onDestroy ends everything.
 */
package com.evtetec.datg.android.androidtv.ads.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.evtetec.datg.android.androidtv.AndroidTvApplication;
import com.evtetec.datg.android.androidtv.R;
import com.evtetec.datg.android.androidtv.ads.AdHandler;
import com.evtetec.datg.android.androidtv.analytics.Analytics;
import com.evtetec.datg.android.androidtv.di.module.MainActivityModule;
import com.evtetec.datg.android.androidtv.util.event.VideoEventInfo;
import com.evtetec.datg.android.androidtv.videoplayer.helper.OnPlayPauseListener;
import com.evtetec.datg.nebula.ads.model.AdBreak;
import com.evtetec.datg.novacorps.player.ad.AbcServerSideAds;
import com.evtetec.datg.novacorps.player.factory.MediaPlayer;

import javax.inject.Inject;

import kotlin.Pair;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * The ad overlay during server-side ad breaks: "ad n of m" and the time left in the break, and
 * the ad start and end analytics.
 */
public class AdsController implements OnPlayPauseListener {

    @Inject
    Analytics analytics;

    private final Activity activity;
    private final MediaPlayer mediaPlayer;
    private final AbcServerSideAds serverSideAds;
    private final TextView adView;
    private final VideoEventInfo videoEventInfo;
    /**
     * Collects every stream subscription so onDestroy can end them with one call; once
     * unsubscribed, it unsubscribes anything added later at once.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    private AdHandler adHandler;
    private AdBreak currentAdBreak;
    /**
     * Counter position of the ad now playing; 0 before the first progress of a break.
     */
    private int adPosition;
    private int adTotal;

    public AdsController(Activity activity, MediaPlayer mediaPlayer, AbcServerSideAds serverSideAds, View adView,
                         VideoEventInfo videoEventInfo) {
        this.activity = activity;
        this.mediaPlayer = mediaPlayer;
        this.serverSideAds = serverSideAds;
        this.adView = (TextView) adView;
        this.videoEventInfo = videoEventInfo;
        AndroidTvApplication.get(activity).getApplicationComponent()
                .plus(new MainActivityModule())
                .inject(this);
    }

    public void prepareAds(MediaPlayer mediaPlayer) {
        // Built on the player passed here, not on the mediaPlayer field.
        adHandler = new AdHandler(mediaPlayer);
        subscriptions.add(adHandler.adBreakStarted()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AdBreak>() {
                    @Override
                    public void call(AdBreak adBreak) {
                        currentAdBreak = adBreak;
                        // A new break resets position and total, so the overlay shows only the
                        // time left until the first progress arrives.
                        adPosition = 0;
                        adTotal = 0;
                        updateAdView(streamPosition());
                    }
                }, logError()));
        subscriptions.add(adHandler.adBreakProgressChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Pair<Integer, Integer>>() {
                    @Override
                    public void call(Pair<Integer, Integer> progress) {
                        // An ad ends when the position moves forward: going from 1 to 2 sends
                        // onAdEnd for 1, then onAdStart for 2. The first progress of a break, with
                        // position 0, sends only a start.
                        if (adPosition > 0 && adPosition < progress.getFirst()) {
                            analytics.adEvents().onAdEnd(currentAdBreak, videoEventInfo, adPosition);
                        }
                        adPosition = progress.getFirst();
                        adTotal = progress.getSecond();
                        analytics.adEvents().onAdStart(currentAdBreak, videoEventInfo, adPosition);
                        updateAdView(streamPosition());
                    }
                }, logError()));
        subscriptions.add(adHandler.positionUpdated()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer position) {
                        updateAdView(position);
                    }
                }, logError()));
        subscriptions.add(adHandler.adDisplayUpdated()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean update) {
                        updateAdView(streamPosition());
                    }
                }, logError()));
        subscriptions.add(adHandler.adBreakCompleted()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AdBreak>() {
                    @Override
                    public void call(AdBreak adBreak) {
                        // adTotal is left as it is; the next break start resets it.
                        currentAdBreak = null;
                        adPosition = 0;
                        adView.setVisibility(View.GONE);
                    }
                }, logError()));
        // Called only after all five subscriptions are in place.
        adHandler.prepare();
    }

    @Override
    public void onPlayPause() {
        updateAdView(streamPosition());
    }

    public void onDestroy() {
        if (adHandler != null) {
            adHandler.unsubscribeAdEvents();
        }
        // Ends the streams for good; if prepareAds runs after this, its new subscriptions are
        // cancelled at once.
        subscriptions.unsubscribe();
    }

    /** The stream position, the time base of the breaks' start and end (the player's position is content time). */
    private int streamPosition() {
        return serverSideAds.getPlayer().getCurrentPosition();
    }

    private void updateAdView(int position) {
        // Both a current break and the in-ad state are required; failing either one hides the
        // overlay.
        if (currentAdBreak == null || !serverSideAds.isInAd()) {
            adView.setVisibility(View.GONE);
            return;
        }
        // Rounds the time left up to whole seconds and clamps it at 0. An end of 30000 ms at
        // position 12500 gives (17500 + 999) / 1000 = 18, shown as "0:18"; 75 seconds shows as
        // "1:15"; a position past the end shows "0:00".
        int secondsLeft = Math.max(0, (currentAdBreak.getEnd() - position + 999) / 1000);
        String timeLeft = String.format("%d:%02d", secondsLeft / 60, secondsLeft % 60);
        // The counter form needs both values above 0; otherwise only the time left is shown.
        adView.setText(adPosition > 0 && adTotal > 0
                ? activity.getString(R.string.ad_counter, adPosition, adTotal, timeLeft)
                : activity.getString(R.string.ad_time_left, timeLeft));
        adView.setVisibility(View.VISIBLE);
    }

    private Action1<Throwable> logError() {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // String.valueOf turns a null message into "null" instead of passing null to the
                // logger.
                com.evtetec.datg.groot.Groot.error("AdsController", String.valueOf(throwable.getMessage()));
            }
        };
    }
}
