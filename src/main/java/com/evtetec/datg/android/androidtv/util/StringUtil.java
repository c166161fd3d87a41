/*
 * Null-aware string checks plus small normalisers for comparison keys and episode numbers.
 */
package com.evtetec.datg.android.androidtv.util;

public class StringUtil {

    public static boolean isEmpty(String string) {
        return string == null || string.isEmpty();
    }

    /**
     * Strips every character outside ASCII letters and digits, then lowercases, so "A-b C!"
     * becomes "abc". Empty input is returned unchanged, and null yields null through the caught
     * exception.
     */
    public static String clean(String str) {
        try {
            return str.isEmpty() ? str : str.replaceAll("[^a-zA-Z0-9]", "").toLowerCase();
        } catch (NullPointerException npe) {
            return null;
        }
    }

    /**
     * Left-pads single-character values with one zero, so "7" becomes "07". Null, empty and longer
     * strings pass through unchanged.
     */
    public static String formatEpisodeNumber(String episodeNumberString) {
        if (episodeNumberString != null && !episodeNumberString.isEmpty() && episodeNumberString.length() < 2) {
            return "0" + episodeNumberString;
        }
        return episodeNumberString;
    }

    /**
     * Checks containment case-insensitively, and both arguments must be non-null.
     */
    public static boolean hasSubString(String str, String subStr) {
        return str.toLowerCase().contains(subStr.toLowerCase());
    }
}
