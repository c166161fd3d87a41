/*
 * Holds watch progress in memory, keyed by video id. populateVideoProgressMap refills it from the
 * user's history, saveVideoProgress updates it as playback moves, and getVideoProgress reads it
 * back wrapped in an Observable. init sets the interval that throttles periodic saves.
 */
package com.evtetec.datg.android.androidtv.videoplayer.helper;

import android.content.Context;

import com.evtetec.datg.android.androidtv.model.VideoProgress;
import com.evtetec.datg.nebula.config.ConfigurationManager;
import com.evtetec.datg.nebula.pluto.model.Video;
import com.evtetec.datg.nebula.profile.model.UserProfile;
import com.evtetec.datg.nebula.profile.param.ProfileParams;
import com.evtetec.datg.novacorps.startup.Startup;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.functions.Action1;

/**
 * Keeps how far each video has been watched, by video id, for the tiles and for resuming
 * playback.
 */
public class VideoPlayerHistoryManager {

    /**
     * ConcurrentHashMap rejects null keys, which is why every path checks the video id before
     * touching the map.
     */
    private final Map<String, VideoProgress> videoProgressMap = new ConcurrentHashMap<>();
    /** Seconds between two saves of the playing position. */
    private int historyInterval;

    /**
     * Until init runs the interval is 0, which lets every periodic save through.
     */
    public void init(int historyInterval) {
        this.historyInterval = historyInterval;
    }

    /**
     * Starts again from the user's watch history.
     */
    public Observable<UserProfile> populateVideoProgressMap(Context context) {
        // The map is emptied as soon as this is called, but refilled only as the returned
        // Observable emits, so nothing is restored unless the caller subscribes.
        videoProgressMap.clear();
        return Startup.requestHistory(context, new ProfileParams(ConfigurationManager.getSwId()))
                .doOnNext(new Action1<UserProfile>() {
                    @Override
                    public void call(UserProfile userProfile) {
                        for (UserProfile.Video video : userProfile.getVideos()) {
                            if (video.getId() != null) {
                                videoProgressMap.put(video.getId(), new VideoProgress(video.getProgress(), video.isCompleted()));
                            }
                        }
                    }
                });
    }

    /**
     * Emits the saved progress of the video, or none watched (0, not complete).
     */
    public Observable<VideoProgress> getVideoProgress(Video video, Context context) {
        VideoProgress videoProgress = video != null && video.getId() != null ? videoProgressMap.get(video.getId()) : null;
        // Unknown videos get a fresh zero-progress value, which is not stored in the map.
        return Observable.just(videoProgress != null ? videoProgress : new VideoProgress(0, false));
    }

    /**
     * Keeps how far the video has been watched (content time, ms). A periodic save during play is
     * kept only once the position moved a history interval from the last one kept; a position at
     * the video's duration marks it complete.
     */
    public void saveVideoProgress(Video video, int positionMs, boolean isAdPlaying, boolean periodic) {
        if (video == null || video.getId() == null) {
            return;
        }
        VideoProgress last = videoProgressMap.get(video.getId());
        // With an interval of 10 s and a last kept position of 30000 ms, a periodic save at 38000
        // ms returns early (8000 < 10000), while one at 41000 ms is kept. Non-periodic saves
        // always pass this check.
        if (periodic && last != null && Math.abs(positionMs - last.getProgress()) < historyInterval * 1000L) {
            return;
        }
        // A duration of 0 or less never marks completion, and nothing is marked complete while an
        // ad plays.
        boolean complete = !isAdPlaying && video.getDuration() > 0 && positionMs >= video.getDuration();
        videoProgressMap.put(video.getId(), new VideoProgress(positionMs, complete));
    }
}
