// Stand-in for leanback's ClassPresenterSelector under its obfuscated name: picks the presenter registered for the item's class or nearest superclass.
package android.support.v17.leanback.widget;

import java.util.HashMap;
import java.util.Map;

public class j extends bd {

    private final Map<Class<?>, bc> presenters = new HashMap<>();

    public j a(Class<?> itemClass, bc presenter) {
        presenters.put(itemClass, presenter);
        return this;
    }

    @Override
    public bc getPresenter(Object item) {
        for (Class<?> type = item.getClass(); type != null; type = type.getSuperclass()) {
            bc presenter = presenters.get(type);
            if (presenter != null) {
                return presenter;
            }
        }
        return null;
    }
}
