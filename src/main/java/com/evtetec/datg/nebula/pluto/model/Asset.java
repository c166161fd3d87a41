/*
 * Models a media asset as a format string and a URL. Both are parsed from a JSON object whose
 * "value" key holds the URL, and the asset is passed between components as a Parcelable.
 */
package com.evtetec.datg.nebula.pluto.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtetec.datg.groot.Groot;
import com.evtetec.datg.nebula.config.model.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

public class Asset extends BaseModel implements Parcelable {

    public static final String KEY_FORMAT = "format";
    public static final String KEY_VALUE = "value";
    private String format;
    private String url;

    /**
     * If reading either key throws JSONException, the error is logged and the asset keeps whatever
     * field was read before it, with the rest left null.
     */
    public Asset(JSONObject json) {
        super();

        try {
            format = jsonString(json, KEY_FORMAT);
            url = jsonString(json, KEY_VALUE);
        } catch (JSONException e) {
            Groot.error("Error parsing Asset: " + e.getMessage());
        }
    }

    /**
     * Protected, so subclasses can call it. Reads format then url, the order writeToParcel writes
     * them.
     */
    protected Asset(Parcel in) {
        format = in.readString();
        url = in.readString();
    }

    public String getFormat() {
        return format;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(format);
        dest.writeString(url);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass is never equal to a
        // plain Asset, even with the same format and url.
        if (o == null || getClass() != o.getClass()) return false;

        Asset asset = (Asset) o;

        if (format != null ? !format.equals(asset.format) : asset.format != null) return false;
        return url != null ? url.equals(asset.url) : asset.url == null;

    }

    @Override
    public int hashCode() {
        int result = format != null ? format.hashCode() : 0;
        result = 31 * result + (url != null ? url.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Asset{" +
                "format='" + format + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

    public static final Creator<Asset> CREATOR = new Creator<Asset>() {
        @Override
        public Asset createFromParcel(Parcel in) {
            return new Asset(in);
        }

        @Override
        public Asset[] newArray(int size) {
            return new Asset[size];
        }
    };
}
