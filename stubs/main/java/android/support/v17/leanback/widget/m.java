// Stand-in for leanback's DetailsOverviewLogoPresenter under its obfuscated name: shows the details row's image.
package android.support.v17.leanback.widget;

import android.view.ViewGroup;
import android.widget.ImageView;

public class m extends Presenter {

    /** DetailsOverviewLogoPresenter.ViewHolder: knows the overview presenter and row holder it belongs to. */
    public static class a_2 extends Presenter.ViewHolder {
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
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new a_2(new ImageView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        ((ImageView) viewHolder.view).setImageDrawable(((n) item).d());
        a_2 holder = (a_2) viewHolder;
        holder.a().notifyOnBindLogo(holder.b());
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
    }
}
