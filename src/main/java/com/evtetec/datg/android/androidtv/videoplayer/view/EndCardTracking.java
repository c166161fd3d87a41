/*
 * Read-only view of playback for end-card tracking: binge count, current video, elapsed seconds
 * and current position.
 */
package com.evtetec.datg.android.androidtv.videoplayer.view;

import com.evtetec.datg.nebula.pluto.model.Video;

public interface EndCardTracking {
    int getBingeCount();
    Video getCurrentVideo();
    int getMediaElapsedSeconds();
    int getMediaCurrentPosition();
}
