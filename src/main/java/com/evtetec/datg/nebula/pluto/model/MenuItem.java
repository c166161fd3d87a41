/*
 * Models a menu module item that carries no fields. The JSON constructor ignores its argument, and
 * writeToParcel and the Parcel constructor write and read nothing, so every restored item is
 * empty.
 */
package com.evtetec.datg.nebula.pluto.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtetec.datg.nebula.config.model.BaseModel;

import org.json.JSONObject;

/**
 * An item of a menu module.
 */
public class MenuItem extends BaseModel implements Parcelable {

    public MenuItem(JSONObject json) {
    }

    private MenuItem(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<MenuItem> CREATOR = new Parcelable.Creator<MenuItem>() {
        @Override
        public MenuItem createFromParcel(Parcel in) {
            return new MenuItem(in);
        }

        @Override
        public MenuItem[] newArray(int size) {
            return new MenuItem[size];
        }
    };
}
