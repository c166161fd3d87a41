/*
 * Player activity that, on pause, saves the controller's playback state and asks to stay visible
 * behind the next activity before the base pause runs.
 */
package com.evtetec.datg.android.androidtv.videoplayer.view;

public class VideoPlayerActivity extends BaseVideoPlayerActivity {

    @Override
    public void onPause() {
        if (playerControlsController != null) {
            playerControlsController.updatePlaybackState();
            requestVisibleBehind(true);
        }
        super.onPause();
    }
}
