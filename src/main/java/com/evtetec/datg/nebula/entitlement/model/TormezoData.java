/*
 * Holds three strings, sessionKey, sid and host, read from a JSON object and passed between
 * Android components as a Parcelable. The JSON constructor fills them in order, and the Parcel
 * constructor and writeToParcel move them in the same fixed order. equals, hashCode and toString
 * cover all three.
 */
package com.evtetec.datg.nebula.entitlement.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtetec.datg.groot.Groot;
import com.evtetec.datg.nebula.config.model.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

public class TormezoData extends BaseModel implements Parcelable {

    private static final String KEY_SESSION_KEY = "sessionKey";
    private static final String KEY_SID = "sid";
    private static final String KEY_HOST = "host";

    private String sessionKey;
    private String sid;
    private String host;

    /**
     * Fields are read in the order sessionKey, sid, host; if one read throws, the exception
     * message goes to Groot.error and that field and any after it stay null.
     */
    public TormezoData(JSONObject jsonObject) {
        try {
            sessionKey = jsonString(jsonObject, KEY_SESSION_KEY);
            sid = jsonString(jsonObject, KEY_SID);
            host = jsonString(jsonObject, KEY_HOST);
        } catch (JSONException exception) {
            Groot.error("Error parsing TormezoData: " + exception.getMessage());
        }
    }

    /**
     * Must read in the same order writeToParcel writes (sessionKey, sid, host); swapping two lines
     * would put values into the wrong fields without any error.
     */
    private TormezoData(Parcel in) {
        sessionKey = in.readString();
        sid = in.readString();
        host = in.readString();
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public String getSid() {
        return sid;
    }

    public String getHost() {
        return host;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sessionKey);
        dest.writeString(sid);
        dest.writeString(host);
    }

    @Override public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof TormezoData)) {
            return false;
        }

        TormezoData that = (TormezoData) o;

        if (sessionKey != null ? !sessionKey.equals(that.sessionKey) : that.sessionKey != null) {
            return false;
        }
        if (sid != null ? !sid.equals(that.sid) : that.sid != null) {
            return false;
        }
        return host != null ? host.equals(that.host) : that.host == null;

    }

    /**
     * Combines the three fields with a multiplier of 31, counting null as 0; e.g. sessionKey "a"
     * (hash 97) with sid and host null gives 97 × 31 × 31 = 93217.
     */
    @Override public int hashCode() {
        int result = sessionKey != null ? sessionKey.hashCode() : 0;
        result = 31 * result + (sid != null ? sid.hashCode() : 0);
        result = 31 * result + (host != null ? host.hashCode() : 0);
        return result;
    }

    public static final Parcelable.Creator<TormezoData> CREATOR = new Parcelable.Creator<TormezoData>() {
        public TormezoData createFromParcel(Parcel in) {
            return new TormezoData(in);
        }

        public TormezoData[] newArray(int size) {
            return new TormezoData[size];
        }
    };

    @Override public String toString() {
        return "TormezoData{" +
            "sessionKey='" + sessionKey + '\'' +
            ", sid='" + sid + '\'' +
            ", host='" + host + '\'' +
            '}';
    }
}
