/*
 * Pairs each caption size value with a top padding and a column spacing. getByValue turns a stored
 * size back into a constant.
 */
package com.evtetec.datg.android.androidtv.closedcaption.model;

public enum ClosedCaptionFontSize {
    SMALL(75, 450, 20),
    MEDIUM(100, 340, 19),
    LARGE(150, 130, 19),
    EXTRA_LARGE(200, 180, 10);

    private int value;
    private int paddingTop;
    private int columnSpace;

    ClosedCaptionFontSize(int value, int paddingTop, int columnSpace) {
        this.value = value;
        this.paddingTop = paddingTop;
        this.columnSpace = columnSpace;
    }

    /**
     * Exact match only: 150 gives LARGE, while an unlisted value such as 120 falls back to MEDIUM.
     */
    public static ClosedCaptionFontSize getByValue(int value) {
        for (ClosedCaptionFontSize fontSize : values()) {
            if (fontSize.getValue() == value) {
                return fontSize;
            }
        }
        return MEDIUM;
    }

    public int getValue() {
        return value;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getColumnSpace() {
        return columnSpace;
    }
}
