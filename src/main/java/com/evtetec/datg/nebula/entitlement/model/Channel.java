/*
 * Parses a channel of an entitlement response into an id and a list of VideoAsset entries, and
 * carries the same two values through an Android Parcel. The JSON constructor reaches the stream
 * list through two levels. For example, {"id":"c1","assets":{"asset":[{…},{…}]}} yields two
 * VideoAsset objects. The Parcel constructor and writeToParcel must keep the same field order: id
 * first, then the typed list.
 */
package com.evtetec.datg.nebula.entitlement.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtetec.datg.groot.Groot;
import com.evtetec.datg.nebula.config.model.BaseModel;
import com.evtetec.datg.nebula.config.util.ParcelUtil;
import com.evtetec.datg.nebula.pluto.model.VideoAsset;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A live channel of a play manifest with its stream assets, listed under assets.asset like a
 * video's.
 */
public class Channel extends BaseModel implements Parcelable {

    private static final String KEY_ID = "id";
    private static final String KEY_ASSETS = "assets";
    private static final String KEY_ASSET = "asset";

    private String id;
    private List<VideoAsset> assets;

    public Channel(JSONObject json) {
        try {
            id = jsonString(json, KEY_ID);
            // The assets object is looked up first, then its asset array.
            // getTypedListFromJsonArray builds each entry as a VideoAsset, and the reflection
            // exceptions it can throw are why the catch lists them.
            assets = getTypedListFromJsonArray(jsonArray(jsonObject(json, KEY_ASSETS), KEY_ASSET), VideoAsset.class);
        } catch (JSONException | InvocationTargetException | NoSuchMethodException | IllegalAccessException | InstantiationException e) {
            // A failure is logged, not thrown, so the object still exists. The id keeps any value
            // read before the failure, and assets stays null.
            Groot.error("Error parsing Channel: " + e.getMessage());
        }
    }

    private Channel(Parcel in) {
        id = in.readString();
        // Reads the list with VideoAsset.CREATOR at the same position where writeToParcel writes
        // it, right after the id.
        assets = ParcelUtil.readParcelTypedList(in, VideoAsset.CREATOR);
    }

    public String getId() {
        return id;
    }

    public List<VideoAsset> getAssets() {
        return assets;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        ParcelUtil.writeParcelTypedList(dest, assets);
    }

    public static final Parcelable.Creator<Channel> CREATOR = new Parcelable.Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel in) {
            return new Channel(in);
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };
}
