// Stand-in for leanback's ArrayObjectAdapter under its real name: a list of items that tells its observers of each change.
package android.support.v17.leanback.widget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ArrayObjectAdapter extends ObjectAdapter {

    private final List<Object> items = new ArrayList<>();

    public ArrayObjectAdapter(Presenter presenter) {
        super(presenter);
    }

    public ArrayObjectAdapter(PresenterSelector presenterSelector) {
        super(presenterSelector);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public Object get(int index) {
        return items.get(index);
    }

    public int indexOf(Object item) {
        return items.indexOf(item);
    }

    public void add(Object item) {
        // Every change here fires the one whole-list notifyChanged, where leanback's adapter
        // reports inserted, removed and changed ranges.
        items.add(item);
        notifyChanged();
    }

    public void add(int index, Object item) {
        items.add(index, item);
        notifyChanged();
    }

    public void clear() {
        items.clear();
        notifyChanged();
    }

    @SuppressWarnings("unchecked")
    public <E> List<E> unmodifiableList() {
        return Collections.unmodifiableList((List<E>) items);
    }

    public void notifyArrayItemRangeChanged(int positionStart, int itemCount) {
        notifyChanged();
    }
}
