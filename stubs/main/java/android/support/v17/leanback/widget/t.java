// Stand-in for the playback row with ad markers (a PlaybackControlsRow that also holds where the ad breaks fall, as fractions of the total time).
package android.support.v17.leanback.widget;

public class t extends PlaybackControlsRow {

    private float[] adMarkers = new float[0];

    public t(Object item) {
        super(item);
    }

    /** Sets the ad markers, each a fraction (0 to 1) of the total time. */
    public final void a(float[] markers) {
        adMarkers = markers != null ? markers : new float[0];
        if (onTimesChanged != null) {
            onTimesChanged.run();
        }
    }

    final float[] getAdMarkers() {
        return adMarkers;
    }
}
