// Stand-in for leanback's DetailsOverviewLogoPresenter under its obfuscated name: shows the details row's image.
package android.support.v17.leanback.widget;

import android.view.ViewGroup;
import android.widget.ImageView;

public class m extends bc {

    /** DetailsOverviewLogoPresenter.ViewHolder: knows the overview presenter and row holder it belongs to. */
    public static class a_2 extends bc.a_2 {
        ab parentPresenter;
        ab.c parentViewHolder;

        public a_2(android.view.View view) {
            super(view);
        }

        /** getParentPresenter(). */
        public ab a() {
            return parentPresenter;
        }

        /** getParentViewHolder(). */
        public ab.c b() {
            return parentViewHolder;
        }
    }

    @Override
    public bc.a_2 onCreateViewHolder(ViewGroup parent) {
        return new a_2(new ImageView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(bc.a_2 viewHolder, Object item) {
        ((ImageView) viewHolder.A).setImageDrawable(((n) item).d());
        a_2 holder = (a_2) viewHolder;
        holder.a().notifyOnBindLogo(holder.b());
    }

    @Override
    public void onUnbindViewHolder(bc.a_2 viewHolder) {
    }
}
