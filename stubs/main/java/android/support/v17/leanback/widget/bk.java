// Stand-in for leanback's RowPresenter under its obfuscated name: makes a row's view and reports the selection and clicks of the row's items.
package android.support.v17.leanback.widget;

import android.view.ViewGroup;

public abstract class bk extends bc {

    /** RowPresenter.ViewHolder: the row's view, its header holder and the listeners of its items. */
    public static class b extends bc.a_2 {
        private final bc.a_2 header;
        private bh row;
        private ax selectedListener;
        private aw clickedListener;

        public b(android.view.View view, bc.a_2 header) {
            super(view);
            this.header = header;
        }

        /** getHeaderViewHolder(). */
        public final bc.a_2 m() {
            return header;
        }

        public final bh getRow() {
            return row;
        }

        public final void setOnItemViewSelectedListener(ax listener) {
            selectedListener = listener;
        }

        public final void setOnItemViewClickedListener(aw listener) {
            clickedListener = listener;
        }

        final void itemSelected(bc.a_2 itemViewHolder, Object item) {
            if (selectedListener != null) {
                selectedListener.onItemSelected(itemViewHolder, item, this, row);
            }
        }

        final void itemClicked(bc.a_2 itemViewHolder, Object item) {
            if (clickedListener != null) {
                clickedListener.onItemClicked(itemViewHolder, item, this, row);
            }
        }
    }

    protected abstract b createRowViewHolder(ViewGroup parent);

    protected abstract void onBindRowViewHolder(b viewHolder, Object item);

    protected void onUnbindRowViewHolder(b viewHolder) {
    }

    @Override
    public final bc.a_2 onCreateViewHolder(ViewGroup parent) {
        return createRowViewHolder(parent);
    }

    @Override
    public final void onBindViewHolder(bc.a_2 viewHolder, Object item) {
        b rowViewHolder = (b) viewHolder;
        rowViewHolder.row = (bh) item;
        onBindRowViewHolder(rowViewHolder, item);
    }

    @Override
    public final void onUnbindViewHolder(bc.a_2 viewHolder) {
        onUnbindRowViewHolder((b) viewHolder);
        ((b) viewHolder).row = null;
    }
}
