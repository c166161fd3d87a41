/*
 * Holds the message text of one entitlement error, read from a JSON object or restored from a
 * Parcel. A parse failure is logged through Groot.error rather than thrown, which leaves message
 * null, so callers must allow a null message. The single string is the whole parcel payload.
 */
package com.evtetec.datg.nebula.entitlement.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtetec.datg.groot.Groot;
import com.evtetec.datg.nebula.config.model.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An error listed in a play manifest's entitlement errors.
 */
public class EntitlementError extends BaseModel implements Parcelable {

    private static final String KEY_MESSAGE = "message";

    private String message;

    public EntitlementError(JSONObject json) {
        try {
            message = jsonString(json, KEY_MESSAGE);
        } catch (JSONException e) {
            // Only the message lookup can fail here, so after this log the object has no message
            // at all.
            Groot.error("Error parsing EntitlementError: " + e.getMessage());
        }
    }

    private EntitlementError(Parcel in) {
        // Reads back the one string that writeToParcel writes.
        message = in.readString();
    }

    public String getMessage() {
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
    }

    public static final Parcelable.Creator<EntitlementError> CREATOR = new Parcelable.Creator<EntitlementError>() {
        @Override
        public EntitlementError createFromParcel(Parcel in) {
            return new EntitlementError(in);
        }

        @Override
        public EntitlementError[] newArray(int size) {
            return new EntitlementError[size];
        }
    };
}
