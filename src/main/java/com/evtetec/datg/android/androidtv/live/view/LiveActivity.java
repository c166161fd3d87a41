package com.evtetec.datg.android.androidtv.live.view;

/**
 * The live screen variant that tries to keep playing behind other activities while it is paused.
 */
public class LiveActivity extends BaseLiveActivity {

    @Override
    protected void onPause() {
        if (liveViewController != null) {
            if (liveViewController.isPlaying()) {
                // Request Visible Behind to continue playback while in background
                if (!requestVisibleBehind(true)) {
                    // Visible Behind request failed - stop the stream
                    onBackgroundedNotVisible();
                }
            } else {
                // When nothing is playing, any earlier visible-behind request is released.
                requestVisibleBehind(false);
            }
        }
        super.onPause();
    }
}
