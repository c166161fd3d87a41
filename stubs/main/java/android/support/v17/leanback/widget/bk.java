// Stand-in for leanback's RowPresenter under its obfuscated name: makes a row's view and reports the selection and clicks of the row's items.
package android.support.v17.leanback.widget;

import android.view.ViewGroup;

public abstract class bk extends Presenter {

    /** RowPresenter.ViewHolder: the row's view, its header holder and the listeners of its items. */
    public static class b extends Presenter.ViewHolder {
        private final Presenter.ViewHolder header;
        private bh row;
        private ax selectedListener;
        private aw clickedListener;

        public b(android.view.View view, Presenter.ViewHolder header) {
            super(view);
            this.header = header;
        }

        /** getHeaderViewHolder(). */
        public final Presenter.ViewHolder m() {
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

        final void itemSelected(Presenter.ViewHolder itemViewHolder, Object item) {
            if (selectedListener != null) {
                selectedListener.onItemSelected(itemViewHolder, item, this, row);
            }
        }

        final void itemClicked(Presenter.ViewHolder itemViewHolder, Object item) {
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
    public final Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createRowViewHolder(parent);
    }

    @Override
    public final void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        b rowViewHolder = (b) viewHolder;
        rowViewHolder.row = (bh) item;
        onBindRowViewHolder(rowViewHolder, item);
    }

    @Override
    public final void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        onUnbindRowViewHolder((b) viewHolder);
        ((b) viewHolder).row = null;
    }
}
