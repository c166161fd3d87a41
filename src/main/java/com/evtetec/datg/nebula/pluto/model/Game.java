/*
 * Holds a game's id, type and access level as strings, parsed from JSON or restored from a Parcel.
 * The access level is kept as raw text, so a gated check compares strings. Parcel reading and
 * writing share the order id, type, accessLevel.
 */
package com.evtetec.datg.nebula.pluto.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtetec.datg.groot.Groot;
import com.evtetec.datg.nebula.config.model.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game of a game player module; access level "1" is gated.
 */
public class Game extends BaseModel implements Parcelable {

    private static final String KEY_ID = "id";
    private static final String KEY_TYPE = "type";
    private static final String KEY_ACCESSLEVEL = "accesslevel";

    private String id;
    private String type;
    private String accessLevel;

    public Game(JSONObject json) {
        try {
            id = jsonString(json, KEY_ID);
            type = jsonString(json, KEY_TYPE);
            // Read last, so any earlier failure leaves accessLevel null, not "1".
            accessLevel = jsonString(json, KEY_ACCESSLEVEL);
        } catch (JSONException e) {
            // A failure is logged, not thrown; the Game is still returned with whatever fields
            // were read before it.
            Groot.error("Error parsing Game: " + e.getMessage());
        }
    }

    private Game(Parcel in) {
        // Must mirror writeToParcel line for line. All three values are strings, so a misordering
        // would not fail, only mix them up.
        id = in.readString();
        type = in.readString();
        accessLevel = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getAccessLevel() {
        return accessLevel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(accessLevel);
    }

    public static final Parcelable.Creator<Game> CREATOR = new Parcelable.Creator<Game>() {
        @Override
        public Game createFromParcel(Parcel in) {
            return new Game(in);
        }

        @Override
        public Game[] newArray(int size) {
            return new Game[size];
        }
    };
}
