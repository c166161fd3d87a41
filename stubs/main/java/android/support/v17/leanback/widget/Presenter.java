// Stand-in for leanback's Presenter under its real name: the same presenter as bc, with a ViewHolder whose view is also bc.a_2's.
package android.support.v17.leanback.widget;

import android.view.ViewGroup;

public abstract class Presenter extends bc {

    public static class ViewHolder extends bc.a_2 {
        public final android.view.View view;

        public ViewHolder(android.view.View view) {
            super(view);
            this.view = view;
        }
    }

    @Override
    public abstract ViewHolder onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(ViewHolder viewHolder, Object item);

    public abstract void onUnbindViewHolder(ViewHolder viewHolder);

    @Override
    public final void onBindViewHolder(bc.a_2 viewHolder, Object item) {
        onBindViewHolder((ViewHolder) viewHolder, item);
    }

    @Override
    public final void onUnbindViewHolder(bc.a_2 viewHolder) {
        onUnbindViewHolder((ViewHolder) viewHolder);
    }
}
