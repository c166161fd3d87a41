// Stand-in for leanback's OnActionClickedListener under its real name.
package android.support.v17.leanback.widget;

public interface OnActionClickedListener {
    void onActionClicked(Action action);
}
