/*
 * Holds a live channel's id, title, access level, affiliate id and tv rating, all as strings. They
 * are parsed from JSON or restored from a Parcel in a fixed order. Access level stays raw text, so
 * it is compared as a string, not parsed as a number.
 */
package com.evtetec.datg.nebula.pluto.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtetec.datg.groot.Groot;
import com.evtetec.datg.nebula.config.model.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A live channel of a video player module; access level "1" is gated.
 */
public class Channel extends BaseModel implements Parcelable {

    private static final String KEY_ID = "id";
    private static final String KEY_TITLE = "title";
    private static final String KEY_ACCESSLEVEL = "accesslevel";
    /**
     * This key is camelCase while the others are lowercase. JSON keys match case-sensitively, so
     * "affiliateid" would not be found.
     */
    private static final String KEY_AFFILIATEID = "affiliateId";
    private static final String KEY_TVRATING = "tvrating";

    private String id;
    private String title;
    private String accessLevel;
    private String affiliateId;
    private String tvRating;

    public Channel(JSONObject json) {
        try {
            id = jsonString(json, KEY_ID);
            title = jsonString(json, KEY_TITLE);
            accessLevel = jsonString(json, KEY_ACCESSLEVEL);
            affiliateId = jsonString(json, KEY_AFFILIATEID);
            tvRating = jsonString(json, KEY_TVRATING);
        } catch (JSONException e) {
            // Fields read before a failing lookup keep their values, and the rest stay null. For
            // example, a failure on title leaves accessLevel, affiliateId and tvRating null.
            Groot.error("Error parsing Channel: " + e.getMessage());
        }
    }

    private Channel(Parcel in) {
        // Reads in exactly the order writeToParcel writes: id, title, accessLevel, affiliateId,
        // tvRating. Swapping two lines would silently swap their values.
        id = in.readString();
        title = in.readString();
        accessLevel = in.readString();
        affiliateId = in.readString();
        tvRating = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAccessLevel() {
        return accessLevel;
    }

    public String getAffiliateId() {
        return affiliateId;
    }

    public String getTvRating() {
        return tvRating;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(accessLevel);
        dest.writeString(affiliateId);
        dest.writeString(tvRating);
    }

    public static final Parcelable.Creator<Channel> CREATOR = new Parcelable.Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel in) {
            return new Channel(in);
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };
}
