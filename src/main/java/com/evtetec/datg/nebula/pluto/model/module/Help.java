/*
 * A help module holding nothing beyond LayoutModule's fields. It is built from JSON or a Parcel by
 * delegating to super, and CREATOR is the Parcelable entry point for the latter.
 */
package com.evtetec.datg.nebula.pluto.model.module;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A help module.
 */
public class Help extends LayoutModule {

    public Help(JSONObject json) {
        super(json);
    }

    private Help(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<Help> CREATOR = new Parcelable.Creator<Help>() {
        @Override
        public Help createFromParcel(Parcel in) {
            return new Help(in);
        }

        @Override
        public Help[] newArray(int size) {
            return new Help[size];
        }
    };
}
