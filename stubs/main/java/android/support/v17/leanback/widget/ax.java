// Stand-in for leanback's OnItemViewSelectedListener under its obfuscated name.
package android.support.v17.leanback.widget;

public interface ax {
    void onItemSelected(bc.a_2 itemViewHolder, Object item, bk.b rowViewHolder, bh row);
}
