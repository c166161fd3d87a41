/*
 * Holds the English language label as a shared constant.
 */
package com.evtetec.datg.android.androidtv.closedcaption.model;

public class ClosedCaptionLanguage {
    public static final String LANGUAGE_ENGLISH = "English";
}
