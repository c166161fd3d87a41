// Stand-in for leanback's Action under its real name: a control with a label.
package android.support.v17.leanback.widget;

public class Action {

    /**
     * Only the first label is kept; leanback's Action also carries an id, a second label and an
     * icon.
     */
    private CharSequence label;

    public final CharSequence getLabel1() {
        return label;
    }

    public void setLabel1(CharSequence label) {
        this.label = label;
    }
}
