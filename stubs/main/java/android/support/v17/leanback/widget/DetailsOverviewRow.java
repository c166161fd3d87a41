// Stand-in for leanback's DetailsOverviewRow under its real name: the item a details screen shows, with its image and actions.
package android.support.v17.leanback.widget;

import android.graphics.drawable.Drawable;

public class DetailsOverviewRow extends Row {

    private final Object item;
    private Drawable imageDrawable;
    private ObjectAdapter actionsAdapter;

    public DetailsOverviewRow(Object item) {
        this.item = item;
    }

    public final Object getItem() {
        return item;
    }

    public final void setImageDrawable(Drawable drawable) {
        imageDrawable = drawable;
    }

    public final void setActionsAdapter(ObjectAdapter adapter) {
        actionsAdapter = adapter;
    }

    public final ObjectAdapter getActionsAdapter() {
        // Null until set in this stub; leanback's row starts with an empty action adapter of its
        // own.
        return actionsAdapter;
    }

    public final Drawable getImageDrawable() {
        return imageDrawable;
    }
}
