// Stand-in for leanback's OnItemViewClickedListener under its obfuscated name.
package android.support.v17.leanback.widget;

public interface aw {
    void onItemClicked(bc.a_2 itemViewHolder, Object item, bk.b rowViewHolder, bh row);
}
