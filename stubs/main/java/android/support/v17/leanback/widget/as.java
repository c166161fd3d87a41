// Stand-in for leanback's OnActionClickedListener under its obfuscated name.
package android.support.v17.leanback.widget;

public interface as {
    void onActionClicked(b action);
}
