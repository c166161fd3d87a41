/*
 * Splits a code into its characters; null or empty gives an empty array.
 */
package com.evtetec.datg.android.androidtv.auth.util;

public class ActivationUtil {

    public static char[] splitCode(String code) {
        return code != null && !code.isEmpty() ? code.toCharArray() : new char[0];
    }

}
