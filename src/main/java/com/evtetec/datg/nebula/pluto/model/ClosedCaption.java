/*
 * Models a video's closed caption entry, which has no fields. The JSON constructor ignores its
 * input, and parceling writes and reads nothing, so an instance carries no data across a Parcel.
 */
package com.evtetec.datg.nebula.pluto.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtetec.datg.nebula.config.model.BaseModel;

import org.json.JSONObject;

/**
 * The closed caption entry of a video.
 */
public class ClosedCaption extends BaseModel implements Parcelable {

    public ClosedCaption(JSONObject json) {
    }

    private ClosedCaption(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<ClosedCaption> CREATOR = new Parcelable.Creator<ClosedCaption>() {
        @Override
        public ClosedCaption createFromParcel(Parcel in) {
            return new ClosedCaption(in);
        }

        @Override
        public ClosedCaption[] newArray(int size) {
            return new ClosedCaption[size];
        }
    };
}
