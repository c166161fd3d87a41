/*
 * Models a tile's link object, which has no fields. The JSON constructor discards its input, and
 * the Parcel constructor and writeToParcel do nothing, so a parceled Link round-trips as an empty
 * instance.
 */
package com.evtetec.datg.nebula.pluto.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtetec.datg.nebula.config.model.BaseModel;

import org.json.JSONObject;

/**
 * The link object of a tile.
 */
public class Link extends BaseModel implements Parcelable {

    public Link(JSONObject json) {
    }

    private Link(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<Link> CREATOR = new Parcelable.Creator<Link>() {
        @Override
        public Link createFromParcel(Parcel in) {
            return new Link(in);
        }

        @Override
        public Link[] newArray(int size) {
            return new Link[size];
        }
    };
}
