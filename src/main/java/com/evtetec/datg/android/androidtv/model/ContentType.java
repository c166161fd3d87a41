/*
 * Maps a type string to one of six constants, ignoring case. Null or unmatched input falls back to
 * UNDEFINED, and getDescription returns the lowercase string each constant was built with.
 */
package com.evtetec.datg.android.androidtv.model;

public enum ContentType {
    SHOW("show"), VIDEO("video"), EPISODE("episode"), CLIP("clip"), SCHEDULE("schedule"), UNDEFINED("undefined");

    private final String type;

    ContentType(String type) {
        this.type = type;
    }

    /**
     * Example: "Episode" returns EPISODE; null or "movie" returns UNDEFINED.
     */
    public static ContentType getContentTypeBasedOn(String type) {
        for (ContentType contentType : values()) {
            if (contentType.is(type)) {
                return contentType;
            }
        }
        return UNDEFINED;
    }

    public boolean is(String otherType) {
        if ((otherType == null) || !(type.equalsIgnoreCase(otherType))) {
            return false;
        }
        return true;
    }

    public String getDescription() {
        return type;
    }
}
