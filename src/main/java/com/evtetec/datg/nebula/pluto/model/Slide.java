/*
 * Models a slideshow slide that has no fields. Its JSON constructor ignores the input, and
 * parceling writes and reads nothing, so a Slide carries no data through a Parcel.
 */
package com.evtetec.datg.nebula.pluto.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtetec.datg.nebula.config.model.BaseModel;

import org.json.JSONObject;

/**
 * A slide of a slideshow module.
 */
public class Slide extends BaseModel implements Parcelable {

    public Slide(JSONObject json) {
    }

    private Slide(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<Slide> CREATOR = new Parcelable.Creator<Slide>() {
        @Override
        public Slide createFromParcel(Parcel in) {
            return new Slide(in);
        }

        @Override
        public Slide[] newArray(int size) {
            return new Slide[size];
        }
    };
}
