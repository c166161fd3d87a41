// Stand-in for leanback's PlaybackControlsRow under its real name: the playing item, its primary and secondary actions and the play times.
package android.support.v17.leanback.widget;

import android.content.Context;

public class PlaybackControlsRow extends Row {

    private final Object item;
    private ObjectAdapter primaryActions;
    private ObjectAdapter secondaryActions;
    private int totalTime;
    private int currentTime;
    private int bufferedProgress;
    Runnable onTimesChanged;

    public PlaybackControlsRow(Object item) {
        this.item = item;
    }

    public PlaybackControlsRow() {
        this(null);
    }

    public final Object getItem() {
        return item;
    }

    public final void setPrimaryActionsAdapter(ObjectAdapter adapter) {
        primaryActions = adapter;
    }

    public final void setSecondaryActionsAdapter(ObjectAdapter adapter) {
        secondaryActions = adapter;
    }

    public final ObjectAdapter getPrimaryActionsAdapter() {
        return primaryActions;
    }

    public final ObjectAdapter getSecondaryActionsAdapter() {
        return secondaryActions;
    }

    public final void setTotalTime(int millis) {
        totalTime = millis;
        timesChanged();
    }

    public final void setCurrentTime(int millis) {
        currentTime = millis;
        timesChanged();
    }

    public final void setBufferedProgress(int millis) {
        bufferedProgress = millis;
        timesChanged();
    }

    public final int getCurrentTime() {
        return currentTime;
    }

    final int getTotalTime() {
        return totalTime;
    }

    final int getBufferedProgress() {
        return bufferedProgress;
    }

    private void timesChanged() {
        if (onTimesChanged != null) {
            onTimesChanged.run();
        }
    }

    /** An action with several states, each with its own label. */
    public static class MultiAction extends Action {
        private final CharSequence[] labels;
        private int index;

        MultiAction(CharSequence... labels) {
            this.labels = labels;
            setIndex(0);
        }

        /** Moves to the next state, wrapping round. */
        public void nextIndex() {
            setIndex((index + 1) % labels.length);
        }

        public void setIndex(int index) {
            this.index = index;
            setLabel1(labels[index]);
        }

        public int getIndex() {
            return index;
        }
    }

    public static class PlayPauseAction extends MultiAction {
        public static final int PLAY = 0;
        public static final int PAUSE = 1;

        public PlayPauseAction(Context context) {
            // The context is not used: the labels are fixed English text, where leanback reads
            // localized labels and icons from the context's resources.
            super("Play", "Pause");
        }
    }

    public static class ClosedCaptioningAction extends MultiAction {
        public static final int OFF = 0;
        public static final int ON = 1;

        public ClosedCaptioningAction(Context context) {
            super("Captions off", "Captions on");
        }
    }

    public static class FastForwardAction extends MultiAction {
        public FastForwardAction(Context context) {
            // One state only in this stub, so nextIndex keeps index 0; leanback's fast forward
            // action can carry extra states for higher speeds.
            super("Fast forward");
        }
    }

    public static class RewindAction extends MultiAction {
        public RewindAction(Context context) {
            super("Rewind");
        }
    }
}
