// Stand-in for leanback's PresenterSelector under its obfuscated name: picks the presenter for an item.
package android.support.v17.leanback.widget;

public abstract class bd {

    public abstract bc getPresenter(Object item);
}
