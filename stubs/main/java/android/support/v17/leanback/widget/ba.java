// Stand-in for leanback's PlaybackControlsRow under its obfuscated name: the playing item, its primary and secondary actions and the play times.
package android.support.v17.leanback.widget;

import android.content.Context;

public class ba extends Row {

    private final Object item;
    private ObjectAdapter primaryActions;
    private ObjectAdapter secondaryActions;
    private int totalTime;
    private int currentTime;
    private int bufferedProgress;
    Runnable onTimesChanged;

    public ba(Object item) {
        this.item = item;
    }

    public ba() {
        this(null);
    }

    public final Object getItem() {
        return item;
    }

    /** setPrimaryActionsAdapter. */
    public final void a(ObjectAdapter adapter) {
        primaryActions = adapter;
    }

    /** setSecondaryActionsAdapter. */
    public final void b(ObjectAdapter adapter) {
        secondaryActions = adapter;
    }

    /** getPrimaryActionsAdapter. */
    public final ObjectAdapter e() {
        return primaryActions;
    }

    /** getSecondaryActionsAdapter. */
    public final ObjectAdapter f() {
        return secondaryActions;
    }

    /** setTotalTime. */
    public final void a(int millis) {
        totalTime = millis;
        timesChanged();
    }

    /** setCurrentTime. */
    public final void b(int millis) {
        currentTime = millis;
        timesChanged();
    }

    /** setBufferedProgress. */
    public final void c(int millis) {
        bufferedProgress = millis;
        timesChanged();
    }

    /** getCurrentTime. */
    public final int h() {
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

    /** MultiAction: an action with several states, each with its own label. */
    public static class d extends android.support.v17.leanback.widget.b {
        private final CharSequence[] labels;
        private int index;

        d(CharSequence... labels) {
            this.labels = labels;
            b(0);
        }

        /** nextIndex(): moves to the next state, wrapping round. */
        public void f() {
            b((index + 1) % labels.length);
        }

        /** setIndex(). */
        public void b(int index) {
            this.index = index;
            setLabel1(labels[index]);
        }

        public int getIndex() {
            return index;
        }
    }

    /** PlayPauseAction. */
    public static class f extends d {
        public static final int a = 0;
        public static final int b = 1;

        public f(Context context) {
            super("Play", "Pause");
        }
    }

    /** ClosedCaptioningAction. */
    public static class a_2 extends d {
        public static final int a = 0;
        public static final int b = 1;

        public a_2(Context context) {
            super("Captions off", "Captions on");
        }
    }

    /** FastForwardAction. */
    public static class b extends d {
        public b(Context context) {
            super("Fast forward");
        }
    }

    /** RewindAction. */
    public static class g extends d {
        public g(Context context) {
            super("Rewind");
        }
    }
}
