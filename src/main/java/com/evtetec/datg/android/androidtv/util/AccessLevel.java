/*
 * Two-level access flag parsed from its text code, where "1" means gated.
 */
package com.evtetec.datg.android.androidtv.util;

public enum AccessLevel {
    UNGATED("0"),
    GATED("1");

    private final String text;

    AccessLevel(String text) {
        this.text = text;
    }

    /**
     * Unknown or null text falls back to UNGATED, because no constant's code equals it.
     */
    public static AccessLevel fromString(String text) {
        for (AccessLevel level : AccessLevel.values()) {
            if (level.text.equals(text)) {
                return level;
            }
        }

        return UNGATED;
    }
}
