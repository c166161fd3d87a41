// Stand-in for leanback's ListRow under its obfuscated name: a header and the adapter of the row's items.
package android.support.v17.leanback.widget;

public class am extends bh {

    private final ar adapter;

    public am(ad header, ar adapter) {
        super(header);
        this.adapter = adapter;
    }

    /** getAdapter(). */
    public final ar b() {
        return adapter;
    }
}
