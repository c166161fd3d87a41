// Stand-in for leanback's OnItemViewSelectedListener under its real name.
package android.support.v17.leanback.widget;

public interface OnItemViewSelectedListener {
    void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row);
}
