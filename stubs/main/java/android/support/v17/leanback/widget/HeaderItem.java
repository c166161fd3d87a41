// Stand-in for leanback's HeaderItem under its real name: a row's header name.
package android.support.v17.leanback.widget;

public class HeaderItem {

    private final String name;

    public HeaderItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
