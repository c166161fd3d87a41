/*
 * Argument guards that throw IllegalArgumentException on null and build matching messages.
 */
package com.evtetec.datg.android.androidtv.util;

public class AssertUtil {

    private static final String NOT_NULL_MESSAGE = " must not be null!";
    private static final String NOT_NULL_DEFAULT_MESSAGE = "Argument must not be null!";
    
    public static void assertNotNull(Object o, String errorMessage) {
        if (o == null) {
            throw new IllegalArgumentException(errorMessage);
        }
    }

    /**
     * Appends the suffix to a name, so "id" gives "id must not be null!". Null or empty names give
     * the generic message instead.
     */
    public static String notNullDefaultMessage(String notNull) {
        return StringUtil.isEmpty(notNull) ? NOT_NULL_DEFAULT_MESSAGE : new StringBuilder(notNull).append(NOT_NULL_MESSAGE).toString();
    }
}
