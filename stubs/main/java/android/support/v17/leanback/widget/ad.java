// Stand-in for leanback's HeaderItem under its obfuscated name: a row's header name.
package android.support.v17.leanback.widget;

public class ad {

    private final String name;

    public ad(String name) {
        this.name = name;
    }

    /** getName(). */
    public String a() {
        return name;
    }
}
