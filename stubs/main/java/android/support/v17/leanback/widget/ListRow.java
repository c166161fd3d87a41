// Stand-in for leanback's ListRow under its real name: a header and the adapter of the row's items.
package android.support.v17.leanback.widget;

public class ListRow extends Row {

    private final ObjectAdapter adapter;

    public ListRow(HeaderItem header, ObjectAdapter adapter) {
        super(header);
        this.adapter = adapter;
    }

    public final ObjectAdapter getAdapter() {
        return adapter;
    }
}
