// Stand-in for leanback's DetailsOverviewRow under its obfuscated name: the item a details screen shows, with its image.
package android.support.v17.leanback.widget;

import android.graphics.drawable.Drawable;

public class n extends bh {

    private final Object item;
    private Drawable imageDrawable;

    public n(Object item) {
        this.item = item;
    }

    public final Object getItem() {
        return item;
    }

    public final void setImageDrawable(Drawable drawable) {
        imageDrawable = drawable;
    }

    /** getImageDrawable(). */
    public final Drawable d() {
        return imageDrawable;
    }
}
