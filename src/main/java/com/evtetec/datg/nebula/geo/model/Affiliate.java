/*
 * Holds one affiliate record parsed from a JSON object, including an optional nested event block
 * with a refresh unit, a refresh interval and a URL, and carries it between Android components as
 * a Parcelable. The public constructor reads every field from JSON once. The private Parcel
 * constructor rebuilds the same ten fields in the order writeToParcel emits them, and the getters
 * expose them with no setters. Equality, hashing and the string form all cover the same ten
 * fields, so two instances with matching field values compare equal and hash alike.
 */
package com.evtetec.datg.nebula.geo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtetec.datg.groot.Groot;
import com.evtetec.datg.nebula.config.model.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

public class Affiliate extends BaseModel implements Parcelable {

    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_LOGO = "logo";
    private static final String KEY_ADS = "ads";
    private static final String KEY_DMA = "dma";
    private static final String KEY_RANK = "rank";
    private static final String KEY_CHANNEL_AVAILABLE = "isChannelAvailable";
    private static final String KEY_EVENT = "event";
    private static final String KEY_REFRESH = "refresh";
    private static final String KEY_UNIT = "unit";
    private static final String KEY_VALUE = "value";
    private static final String KEY_URL = "url";

    private String id;
    private String name;
    private String logoUrl;
    private String adsUrl;
    private String dma;
    private int rank;
    private boolean isChannelAvailable;
    private String eventUrl;
    private String eventRefreshUnit;
    private int eventRefreshInterval;

    /**
     * Reads the flat keys first, then the optional event object, shaped as event.refresh.unit,
     * event.refresh.value and event.url.value. The refresh and url sub-objects are each
     * null-checked on their own, so either may be present without the other. A JSONException stops
     * parsing at the failing key and is only logged, so that field and every later one keep their
     * Java default (null, 0 or false) instead of construction failing.
     */
    public Affiliate(JSONObject jsonObject) {
        try {
            this.id = jsonString(jsonObject, KEY_ID);
            this.name = jsonString(jsonObject, KEY_NAME);
            this.logoUrl = jsonString(jsonObject, KEY_LOGO);
            this.adsUrl = jsonString(jsonObject, KEY_ADS);
            this.dma = jsonString(jsonObject, KEY_DMA);
            this.rank = jsonInt(jsonObject, KEY_RANK);
            this.isChannelAvailable = jsonBoolean(jsonObject, KEY_CHANNEL_AVAILABLE);
            JSONObject event = jsonObject(jsonObject, KEY_EVENT);
            if (event != null) {
                JSONObject refresh = jsonObject(event, KEY_REFRESH);
                if (refresh != null) {
                    this.eventRefreshUnit = jsonString(refresh, KEY_UNIT);
                    this.eventRefreshInterval = jsonInt(refresh, KEY_VALUE);
                }
                JSONObject url = jsonObject(event, KEY_URL);
                if (url != null) {
                    // The URL sits one level deeper, under the url object's own value key rather
                    // than directly on event.
                    this.eventUrl = jsonString(url, KEY_VALUE);
                }
            }
        } catch (JSONException exception) {
            Groot.error("Error parsing Affiliate: " + exception.getMessage());
        }
    }

    /**
     * Must read in exactly the order and with the types writeToParcel writes; reordering either
     * side shifts every later value. Any non-zero byte decodes as true.
     */
    private Affiliate(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.logoUrl = in.readString();
        this.adsUrl = in.readString();
        this.dma = in.readString();
        this.rank = in.readInt();
        this.isChannelAvailable = in.readByte() != 0;
        this.eventUrl = in.readString();
        this.eventRefreshUnit = in.readString();
        this.eventRefreshInterval = in.readInt();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getAdsUrl() {
        return adsUrl;
    }

    public String getDma() {
        return dma;
    }

    public int getRank() {
        return rank;
    }

    public boolean isChannelAvailable() {
        return isChannelAvailable;
    }

    public String getEventUrl() {
        return eventUrl;
    }

    public String getEventRefreshUnit() {
        return eventRefreshUnit;
    }

    public int getEventRefreshInterval() {
        return eventRefreshInterval;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.logoUrl);
        dest.writeString(this.adsUrl);
        dest.writeString(this.dma);
        dest.writeInt(this.rank);
        // The flag travels as byte 1 or 0, matching the non-zero test in the Parcel constructor.
        dest.writeByte(this.isChannelAvailable ? (byte) 1 : (byte) 0);
        dest.writeString(this.eventUrl);
        dest.writeString(this.eventRefreshUnit);
        dest.writeInt(this.eventRefreshInterval);
    }

    /**
     * Android rebuilds single instances and arrays through this creator; it only delegates to the
     * private Parcel constructor.
     */
    public static final Creator<Affiliate> CREATOR = new Creator<Affiliate>() {
        @Override
        public Affiliate createFromParcel(Parcel source) {
            return new Affiliate(source);
        }

        @Override
        public Affiliate[] newArray(int size) {
            return new Affiliate[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is compared rather than using instanceof, so an instance of a subclass never
        // equals a plain Affiliate.
        if (o == null || getClass() != o.getClass()) return false;

        Affiliate affiliate = (Affiliate) o;

        // The primitive fields are checked first for a cheap early exit. For the string fields,
        // two nulls count as equal, and null against non-null counts as different.
        if (rank != affiliate.rank) return false;
        if (isChannelAvailable != affiliate.isChannelAvailable) return false;
        if (eventRefreshInterval != affiliate.eventRefreshInterval) return false;
        if (id != null ? !id.equals(affiliate.id) : affiliate.id != null) return false;
        if (name != null ? !name.equals(affiliate.name) : affiliate.name != null) return false;
        if (logoUrl != null ? !logoUrl.equals(affiliate.logoUrl) : affiliate.logoUrl != null)
            return false;
        if (adsUrl != null ? !adsUrl.equals(affiliate.adsUrl) : affiliate.adsUrl != null)
            return false;
        if (dma != null ? !dma.equals(affiliate.dma) : affiliate.dma != null) return false;
        if (eventUrl != null ? !eventUrl.equals(affiliate.eventUrl) : affiliate.eventUrl != null)
            return false;
        return eventRefreshUnit != null ? eventRefreshUnit.equals(affiliate.eventRefreshUnit) : affiliate.eventRefreshUnit == null;

    }

    @Override
    public int hashCode() {
        // Folds the same ten fields as equals into a 31-multiplier chain, with null strings adding
        // 0 and the flag adding 1 or 0, so equal objects always hash equal.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (logoUrl != null ? logoUrl.hashCode() : 0);
        result = 31 * result + (adsUrl != null ? adsUrl.hashCode() : 0);
        result = 31 * result + (dma != null ? dma.hashCode() : 0);
        result = 31 * result + rank;
        result = 31 * result + (isChannelAvailable ? 1 : 0);
        result = 31 * result + (eventUrl != null ? eventUrl.hashCode() : 0);
        result = 31 * result + (eventRefreshUnit != null ? eventRefreshUnit.hashCode() : 0);
        result = 31 * result + eventRefreshInterval;
        return result;
    }

    @Override
    public String toString() {
        return "Affiliate{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", logoUrl='" + logoUrl + '\'' +
                ", adsUrl='" + adsUrl + '\'' +
                ", dma='" + dma + '\'' +
                ", rank=" + rank +
                ", isChannelAvailable=" + isChannelAvailable +
                ", eventUrl='" + eventUrl + '\'' +
                ", eventRefreshUnit='" + eventRefreshUnit + '\'' +
                ", eventRefreshInterval=" + eventRefreshInterval +
                '}';
    }
}
