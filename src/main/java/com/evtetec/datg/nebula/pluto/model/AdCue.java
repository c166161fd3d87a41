/*
 * Models an ad cue point that has no fields. The JSON constructor ignores its argument, and the
 * Parcel constructor and writeToParcel read and write nothing, so the two stay symmetric.
 */
package com.evtetec.datg.nebula.pluto.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtetec.datg.nebula.config.model.BaseModel;

import org.json.JSONObject;

/**
 * An ad cue point of a video.
 */
public class AdCue extends BaseModel implements Parcelable {

    public AdCue(JSONObject json) {
    }

    private AdCue(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added must be written here in the same order the Parcel constructor reads it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<AdCue> CREATOR = new Parcelable.Creator<AdCue>() {
        @Override
        public AdCue createFromParcel(Parcel in) {
            return new AdCue(in);
        }

        @Override
        public AdCue[] newArray(int size) {
            return new AdCue[size];
        }
    };
}
