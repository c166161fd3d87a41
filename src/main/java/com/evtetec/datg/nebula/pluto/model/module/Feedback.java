/*
 * A feedback module whose data all lives in LayoutModule. Its JSON and Parcel constructors only
 * call super, and CREATOR restores it from a Parcel by way of the private constructor.
 */
package com.evtetec.datg.nebula.pluto.model.module;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A feedback module.
 */
public class Feedback extends LayoutModule {

    public Feedback(JSONObject json) {
        super(json);
    }

    private Feedback(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<Feedback> CREATOR = new Parcelable.Creator<Feedback>() {
        @Override
        public Feedback createFromParcel(Parcel in) {
            return new Feedback(in);
        }

        @Override
        public Feedback[] newArray(int size) {
            return new Feedback[size];
        }
    };
}
