// Stand-in for the sign-in SDK's StringEscapeUtils (the SDK is not served): hands on to commons-lang.
package com.adobe.adobepass.accessenabler.utils;

public final class StringEscapeUtils {

    private StringEscapeUtils() {
    }

    /** Turns HTML entities ("&amp;amp;", "&amp;#233;"...) back into the characters they stand for. */
    public static String unescapeHtml(String str) {
        return org.apache.commons.lang.StringEscapeUtils.unescapeHtml(str);
    }
}
