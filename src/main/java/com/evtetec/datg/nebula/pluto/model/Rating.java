/*
 * Holds a video's tv rating value and its descriptors, both kept as plain strings. They are parsed
 * from JSON or restored from a Parcel. Descriptors stay one unsplit string, exactly as read. Parse
 * failures are logged and leave unread fields null.
 */
package com.evtetec.datg.nebula.pluto.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtetec.datg.groot.Groot;
import com.evtetec.datg.nebula.config.model.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tv rating of a video: its value (e.g. "TV-PG") and descriptors.
 */
public class Rating extends BaseModel implements Parcelable {

    private static final String KEY_VALUE = "value";
    private static final String KEY_DESCRIPTORS = "descriptors";

    private String value;
    /**
     * A single string, not a list. Any splitting of the descriptors is left to the reader.
     */
    private String descriptors;

    public Rating(JSONObject json) {
        try {
            value = jsonString(json, KEY_VALUE);
            descriptors = jsonString(json, KEY_DESCRIPTORS);
        } catch (JSONException e) {
            // A failure on value skips descriptors, leaving both null. A failure on descriptors
            // keeps the value.
            Groot.error("Error parsing Rating: " + e.getMessage());
        }
    }

    private Rating(Parcel in) {
        // Reads value then descriptors, the order writeToParcel writes them.
        value = in.readString();
        descriptors = in.readString();
    }

    public String getValue() {
        return value;
    }

    public String getDescriptors() {
        return descriptors;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        dest.writeString(descriptors);
    }

    public static final Parcelable.Creator<Rating> CREATOR = new Parcelable.Creator<Rating>() {
        @Override
        public Rating createFromParcel(Parcel in) {
            return new Rating(in);
        }

        @Override
        public Rating[] newArray(int size) {
            return new Rating[size];
        }
    };
}
