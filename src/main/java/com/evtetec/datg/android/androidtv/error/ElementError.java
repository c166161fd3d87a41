/*
 * Lists error categories, each tied to a fixed three-digit string code that getCode returns.
 */
package com.evtetec.datg.android.androidtv.error;

public enum ElementError {
    DEFAULT("000"),
    AUTHENTICATION("006"),
    AUTHORIZATION("007"),
    VIDEO("008"),
    REGISTRATION_CODE("010"),
    GEO("013");

    private String code;

    ElementError(String code) {
        this.code = code;
    }

    public String getCode() {
        return this.code;
    }
}
