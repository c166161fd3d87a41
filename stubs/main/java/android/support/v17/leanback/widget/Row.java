// Stand-in for leanback's Row under its real name: a row with an optional header.
package android.support.v17.leanback.widget;

public class Row {

    private final HeaderItem header;

    public Row(HeaderItem header) {
        this.header = header;
    }

    public Row() {
        this(null);
    }

    public final HeaderItem getHeaderItem() {
        return header;
    }
}
