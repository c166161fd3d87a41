/*
 * Decodes a promo response: promos holds version, brand, device and build attributes and one
 * Promo, which combines a type, a duration, a widget, a nextvideo record, analytics with a vendor
 * tracker and a click event. Keys prefixed with "@" and the "$" key are bound literally through
 * @SerializedName; fields without the annotation bind to their Java names. Every nested type is an
 * inner class with a no-arg constructor.
 */
package com.android.disney.model;

import com.android.disney.model.subModels.Images;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JSONPromo implements Serializable {
    private static final long serialVersionUID = 1L;

    public JSONPromo() {
    }

    @SerializedName("promos")
    public Promos promos;

    public class Analytics implements Serializable {
        private static final long serialVersionUID = 1L;

        public Analytics() {
        }

        @SerializedName("tracker")
        public Tracker tracker;
    }

    public class Events implements Serializable {
        private static final long serialVersionUID = 1L;

        public Events() {
        }

        @SerializedName("click")
        public String click;
    }

    public class Nextvideo implements Serializable {
        private static final long serialVersionUID = 1L;

        public Nextvideo() {
        }

        @SerializedName("@type")
        public String type;
        @SerializedName("@id")
        public String id;
        @SerializedName("@playlist")
        public String playlist;
        /**
         * These camelCase fields have no annotation, so they bind to keys spelled exactly
         * trackCode, showTitle and so on, unlike the "@"-prefixed keys above.
         */
        public String trackCode;
        public String showTitle;
        public String episodeTitle;
        /**
         * episodeNumber and duration are ints and default to 0 when absent, so 0 can mean missing.
         */
        public int episodeNumber;
        public String prefix;
        public String airdate;
        public int duration;
        public Images thumbnails;
        @SerializedName("@accesslevel")
        public String accesslevel;
    }

    public class Thumbnail implements Serializable {
        private static final long serialVersionUID = 1L;

        public Thumbnail() {
        }

        @SerializedName("@type")
        public String type;
        @SerializedName("@height")
        public String height;
        @SerializedName("$")
        public String url;
        @SerializedName("@width")
        public String width;
    }

    public class Thumbnails implements Serializable {
        private static final long serialVersionUID = 1L;

        public Thumbnails() {
        }

        @SerializedName("thumbnail")
        public Thumbnail thumbnail;
    }

    public class Tracker implements Serializable {
        private static final long serialVersionUID = 1L;

        public Tracker() {
        }

        @SerializedName("@vendor")
        public String vendor;
        @SerializedName("start")
        public String start;
        @SerializedName("end")
        public String end;
        /**
         * Tracker holds start, end and click as opaque strings; nothing here fires or validates
         * them.
         */
        @SerializedName("click")
        public String click;
    }

    public class Widget implements Serializable {
        private static final long serialVersionUID = 1L;

        public Widget() {
        }

        /**
         * Widget size and format come as strings; parse width and height before using them as
         * numbers.
         */
        @SerializedName("@width")
        public String width;
        @SerializedName("@height")
        public String height;
        @SerializedName("@format")
        public String format;
        @SerializedName("@id")
        public String id;
        @SerializedName("asset")
        public String asset;
        @SerializedName("vars")
        public String vars;
    }

    public class Promo implements Serializable {
        private static final long serialVersionUID = 1L;

        public Promo() {
        }

        @SerializedName("@type")
        public String type;
        /**
         * duration is the only numeric field on Promo; a missing key leaves 0.
         */
        @SerializedName("duration")
        public int duration;
        @SerializedName("widget")
        public Widget widget;
        @SerializedName("nextvideo")
        public Nextvideo nextvideo;
        @SerializedName("analytics")
        public Analytics analytics;
        @SerializedName("events")
        public Events events;
    }

    public class Promos implements Serializable {
        private static final long serialVersionUID = 1L;

        public Promos() {
        }

        @SerializedName("@ver")
        public String ver;
        @SerializedName("@brand")
        public String brand;
        @SerializedName("@device")
        public String device;
        @SerializedName("@build")
        public String build;
        /**
         * A single object, not a list: a response carrying an array under "promo" does not fit
         * this field.
         */
        @SerializedName("promo")
        public Promo promo;
    }
}
