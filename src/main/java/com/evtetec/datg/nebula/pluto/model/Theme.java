/*
 * Holds a theme's title, parsed from the JSON "title" key or restored from a Parcel. The one
 * string is the entire parcel payload. A parse failure is logged through Groot.error and leaves
 * the title null rather than throwing, so callers must allow a null title.
 */
package com.evtetec.datg.nebula.pluto.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtetec.datg.groot.Groot;
import com.evtetec.datg.nebula.config.model.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A theme of a layout or tile.
 */
public class Theme extends BaseModel implements Parcelable {

    private static final String KEY_TITLE = "title";

    private String title;

    public Theme(JSONObject json) {
        try {
            title = jsonString(json, KEY_TITLE);
        } catch (JSONException e) {
            // The only lookup has failed, so this Theme has no title.
            Groot.error("Error parsing Theme: " + e.getMessage());
        }
    }

    private Theme(Parcel in) {
        // Reads the single string that writeToParcel writes.
        title = in.readString();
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
        dest.writeString(title);
    }

    public static final Parcelable.Creator<Theme> CREATOR = new Parcelable.Creator<Theme>() {
        @Override
        public Theme createFromParcel(Parcel in) {
            return new Theme(in);
        }

        @Override
        public Theme[] newArray(int size) {
            return new Theme[size];
        }
    };
}
