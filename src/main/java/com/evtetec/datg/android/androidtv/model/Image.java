/*
 * Holds an image URL; DEFAULT is one shared instance with an empty URL.
 */
package com.evtetec.datg.android.androidtv.model;

public class Image {

    public static final Image DEFAULT = new Image("");

    private String url;

    public Image(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

}
