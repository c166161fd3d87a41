/*
 * Defines caption opacity choices as percent strings.
 */
package com.evtetec.datg.android.androidtv.closedcaption.model;

import java.util.ArrayList;
import java.util.List;

public class ClosedCaptionOpacity {
    public static final String OPACITY_35_PERCENT = "35%";
    public static final String OPACITY_50_PERCENT = "50%";
    public static final String OPACITY_75_PERCENT = "75%";
    public static final String OPACITY_100_PERCENT = "100%";

    /**
     * Returns a new list in ascending order on each call, so callers may modify it freely.
     */
    public static List<String> getOpacityList() {
        List<String> list = new ArrayList<>();
        list.add(OPACITY_35_PERCENT);
        list.add(OPACITY_50_PERCENT);
        list.add(OPACITY_75_PERCENT);
        list.add(OPACITY_100_PERCENT);
        return list;
    }
}
