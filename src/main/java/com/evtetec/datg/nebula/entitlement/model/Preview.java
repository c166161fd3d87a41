/*
 * Holds a preview's refresh rate, type and asset URL, read from the "refresh", "type" and "value"
 * keys of a JSON object. It is carried across Parcels in that same field order, and equals and
 * hashCode compare all three fields.
 */
package com.evtetec.datg.nebula.entitlement.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtetec.datg.groot.Groot;
import com.evtetec.datg.nebula.config.model.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model class for Previews
 */
public class Preview extends BaseModel implements Parcelable {
    private static final String KEY_REFRESH = "refresh";
    private static final String KEY_TYPE = "type";
    private static final String KEY_VALUE = "value";

    public static final Parcelable.Creator<Preview> CREATOR = new Parcelable.Creator<Preview>() {
        @Override
        public Preview createFromParcel(Parcel source) {
            return new Preview(source);
        }

        @Override
        public Preview[] newArray(int size) {
            return new Preview[size];
        }
    };
    private int refreshRate;
    private String type;
    private String assetUrl;

    /**
     * All three reads share one try. A failure while reading "refresh" leaves refreshRate at 0 and
     * both strings null, and only a log line records it.
     */
    public Preview(JSONObject json) {
        try {
            refreshRate = jsonInt(json, KEY_REFRESH);
            type = jsonString(json, KEY_TYPE);
            assetUrl = jsonString(json, KEY_VALUE);
        } catch (JSONException e) {
            Groot.error("Error parsing Preview: " + e.getMessage());
        }
    }

    /**
     * Reads in the order writeToParcel writes: refreshRate, type, assetUrl. Reordering either side
     * misassigns the two strings.
     */
    private Preview(Parcel in) {
        refreshRate = in.readInt();
        type = in.readString();
        assetUrl = in.readString();
    }

    public int getRefreshRate() {
        return refreshRate;
    }

    public String getType() {
        return type;
    }

    public String getAssetUrl() {
        return assetUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(refreshRate);
        dest.writeString(type);
        dest.writeString(assetUrl);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Preview)) return false;

        Preview preview = (Preview) o;

        if (refreshRate != preview.refreshRate) return false;
        if (type != null ? !type.equals(preview.type) : preview.type != null) return false;
        return assetUrl != null ? assetUrl.equals(preview.assetUrl) : preview.assetUrl == null;

    }

    @Override
    public int hashCode() {
        // The hash starts from refreshRate itself. For example, refreshRate 5 with type and
        // assetUrl null gives 5, then 155, then 4805.
        int result = refreshRate;
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (assetUrl != null ? assetUrl.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Preview{" +
                "refreshRate=" + refreshRate +
                ", type='" + type + '\'' +
                ", assetUrl='" + assetUrl + '\'' +
                '}';
    }
}
