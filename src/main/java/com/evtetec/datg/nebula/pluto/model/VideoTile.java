/*
 * Builds a video tile from JSON or from a Parcel. The Tile base reads its own fields first, then
 * this class adds the optional Video, and CREATOR rebuilds the tile through the private Parcel
 * constructor.
 */
package com.evtetec.datg.nebula.pluto.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtetec.datg.nebula.config.util.ParcelUtil;

import org.json.JSONObject;

/**
 * A tile of type "video", carrying its video.
 */
public class VideoTile extends Tile {

    private static final String KEY_VIDEO = "video";

    private Video video;

    public VideoTile(JSONObject json) {
        super(json);
        // optJSONObject gives null for a missing key or a value that is not an object, so such a
        // tile keeps a null video.
        JSONObject videoJson = json.optJSONObject(KEY_VIDEO);
        if (videoJson != null) {
            video = new Video(videoJson);
        }
    }

    private VideoTile(Parcel in) {
        super(in);
        // Must come after super and match writeToParcel's order, base fields then video, or the
        // Parcel is read out of step.
        video = ParcelUtil.readParcelParcelable(in, Video.class.getClassLoader());
    }

    public Video getVideo() {
        return video;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        ParcelUtil.writeParcelParcelable(dest, video, flags);
    }

    public static final Parcelable.Creator<VideoTile> CREATOR = new Parcelable.Creator<VideoTile>() {
        @Override
        public VideoTile createFromParcel(Parcel in) {
            return new VideoTile(in);
        }

        @Override
        public VideoTile[] newArray(int size) {
            return new VideoTile[size];
        }
    };
}
