// Stand-in for leanback's DetailsOverviewLogoPresenter under its real name: shows the details row's image.
package android.support.v17.leanback.widget;

import android.view.ViewGroup;
import android.widget.ImageView;

public class DetailsOverviewLogoPresenter extends Presenter {

    /** DetailsOverviewLogoPresenter.ViewHolder: knows the overview presenter and row holder it belongs to. */
    public static class ViewHolder extends Presenter.ViewHolder {
        FullWidthDetailsOverviewRowPresenter parentPresenter;
        FullWidthDetailsOverviewRowPresenter.ViewHolder parentViewHolder;

        public ViewHolder(android.view.View view) {
            super(view);
        }

        public FullWidthDetailsOverviewRowPresenter getParentPresenter() {
            return parentPresenter;
        }

        public FullWidthDetailsOverviewRowPresenter.ViewHolder getParentViewHolder() {
            return parentViewHolder;
        }
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(new ImageView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        ((ImageView) viewHolder.view).setImageDrawable(((DetailsOverviewRow) item).getImageDrawable());
        // This stub tells the parent presenter even when the row has no drawable; leanback does so
        // only once an image is bound, after sizing the view.
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.getParentPresenter().notifyOnBindLogo(holder.getParentViewHolder());
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
    }
}
