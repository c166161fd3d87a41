// Stand-in for leanback's Presenter under its obfuscated name: makes an item's view (its ViewHolder) and binds the item to it.
package android.support.v17.leanback.widget;

import android.view.View;
import android.view.ViewGroup;

public abstract class bc {

    /** Presenter.ViewHolder: holds the item's view. */
    public static class a_2 implements DescriptionViewHolders {
        public final View A;

        public a_2(View view) {
            A = view;
        }
    }

    public abstract a_2 onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(a_2 viewHolder, Object item);

    public abstract void onUnbindViewHolder(a_2 viewHolder);
}
