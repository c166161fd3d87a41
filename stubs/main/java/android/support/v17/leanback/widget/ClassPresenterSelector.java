// Stand-in for leanback's ClassPresenterSelector under its real name: picks the presenter registered for the item's class or nearest superclass.
package android.support.v17.leanback.widget;

import java.util.HashMap;
import java.util.Map;

public class ClassPresenterSelector extends PresenterSelector {

    private final Map<Class<?>, Presenter> presenters = new HashMap<>();

    public ClassPresenterSelector addClassPresenter(Class<?> itemClass, Presenter presenter) {
        presenters.put(itemClass, presenter);
        return this;
    }

    @Override
    public Presenter getPresenter(Object item) {
        for (Class<?> type = item.getClass(); type != null; type = type.getSuperclass()) {
            Presenter presenter = presenters.get(type);
            if (presenter != null) {
                return presenter;
            }
        }
        return null;
    }
}
