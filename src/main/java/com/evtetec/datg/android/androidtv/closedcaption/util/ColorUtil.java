/*
 * Turns a ClosedCaptionColor and an opacity percentage into an ARGB int by building an "AARRGGBB"
 * hex string. The RGB part comes from the color's resolved int, and the alpha part comes from the
 * percentage, clamped and scaled to 0..255.
 */
package com.evtetec.datg.android.androidtv.closedcaption.util;

import android.content.Context;
import android.graphics.Color;

import com.evtetec.datg.android.androidtv.closedcaption.model.ClosedCaptionColor;
import com.evtetec.datg.groot_old.Log;

public class ColorUtil {

    private static final String OPACITY_100_PERCENT = "FF";
    private static final String OPACITY_0_PERCENT = "00";

    /**
     * Masks off alpha and left-pads to six hex digits, so 0xFF0000FF gives "ff" and then "0000ff".
     */
    private static String getColorHexStringNoPoundSign(ClosedCaptionColor color, Context context) {
        String colorInt = Integer.toHexString(color.getColor(context) & 0xffffff);

        while (colorInt.length() < 6) {
            colorInt = "0" + colorInt;
        }

        return colorInt;
    }

    /**
     * Takes a string such as "75%": 75 becomes alpha "bf", so for blue it parses "#bf0000ff". The
     * string is logged before parsing.
     */
    public static int getColorWithOpacity(String opacity, ClosedCaptionColor color, Context context) {
        int opacityInt = Integer.parseInt(opacity.replace("%", ""));
        String sa = "#" + getColorWithOpacityString(opacityInt, color, context);
        Log.error("COLOR", sa);
        return Color.parseColor(sa);
    }

    private static int getColorWithOpacity(int opacityPercentage, ClosedCaptionColor color, Context context) {
        return Color.parseColor(getColorWithOpacityString(opacityPercentage, color, context));
    }

    private static String getColorWithOpacityString(int opacityPercentage, ClosedCaptionColor color, Context context) {
        String rgb = getColorHexStringNoPoundSign(color, context);
        if (rgb == null) {
            return null;
        } else {
            return convertOpacityPercentToHex(opacityPercentage) + rgb;
        }
    }

    /**
     * Clamps to 0..100, then truncates 255*p/100. For example, 50 gives 127 ("7f"), and 5 gives 12
     * ("c", padded to "0c").
     */
    private static String convertOpacityPercentToHex(int opacityPercentage) {
        String aa;
        if (opacityPercentage <= 0) {
            aa = OPACITY_0_PERCENT;
        } else if (opacityPercentage >= 100) {
            aa = OPACITY_100_PERCENT;
        } else {
            double alpha = 255.0 * opacityPercentage / 100.0;
            aa = Integer.toHexString(((int) alpha));
            if (aa.length() == 1) {
                aa = "0" + aa;
            }
        }
        return aa;
    }
}
