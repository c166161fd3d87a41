// Stand-in for leanback's PresenterSelector under its real name: picks the presenter for an item.
package android.support.v17.leanback.widget;

public abstract class PresenterSelector {

    public abstract Presenter getPresenter(Object item);
}
