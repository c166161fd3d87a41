/*
 * Holds the optional share section of a JSON object and carries it across Android Parcels. The
 * JSON constructor builds a Share only when the "share" key is present, so share stays null
 * otherwise. The Parcel constructor and writeToParcel move that one field through ParcelUtil, and
 * equals and hashCode treat two null shares as equal.
 */
package com.evtetec.datg.nebula.entitlement.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtetec.datg.groot.Groot;
import com.evtetec.datg.nebula.config.model.BaseModel;
import com.evtetec.datg.nebula.config.util.ParcelUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Social extends BaseModel implements Parcelable {

    public static final String KEY_SHARE = "share";
    private Share share;

    /**
     * A JSONException while building the Share is caught and its message passed to Groot.error,
     * leaving share null rather than throwing to the caller.
     */
    public Social(JSONObject jsonObject) {
        try {
            if (jsonObject.has(KEY_SHARE)) {
                share = new Share(jsonObject(jsonObject, KEY_SHARE));
            }
        } catch (JSONException exception) {
            Groot.error("Error parsing Social: " + exception.getMessage());
        }
    }

    /**
     * Reads back exactly the one value writeToParcel wrote; Share's class loader is passed so the
     * nested Parcelable can be rebuilt.
     */
    private Social(Parcel in) {
        share = (Share) ParcelUtil.readParcelParcelable(in, Share.class.getClassLoader());
    }

    public Share getShare() {
        return share;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtil.writeParcelParcelable(dest, share, flags);
    }

    public static final Parcelable.Creator<Social> CREATOR = new Parcelable.Creator<Social>() {
        public Social createFromParcel(Parcel in) {
            return new Social(in);
        }

        public Social[] newArray(int size) {
            return new Social[size];
        }
    };

    @Override public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Social)) {
            return false;
        }

        Social social = (Social) o;

        return share != null ? share.equals(social.share) : social.share == null;

    }

    @Override public int hashCode() {
        return share != null ? share.hashCode() : 0;
    }

    @Override public String toString() {
        return "Social{" + "share=" + share + '}';
    }
}
