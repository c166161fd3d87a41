// Stand-in for leanback's FullWidthDetailsOverviewRowPresenter under its real name: the details row's logo beside its description and actions.
package android.support.v17.leanback.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class FullWidthDetailsOverviewRowPresenter extends RowPresenter {

    private final Presenter descriptionPresenter;
    private final DetailsOverviewLogoPresenter logoPresenter;

    public static class ViewHolder extends RowPresenter.ViewHolder {
        final FrameLayout overview;
        final Presenter.ViewHolder description;
        final DetailsOverviewLogoPresenter.ViewHolder logo;
        final ItemRow actions;

        ViewHolder(FrameLayout overview, Presenter.ViewHolder description, DetailsOverviewLogoPresenter.ViewHolder logo, ItemRow actions) {
            super(overview, null);
            this.overview = overview;
            this.description = description;
            this.logo = logo;
            this.actions = actions;
        }

        public final DetailsOverviewLogoPresenter.ViewHolder getLogoViewHolder() {
            return logo;
        }

        public final android.view.View getOverviewView() {
            return overview;
        }
    }

    public FullWidthDetailsOverviewRowPresenter(Presenter descriptionPresenter, DetailsOverviewLogoPresenter logoPresenter) {
        this.descriptionPresenter = descriptionPresenter;
        this.logoPresenter = logoPresenter;
    }

    /** ALIGN_MODE_START (0); 1 would be ALIGN_MODE_MIDDLE. */
    public final int getAlignmentMode() {
        // Always 0 in this stub; leanback's presenter returns the mode last given to
        // setAlignmentMode.
        return 0;
    }

    @Override
    protected RowPresenter.ViewHolder createRowViewHolder(ViewGroup parent) {
        Context context = parent.getContext();
        FrameLayout overview = new FrameLayout(context);
        DetailsOverviewLogoPresenter.ViewHolder logo = (DetailsOverviewLogoPresenter.ViewHolder) logoPresenter.onCreateViewHolder(overview);
        overview.addView(logo.view);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        Presenter.ViewHolder description = descriptionPresenter.onCreateViewHolder(panel);
        panel.addView(description.view);
        ItemRow actions = new ItemRow(context);
        panel.addView(actions);
        overview.addView(panel);
        ViewHolder holder = new ViewHolder(overview, description, logo, actions);
        logo.parentPresenter = this;
        logo.parentViewHolder = holder;
        return holder;
    }

    @Override
    protected void onBindRowViewHolder(final RowPresenter.ViewHolder viewHolder, Object item) {
        ViewHolder holder = (ViewHolder) viewHolder;
        descriptionPresenter.onBindViewHolder(holder.description, ((DetailsOverviewRow) item).getItem());
        logoPresenter.onBindViewHolder(holder.logo, item);
        holder.actions.bind(((DetailsOverviewRow) item).getActionsAdapter(), viewHolder, new ItemRow.OnItemClicked() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object action) {
                viewHolder.itemClicked(itemViewHolder, action);
            }
        });
    }

    @Override
    protected void onUnbindRowViewHolder(RowPresenter.ViewHolder viewHolder) {
        ((ViewHolder) viewHolder).actions.unbind();
    }

    /** Called by the logo presenter once it has bound the image: lays out the logo, then the description beside it. */
    public final void notifyOnBindLogo(ViewHolder viewHolder) {
        // The old state passed is always 0 in this stub, and onLayoutLogo does nothing; leanback
        // passes the holder's current state and its default places the logo by the alignment mode.
        onLayoutLogo(viewHolder, 0, true);
        ViewGroup.MarginLayoutParams logo = (ViewGroup.MarginLayoutParams) viewHolder.logo.view.getLayoutParams();
        android.view.View panel = (android.view.View) viewHolder.description.view.getParent();
        FrameLayout.LayoutParams description = (FrameLayout.LayoutParams) panel.getLayoutParams();
        description.setMarginStart(logo.getMarginStart() + Math.max(logo.width, 0) + 32);
        description.topMargin = logo.topMargin;
        panel.setLayoutParams(description);
    }

    /** Places the logo; by default it stays where its layout parameters put it. */
    protected void onLayoutLogo(ViewHolder viewHolder, int oldState, boolean logoChanged) {
    }
}
