// Stand-in for leanback's PlaybackOverlayFragment under its obfuscated name: rows of playback controls shown over the video, hidden again after a while.
package android.support.v17.leanback.app;

import android.view.View;

public class k extends RowsFragment {

    private static final long FADE_DELAY_MS = 5000;

    private final Runnable fade = new Runnable() {
        @Override
        public void run() {
            fadeOut();
        }
    };

    /** Shows the controls and restarts the time after which they fade. */
    public void tickle() {
        View view = getView();
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            focusFirst();
            view.removeCallbacks(fade);
            view.postDelayed(fade, FADE_DELAY_MS);
        }
    }

    /** Hides the controls. */
    public void fadeOut() {
        View view = getView();
        if (view != null) {
            view.removeCallbacks(fade);
            view.setVisibility(View.INVISIBLE);
        }
    }
}
