// Stand-in for leanback's ListRowPresenter under its obfuscated name: a row's header above its items, side by side and scrolling sideways.
package android.support.v17.leanback.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class an extends bk {

    private static final class Holder extends bk.b {
        final ItemRow items;

        Holder(LinearLayout view, TextView header, ItemRow items) {
            super(view, new Presenter.ViewHolder(header));
            this.items = items;
        }
    }

    @Override
    protected bk.b createRowViewHolder(ViewGroup parent) {
        Context context = parent.getContext();
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        TextView header = new TextView(context);
        header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        view.addView(header);
        HorizontalScrollView scroller = new HorizontalScrollView(context);
        scroller.setHorizontalScrollBarEnabled(false);
        ItemRow items = new ItemRow(context);
        scroller.addView(items);
        view.addView(scroller);
        return new Holder(view, header, items);
    }

    @Override
    protected void onBindRowViewHolder(final bk.b viewHolder, Object item) {
        am row = (am) item;
        ((TextView) viewHolder.m().view).setText(row.j() != null ? row.j().a() : null);
        ((Holder) viewHolder).items.bind(row.b(), viewHolder, new ItemRow.OnItemClicked() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object clicked) {
                viewHolder.itemClicked(itemViewHolder, clicked);
            }
        });
    }

    @Override
    protected void onUnbindRowViewHolder(bk.b viewHolder) {
        ((Holder) viewHolder).items.unbind();
    }
}
