/*
 * Holds a collection's id and title, parsed from JSON or restored from a Parcel. Both are plain
 * strings, written and read in the same order. A parse failure is logged and leaves the unread
 * fields null instead of throwing.
 */
package com.evtetec.datg.nebula.pluto.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtetec.datg.groot.Groot;
import com.evtetec.datg.nebula.config.model.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The collection a layout or tile is about.
 */
public class Collection extends BaseModel implements Parcelable {

    private static final String KEY_ID = "id";
    private static final String KEY_TITLE = "title";

    private String id;
    private String title;

    public Collection(JSONObject json) {
        try {
            id = jsonString(json, KEY_ID);
            title = jsonString(json, KEY_TITLE);
        } catch (JSONException e) {
            // If the id lookup fails, title is never read, so both stay null. If only the title
            // fails, the id is kept.
            Groot.error("Error parsing Collection: " + e.getMessage());
        }
    }

    private Collection(Parcel in) {
        // The order id then title must match writeToParcel, or the two values swap.
        id = in.readString();
        title = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
    }

    public static final Parcelable.Creator<Collection> CREATOR = new Parcelable.Creator<Collection>() {
        @Override
        public Collection createFromParcel(Parcel in) {
            return new Collection(in);
        }

        @Override
        public Collection[] newArray(int size) {
            return new Collection[size];
        }
    };
}
