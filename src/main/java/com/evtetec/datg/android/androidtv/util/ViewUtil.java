/*
 * Null-tolerant helpers for leanback views: each skips its work when the target view is null, and
 * text is rendered as HTML before being shown.
 */
package com.evtetec.datg.android.androidtv.util;

import android.support.v17.leanback.widget.Action;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

public class ViewUtil {

    /**
     * A null text leaves the view's current text untouched instead of clearing it. Markup such as
     * bold tags is interpreted rather than shown literally.
     */
    public static void setText(TextView view, String text) {
        if(view != null && text != null)
            view.setText(Html.fromHtml(text));
    }

    public static void setVisibility(View view, int visibility) {
        if(view != null) {
            view.setVisibility(visibility);
        }
    }

    public static String getLabelFromAction(Action action) {
        // Returns "" instead of null when getLabel1() returns null; getLabel1() is called twice.
        return action.getLabel1() != null ? action.getLabel1().toString() : "";
    }
}
