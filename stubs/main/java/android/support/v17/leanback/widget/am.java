// Stand-in for leanback's ListRow under its obfuscated name: a header and the adapter of the row's items.
package android.support.v17.leanback.widget;

public class am extends bh {

    private final ObjectAdapter adapter;

    public am(ad header, ObjectAdapter adapter) {
        super(header);
        this.adapter = adapter;
    }

    /** getAdapter(). */
    public final ObjectAdapter b() {
        return adapter;
    }
}
