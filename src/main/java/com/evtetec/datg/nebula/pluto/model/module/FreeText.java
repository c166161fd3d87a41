/*
 * A free text module carrying only what LayoutModule reads. Both constructors delegate to the base
 * class, and CREATOR builds instances and arrays for the Parcelable machinery through the private
 * Parcel constructor.
 */
package com.evtetec.datg.nebula.pluto.model.module;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A free text module.
 */
public class FreeText extends LayoutModule {

    public FreeText(JSONObject json) {
        super(json);
    }

    private FreeText(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<FreeText> CREATOR = new Parcelable.Creator<FreeText>() {
        @Override
        public FreeText createFromParcel(Parcel in) {
            return new FreeText(in);
        }

        @Override
        public FreeText[] newArray(int size) {
            return new FreeText[size];
        }
    };
}
