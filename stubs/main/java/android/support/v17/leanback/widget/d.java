// Stand-in for leanback's ArrayObjectAdapter under its obfuscated name: a list of items that tells its observers of each change.
package android.support.v17.leanback.widget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class d extends ar {

    private final List<Object> items = new ArrayList<>();

    public d(bc presenter) {
        super(presenter);
    }

    public d(bd presenterSelector) {
        super(presenterSelector);
    }

    @Override
    public int a() {
        return items.size();
    }

    @Override
    public Object a(int index) {
        return items.get(index);
    }

    /** indexOf(item). */
    public int a(Object item) {
        return items.indexOf(item);
    }

    /** add(item). */
    public void b(Object item) {
        items.add(item);
        notifyChanged();
    }

    /** add(index, item). */
    public void a(int index, Object item) {
        items.add(index, item);
        notifyChanged();
    }

    /** clear(). */
    public void b() {
        items.clear();
        notifyChanged();
    }

    /** unmodifiableList(). */
    @SuppressWarnings("unchecked")
    public <E> List<E> c() {
        return Collections.unmodifiableList((List<E>) items);
    }

    /** notifyArrayItemRangeChanged(positionStart, itemCount). */
    public void a(int positionStart, int itemCount) {
        notifyChanged();
    }
}
