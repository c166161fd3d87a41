/*
 * A tile of type "show" that adds an optional Show to the fields Tile handles. The show is
 * parceled after Tile's own data, in the same slot on write and read.
 */
package com.evtetec.datg.nebula.pluto.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtetec.datg.nebula.config.util.ParcelUtil;

import org.json.JSONObject;

/**
 * A tile of type "show", carrying its show.
 */
public class ShowTile extends Tile {

    private static final String KEY_SHOW = "show";

    private Show show;

    public ShowTile(JSONObject json) {
        super(json);
        // optJSONObject yields null for a missing or non-object value, so show stays null and the
        // tile still builds.
        JSONObject showJson = json.optJSONObject(KEY_SHOW);
        if (showJson != null) {
            show = new Show(showJson);
        }
    }

    private ShowTile(Parcel in) {
        super(in);
        // Read after super(in) has consumed Tile's fields, mirroring writeToParcel's
        // super-then-show order.
        show = ParcelUtil.readParcelParcelable(in, Show.class.getClassLoader());
    }

    public Show getShow() {
        return show;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // May write a null show, since the JSON constructor does not require one.
        ParcelUtil.writeParcelParcelable(dest, show, flags);
    }

    public static final Parcelable.Creator<ShowTile> CREATOR = new Parcelable.Creator<ShowTile>() {
        @Override
        public ShowTile createFromParcel(Parcel in) {
            return new ShowTile(in);
        }

        @Override
        public ShowTile[] newArray(int size) {
            return new ShowTile[size];
        }
    };
}
