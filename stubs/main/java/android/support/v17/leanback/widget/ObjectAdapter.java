// Stand-in for leanback's ObjectAdapter under its real name: items with the presenters that show them, and observers told of changes.
package android.support.v17.leanback.widget;

import java.util.ArrayList;
import java.util.List;

public abstract class ObjectAdapter {

    private final PresenterSelector presenterSelector;
    private final Presenter presenter;
    private final List<Runnable> observers = new ArrayList<>();

    protected ObjectAdapter(PresenterSelector presenterSelector) {
        this.presenterSelector = presenterSelector;
        this.presenter = null;
    }

    protected ObjectAdapter(Presenter presenter) {
        this.presenterSelector = null;
        this.presenter = presenter;
    }

    public abstract int size();

    public abstract Object get(int position);

    public Presenter getPresenter(Object item) {
        return presenterSelector != null ? presenterSelector.getPresenter(item) : presenter;
    }

    /**
     * Observers here are plain runnables told only that something changed; leanback's take a
     * DataObserver with separate calls for inserted, removed and changed ranges.
     */
    public void registerObserver(Runnable observer) {
        observers.add(observer);
    }

    public void unregisterObserver(Runnable observer) {
        observers.remove(observer);
    }

    protected void notifyChanged() {
        for (Runnable observer : new ArrayList<>(observers)) {
            observer.run();
        }
    }
}
