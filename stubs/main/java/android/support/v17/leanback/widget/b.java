// Stand-in for leanback's Action under its obfuscated name: a control with a label.
package android.support.v17.leanback.widget;

public class b {

    private CharSequence label;

    /** getLabel1(). */
    public final CharSequence b() {
        return label;
    }

    public void setLabel1(CharSequence label) {
        this.label = label;
    }
}
