/*
 * Fills a leanback details description panel from a String array of exactly three entries, putting
 * the title, tune-in text and description into the holder's title, subtitle and body views. A null
 * holder, a non-array item or an array of any other length leaves all three views as they were.
 */
package com.evtetec.datg.android.androidtv.showdetails.presenter;

import android.support.v17.leanback.widget.AbstractDetailsDescriptionPresenter;

import com.evtetec.datg.android.androidtv.util.ViewUtil;

public class AboutDescriptionPresenter extends AbstractDetailsDescriptionPresenter {

    /**
     * Positions inside the bound array; each must stay below NUM_ELEMENTS, because the length
     * check below is the only bounds guard.
     */
    public static final int INDEX_TITLE = 0;
    public static final int INDEX_TUNEIN = 1;
    public static final int INDEX_DESCRIPTION = 2;

    public static final int NUM_ELEMENTS = 3;

    @Override
    protected void onBindDescription(AbstractDetailsDescriptionPresenter.a_3 viewHolder, Object item) {
        if (viewHolder != null && item instanceof String[]) {
            final String[] elements = (String[]) item;
            // The length must match exactly, so a two-entry array is skipped entirely rather than
            // half bound.
            if (elements.length == NUM_ELEMENTS) {
                ViewUtil.setText(viewHolder.getTitle(), elements[INDEX_TITLE]);
                ViewUtil.setText(viewHolder.getSubtitle(), elements[INDEX_TUNEIN]);
                ViewUtil.setText(viewHolder.getBody(), elements[INDEX_DESCRIPTION]);
            }
        }
    }
}
