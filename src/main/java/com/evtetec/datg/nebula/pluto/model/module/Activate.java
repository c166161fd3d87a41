/*
 * An activate module that adds nothing to LayoutModule. JSON and Parcel construction both go
 * straight to the base, and CREATOR's createFromParcel reaches the private Parcel constructor,
 * which reads only base fields.
 */
package com.evtetec.datg.nebula.pluto.model.module;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * An activate module.
 */
public class Activate extends LayoutModule {

    public Activate(JSONObject json) {
        super(json);
    }

    private Activate(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<Activate> CREATOR = new Parcelable.Creator<Activate>() {
        @Override
        public Activate createFromParcel(Parcel in) {
            return new Activate(in);
        }

        @Override
        public Activate[] newArray(int size) {
            return new Activate[size];
        }
    };
}
