// Stand-in for leanback's Row under its obfuscated name: a row with an optional header.
package android.support.v17.leanback.widget;

public class bh {

    private final ad header;

    public bh(ad header) {
        this.header = header;
    }

    public bh() {
        this(null);
    }

    /** getHeaderItem(). */
    public final ad j() {
        return header;
    }
}
