/*
 * Binds a Layout into the details description panel. The title comes from LayoutUtil.getTitle, and
 * the subtitle from the title of the layout's first theme when one exists; any item that is not a
 * Layout is ignored.
 */
package com.evtetec.datg.android.androidtv.showdetails.presenter;

import android.support.v17.leanback.widget.AbstractDetailsDescriptionPresenter;

import com.evtetec.datg.android.androidtv.util.LayoutUtil;
import com.evtetec.datg.android.androidtv.util.ViewUtil;
import com.evtetec.datg.nebula.pluto.model.Layout;
import com.evtetec.datg.nebula.pluto.model.Theme;

public class ShowDetailsDescriptionPresenter extends AbstractDetailsDescriptionPresenter {

    @Override
    protected void onBindDescription(AbstractDetailsDescriptionPresenter.a_3 viewHolder, Object item) {
        if (item instanceof Layout) {
            Layout layout = (Layout) item;
            ViewUtil.setText(viewHolder.getTitle(), LayoutUtil.getTitle(layout));
            Theme theme = LayoutUtil.getFirstTheme(layout);
            // With no theme, setText is not called, so the subtitle view keeps whatever text it
            // already held.
            if (theme != null) {
                ViewUtil.setText(viewHolder.getSubtitle(), theme.getTitle());
            }
        }
    }
}
