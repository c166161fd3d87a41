// Stand-in for leanback's PlaybackOverlayFragment under its real name: rows of playback controls shown over the video, hidden again after a while.
package android.support.v17.leanback.app;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

public class PlaybackOverlayFragment extends RowsFragment {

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
            ((ViewGroup) view).getChildAt(0).setVisibility(View.VISIBLE);
            focusFirst();
            view.removeCallbacks(fade);
            view.postDelayed(fade, FADE_DELAY_MS);
        }
    }

    /** Hides the controls; the fragment keeps the focus they had, so that keys still reach it. */
    public void fadeOut() {
        View view = getView();
        if (view != null) {
            view.removeCallbacks(fade);
            // The controls vanish at once through their visibility in this stub, unlike leanback,
            // which fades the overlay out with an animation.
            boolean focused = view.hasFocus();
            ((ViewGroup) view).getChildAt(0).setVisibility(View.INVISIBLE);
            if (focused) {
                view.setFocusableInTouchMode(true);
                view.requestFocus();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reached only while the controls are hidden: a D-pad key is consumed and shows them.
                boolean dpad = keyCode >= KeyEvent.KEYCODE_DPAD_UP && keyCode <= KeyEvent.KEYCODE_DPAD_CENTER;
                if (dpad && event.getAction() == KeyEvent.ACTION_UP) {
                    tickle();
                }
                return dpad;
            }
        });
    }
}
