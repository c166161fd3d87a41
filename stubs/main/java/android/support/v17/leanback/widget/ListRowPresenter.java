// Stand-in for leanback's ListRowPresenter under its real name: a row's header above its items, side by side and scrolling sideways.
package android.support.v17.leanback.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ListRowPresenter extends RowPresenter {

    private static final class Holder extends RowPresenter.ViewHolder {
        final ItemRow items;

        Holder(LinearLayout view, TextView header, ItemRow items) {
            super(view, new Presenter.ViewHolder(header));
            this.items = items;
        }
    }

    @Override
    protected RowPresenter.ViewHolder createRowViewHolder(ViewGroup parent) {
        Context context = parent.getContext();
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        TextView header = new TextView(context);
        header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        view.addView(header);
        // Items here are a plain line in a scroll view, all made at once; leanback's presenter
        // shows them in a recycling horizontal grid.
        HorizontalScrollView scroller = new HorizontalScrollView(context);
        scroller.setHorizontalScrollBarEnabled(false);
        ItemRow items = new ItemRow(context);
        scroller.addView(items);
        view.addView(scroller);
        return new Holder(view, header, items);
    }

    @Override
    protected void onBindRowViewHolder(final RowPresenter.ViewHolder viewHolder, Object item) {
        ListRow row = (ListRow) item;
        ((TextView) viewHolder.getHeaderViewHolder().view).setText(row.getHeaderItem() != null ? row.getHeaderItem().getName() : null);
        ((Holder) viewHolder).items.bind(row.getAdapter(), viewHolder, new ItemRow.OnItemClicked() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object clicked) {
                viewHolder.itemClicked(itemViewHolder, clicked);
            }
        });
    }

    @Override
    protected void onUnbindRowViewHolder(RowPresenter.ViewHolder viewHolder) {
        ((Holder) viewHolder).items.unbind();
    }
}
