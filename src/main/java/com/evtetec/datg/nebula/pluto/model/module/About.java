/*
 * An about module with no fields of its own. Both constructors hand everything to LayoutModule,
 * and CREATOR rebuilds it from a Parcel through the private constructor, so only the base fields
 * travel.
 */
package com.evtetec.datg.nebula.pluto.model.module;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * An about module.
 */
public class About extends LayoutModule {

    public About(JSONObject json) {
        super(json);
    }

    private About(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<About> CREATOR = new Parcelable.Creator<About>() {
        @Override
        public About createFromParcel(Parcel in) {
            return new About(in);
        }

        @Override
        public About[] newArray(int size) {
            return new About[size];
        }
    };
}
