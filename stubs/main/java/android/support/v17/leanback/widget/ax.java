// Stand-in for leanback's OnItemViewSelectedListener under its obfuscated name.
package android.support.v17.leanback.widget;

public interface ax {
    void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, bk.b rowViewHolder, bh row);
}
