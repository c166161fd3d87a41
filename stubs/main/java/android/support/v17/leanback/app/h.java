// Stand-in for leanback's BrowseFragment / DetailsFragment under its obfuscated name: a fragment showing rows, holding its rows fragment.
package android.support.v17.leanback.app;

public class h extends RowsFragment {

    public RowsFragment getRowsFragment() {
        return this;
    }
}
