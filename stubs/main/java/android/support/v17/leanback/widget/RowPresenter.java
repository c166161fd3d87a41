// Stand-in for leanback's RowPresenter under its real name: makes a row's view and reports the selection and clicks of the row's items.
package android.support.v17.leanback.widget;

import android.view.ViewGroup;

public abstract class RowPresenter extends Presenter {

    /** RowPresenter.ViewHolder: the row's view, its header holder and the listeners of its items. */
    public static class ViewHolder extends Presenter.ViewHolder {
        private final Presenter.ViewHolder header;
        private Row row;
        private OnItemViewSelectedListener selectedListener;
        private OnItemViewClickedListener clickedListener;

        public ViewHolder(android.view.View view, Presenter.ViewHolder header) {
            super(view);
            this.header = header;
        }

        public final Presenter.ViewHolder getHeaderViewHolder() {
            return header;
        }

        public final Row getRow() {
            return row;
        }

        public final void setOnItemViewSelectedListener(OnItemViewSelectedListener listener) {
            selectedListener = listener;
        }

        public final void setOnItemViewClickedListener(OnItemViewClickedListener listener) {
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

    protected abstract ViewHolder createRowViewHolder(ViewGroup parent);

    protected abstract void onBindRowViewHolder(ViewHolder viewHolder, Object item);

    protected void onUnbindRowViewHolder(ViewHolder viewHolder) {
    }

    @Override
    public final Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Returns the holder from createRowViewHolder as it is, and the header holder it carries
        // is never bound, whereas leanback's RowPresenter may wrap the row holder in a container
        // with a header view and binds that header through its own header presenter.
        return createRowViewHolder(parent);
    }

    @Override
    public final void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        ViewHolder rowViewHolder = (ViewHolder) viewHolder;
        rowViewHolder.row = (Row) item;
        onBindRowViewHolder(rowViewHolder, item);
    }

    @Override
    public final void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        onUnbindRowViewHolder((ViewHolder) viewHolder);
        ((ViewHolder) viewHolder).row = null;
    }
}
