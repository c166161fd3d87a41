// Stand-in for leanback's ObjectAdapter under its obfuscated name: items with the presenters that show them, and observers told of changes.
package android.support.v17.leanback.widget;

import java.util.ArrayList;
import java.util.List;

public abstract class ar {

    private final bd presenterSelector;
    private final bc presenter;
    private final List<Runnable> observers = new ArrayList<>();

    protected ar(bd presenterSelector) {
        this.presenterSelector = presenterSelector;
        this.presenter = null;
    }

    protected ar(bc presenter) {
        this.presenterSelector = null;
        this.presenter = presenter;
    }

    /** size(). */
    public abstract int a();

    /** get(position). */
    public abstract Object a(int position);

    public bc getPresenter(Object item) {
        return presenterSelector != null ? presenterSelector.getPresenter(item) : presenter;
    }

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
