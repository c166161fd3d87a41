/*
 * Stores a user's favorites as a LinkedList of FavoriteInfo entries, readable by both Gson and
 * Java serialization. Each entry pairs a MediaInfo with a long timestamp and a points counter.
 */
package com.android.disney.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.LinkedList;

public class Favorites implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("favoriteList")
    public LinkedList<FavoriteInfo> favoriteList;

    public static class FavoriteInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        @SerializedName("mediaInfo")
        public MediaInfo mediaInfo;

        @SerializedName("date_time")
        public long date_time;

        @SerializedName("points")
        public int points;

        /**
         * A new entry always starts at one point; date_time is stored exactly as given.
         */
        public FavoriteInfo(MediaInfo mediaInfo, long date_time) {
            this.mediaInfo = mediaInfo;
            this.date_time = date_time;
            this.points = 1;
        }

        public MediaInfo getMediaInfo() {
            return mediaInfo;
        }
    }
}
