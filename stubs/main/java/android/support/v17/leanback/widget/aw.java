// Stand-in for leanback's OnItemViewClickedListener under its obfuscated name.
package android.support.v17.leanback.widget;

public interface aw {
    void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, bk.b rowViewHolder, bh row);
}
