// Stand-in for the playback row presenter that draws the ad markers (a PlaybackControlsRowPresenter with a progress colour).
package android.support.v17.leanback.widget;

public class u extends PlaybackControlsRowPresenter {

    public u(Presenter descriptionPresenter) {
        super(descriptionPresenter);
    }

    /** Sets the progress colour. */
    public void a(int color) {
        progressColor = color;
    }
}
