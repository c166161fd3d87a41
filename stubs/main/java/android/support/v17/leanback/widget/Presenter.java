// Stand-in for leanback's Presenter under its real name: makes an item's view (its ViewHolder) and binds the item to it.
package android.support.v17.leanback.widget;

import android.view.View;
import android.view.ViewGroup;

public abstract class Presenter {

    /** Presenter.ViewHolder: holds the item's view. */
    public static class ViewHolder {
        public final View view;

        public ViewHolder(View view) {
            this.view = view;
        }
    }

    public abstract ViewHolder onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(ViewHolder viewHolder, Object item);

    public abstract void onUnbindViewHolder(ViewHolder viewHolder);
}
