/*
 * Models an affiliate record parsed from JSON: identity and display fields, a rank, a
 * channel-availability flag, and event settings nested two levels deep. The JSON constructor reads
 * flat keys first, then descends into event.refresh and event.url only when those objects are
 * present. writeToParcel and the private Parcel constructor serialize the same ten fields in the
 * same order, and CREATOR connects that constructor to the Parcelable framework. The class exposes
 * only getters, so its state is fixed after construction.
 */
package com.evtetec.datg.nebula.entitlement.model;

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
    /**
     * Unit and interval are read together from event.refresh, and stay null and 0 when that object
     * is not read.
     */
    private String eventRefreshUnit;
    private int eventRefreshInterval;

    /**
     * Each read can throw JSONException. On the first one, the error is logged and the remaining
     * fields keep their defaults (null, 0 or false), so a partly filled Affiliate is still
     * returned.
     */
    public Affiliate(JSONObject json) {
        try {
            id = jsonString(json, KEY_ID);
            name = jsonString(json, KEY_NAME);
            logoUrl = jsonString(json, KEY_LOGO);
            adsUrl = jsonString(json, KEY_ADS);
            dma = jsonString(json, KEY_DMA);
            rank = jsonInt(json, KEY_RANK);
            isChannelAvailable = jsonBoolean(json, KEY_CHANNEL_AVAILABLE);

            // For {"event":{"refresh":{"unit":"seconds","value":30},"url":{"value":"x"}}}, this
            // sets eventRefreshUnit to "seconds", eventRefreshInterval to 30 and eventUrl to "x".
            // When jsonObject yields null for event, refresh or url, the matching fields are
            // skipped.
            JSONObject event = jsonObject(json, KEY_EVENT);
            if (event != null) {
                JSONObject refresh = jsonObject(event, KEY_REFRESH);
                if (refresh != null) {
                    eventRefreshUnit = jsonString(refresh, KEY_UNIT);
                    eventRefreshInterval = jsonInt(refresh, KEY_VALUE);
                }

                JSONObject url = jsonObject(event, KEY_URL);
                if (url != null) {
                    eventUrl = jsonString(url, KEY_VALUE);
                }
            }
        } catch (JSONException e) {
            Groot.error("Error parsing Affiliate: " + e.getMessage());
        }
    }


    /**
     * Field order must mirror writeToParcel exactly, since a Parcel is read sequentially with no
     * field names.
     */
    private Affiliate(Parcel in) {
        id = in.readString();
        name = in.readString();
        logoUrl = in.readString();
        adsUrl = in.readString();
        dma = in.readString();
        rank = in.readInt();
        // The boolean is stored as one byte, 1 for true and 0 for false, matching writeToParcel;
        // any non-zero byte reads as true.
        isChannelAvailable = in.readByte() != 0;
        eventUrl = in.readString();
        eventRefreshUnit = in.readString();
        eventRefreshInterval = in.readInt();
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
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(logoUrl);
        dest.writeString(adsUrl);
        dest.writeString(dma);
        dest.writeInt(rank);
        dest.writeByte((byte) (isChannelAvailable ? 1 : 0));
        dest.writeString(eventUrl);
        dest.writeString(eventRefreshUnit);
        dest.writeInt(eventRefreshInterval);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Affiliate)) return false;

        Affiliate affiliate = (Affiliate) o;

        // Checks the int fields first, then each string, with null treated as equal only to null.
        // isChannelAvailable is not compared, and hashCode leaves it out too, so the two stay
        // consistent.
        if (rank != affiliate.rank) return false;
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
        // Starts from id's hash and folds in each later field as 31 * result + part, with null
        // strings adding 0. With every string null, rank 2 and interval 5, the steps give 2, 62,
        // 1922 and finally 59587.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (logoUrl != null ? logoUrl.hashCode() : 0);
        result = 31 * result + (adsUrl != null ? adsUrl.hashCode() : 0);
        result = 31 * result + (dma != null ? dma.hashCode() : 0);
        result = 31 * result + rank;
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
                ", eventUrl='" + eventUrl + '\'' +
                ", eventRefreshUnit='" + eventRefreshUnit + '\'' +
                ", eventRefreshInterval=" + eventRefreshInterval +
                '}';
    }

    public static final Parcelable.Creator<Affiliate> CREATOR = new Parcelable.Creator<Affiliate>() {
        public Affiliate createFromParcel(Parcel source) {
            return new Affiliate(source);
        }

        public Affiliate[] newArray(int size) {
            return new Affiliate[size];
        }
    };
}
