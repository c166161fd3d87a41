/*
 * Wraps color resources for caption text and backgrounds. getColor resolves a constant to its
 * color int. getByColorValue maps a stored int back to a constant by resolving each in declaration
 * order; the first match wins, and unmatched values give BLACK.
 */
package com.evtetec.datg.android.androidtv.closedcaption.model;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.evtetec.datg.android.androidtv.R;

public enum ClosedCaptionColor {
    BLACK(R.color.cc_dialog_black),
    RED(R.color.cc_dialog_red),
    BLUE(R.color.cc_dialog_blue),
    MAGENTA(R.color.cc_dialog_magenta),
    WHITE(R.color.cc_dialog_white),
    GREEN(R.color.cc_dialog_green),
    CYAN(R.color.cc_dialog_cyan),
    YELLOW(R.color.cc_dialog_yellow);

    private int colorId;

    ClosedCaptionColor(int colorId) {
        this.colorId = colorId;
    }

    public int getColor(Context context) {
        return ContextCompat.getColor(context, colorId);
    }

    public static ClosedCaptionColor getByColorValue(int color, Context context) {
        for (ClosedCaptionColor value : values()) {
            if (value.getColor(context) == color) {
                return value;
            }
        }
        return ClosedCaptionColor.BLACK;
    }
}
