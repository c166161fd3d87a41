/*
 * Holds the parsed result of a play response: the video, its channels, ad breaks, entitlement
 * errors, tormezo data and a user id. The JSON constructor walks the response once, reading nested
 * objects and typed lists through the BaseModel helpers. It logs a parse failure instead of
 * throwing it, so callers must expect any getter to return null. The Parcel constructor and
 * writeToParcel work as a pair and must keep the same field order. equals, hashCode and toString
 * cover all six fields.
 */
package com.evtetec.datg.nebula.entitlement.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtetec.datg.groot.Groot;
import com.evtetec.datg.nebula.ads.model.AdBreak;
import com.evtetec.datg.nebula.config.model.BaseModel;
import com.evtetec.datg.nebula.config.util.ParcelUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contains the entitlement and streaming information for a particular video
 * and associated user.
 */
public class PlayManifest extends BaseModel implements Parcelable {
    private static final String KEY_VIDEO = "video";
    private static final String KEY_CHANNELS = "channels";
    private static final String KEY_CHANNEL = "channel";
    private static final String KEY_TORMEZO_DATA = "tormezoData";
    private static final String KEY_ENTITLEMENT = "entitlement";
    private static final String KEY_ERRORS = "errors";
    private static final String KEY_USER = "user";
    private static final String KEY_ID = "id";
    private static final String KEY_ADLIST = "adlist";
    private static final String KEY_ADBREAK = "adbreak";

    public static final Parcelable.Creator<PlayManifest> CREATOR =
            new Parcelable.Creator<PlayManifest>() {
                @Override
                public PlayManifest createFromParcel(Parcel source) {
                    return new PlayManifest(source);
                }

                @Override
                public PlayManifest[] newArray(int size) {
                    return new PlayManifest[size];
                }
            };

    /**
     * Each field is assigned only by the two constructors and no setter exists, so a built
     * instance keeps its values.
     */
    private Video video;
    private List<Channel> channels;
    private TormezoData tormezoData;
    private String userId;
    private List<AdBreak> adBreaks;
    private List<EntitlementError> entitlementErrors;

    /**
     * Every section runs inside one try. If a step throws, the fields assigned before it keep
     * their values, every later field stays null, and the error is only logged.
     */
    public PlayManifest(JSONObject json) {
        try {
            // The video is built only when the key is present; otherwise video stays null.
            if (json.has(KEY_VIDEO)) {
                video = new Video(jsonObject(json, KEY_VIDEO));
            }

            // Ad breaks sit one level down, under "adlist" and then "adbreak", so the list is read
            // from this nested object rather than from json itself.
            JSONObject adList = jsonObject(json, KEY_ADLIST);

            adBreaks = getTypedListFromJsonObject(adList, KEY_ADBREAK, AdBreak.class);

            // AdBreak.filter runs only on a non-null list, so a missing list stays null rather
            // than becoming empty.
            if (adBreaks != null) {
                adBreaks = AdBreak.filter(adBreaks);
            }

            // Channels use the same wrapper pattern: the "channels" object holds the list under
            // the key "channel".
            channels = getTypedListFromJsonObject(jsonObject(json, KEY_CHANNELS), KEY_CHANNEL, Channel.class);

            JSONObject entitlement = jsonObject(json, KEY_ENTITLEMENT);
            // The "tormezoData" object is read from inside "entitlement", not from the top level.
            if (entitlement != null && entitlement.has(KEY_TORMEZO_DATA)) {
                tormezoData = new TormezoData(jsonObject(entitlement, KEY_TORMEZO_DATA));
            }

            // Errors are nested twice under the same key, entitlement.errors.errors, so the inner
            // list is read from the object fetched on the next line.
            if (entitlement != null && entitlement.has(KEY_ERRORS)) {
                JSONObject errors = jsonObject(entitlement, KEY_ERRORS);
                entitlementErrors = getTypedListFromJsonObject(errors, KEY_ERRORS, EntitlementError.class);
            }

            // Only the user's "id" is kept; no other user field is read.
            JSONObject user = jsonObject(json, KEY_USER);
            if (user != null) {
                userId = jsonString(user, KEY_ID);
            }
        } catch (JSONException | InvocationTargetException | InstantiationException |
                IllegalAccessException | NoSuchMethodException e) {
            // The reflective exceptions are caught because calls in the try declare them. Like
            // JSONException, each one ends parsing at the failing step and leaves only a log line.
            Groot.error("Error parsing PlayManifest: " + e.getMessage());
        }
    }

    /**
     * The read order must match writeToParcel exactly: video, channels, adBreaks, errors,
     * tormezoData, userId.
     */
    private PlayManifest(Parcel in) {
        video = (Video) ParcelUtil.readParcelParcelable(in, Video.class.getClassLoader());
        channels = ParcelUtil.readParcelTypedList(in, Channel.CREATOR);
        adBreaks = ParcelUtil.readParcelTypedList(in, AdBreak.CREATOR);
        entitlementErrors = ParcelUtil.readParcelTypedList(in, EntitlementError.CREATOR);
        tormezoData = (TormezoData) ParcelUtil.readParcelParcelable(in, TormezoData.class.getClassLoader());
        userId = in.readString();
    }

    public Video getVideo() {
        return video;
    }

    public List<Channel> getChannels() {
        return channels;
    }

    /**
     * @return tormezo data, or {@code null} if unavailable
     */
    public TormezoData getTormezoData() {
        return tormezoData;
    }

    public String getUserId() {
        return userId;
    }

    public List<AdBreak> getAdBreaks() {
        return adBreaks;
    }

    public List<EntitlementError> getEntitlementErrors() {
        return entitlementErrors;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract the Parcel constructor reads back. Adding or moving one
        // write shifts every later read.
        ParcelUtil.writeParcelParcelable(dest, video, flags);
        ParcelUtil.writeParcelTypedList(dest, channels);
        ParcelUtil.writeParcelTypedList(dest, adBreaks);
        ParcelUtil.writeParcelTypedList(dest, entitlementErrors);
        ParcelUtil.writeParcelParcelable(dest, tormezoData, flags);
        dest.writeString(userId);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is used rather than instanceof, so a subclass instance never equals a plain
        // PlayManifest.
        if (o == null || getClass() != o.getClass()) return false;

        PlayManifest that = (PlayManifest) o;

        if (video != null ? !video.equals(that.video) : that.video != null) return false;
        if (channels != null ? !channels.equals(that.channels) : that.channels != null)
            return false;
        if (tormezoData != null ? !tormezoData.equals(that.tormezoData) : that.tormezoData != null)
            return false;
        if (userId != null ? !userId.equals(that.userId) : that.userId != null) return false;
        if (adBreaks != null ? !adBreaks.equals(that.adBreaks) : that.adBreaks != null)
            return false;
        return entitlementErrors != null ? entitlementErrors.equals(that.entitlementErrors) :
                that.entitlementErrors == null;

    }

    @Override
    public int hashCode() {
        // Fields are folded with multiplier 31 in the same order equals checks them. With every
        // field null, each step gives 31*0+0, so the result is 0.
        int result = video != null ? video.hashCode() : 0;
        result = 31 * result + (channels != null ? channels.hashCode() : 0);
        result = 31 * result + (tormezoData != null ? tormezoData.hashCode() : 0);
        result = 31 * result + (userId != null ? userId.hashCode() : 0);
        result = 31 * result + (adBreaks != null ? adBreaks.hashCode() : 0);
        result = 31 * result + (entitlementErrors != null ? entitlementErrors.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PlayManifest{" +
                "video=" + video +
                ", channels=" + channels +
                ", tormezoData=" + tormezoData +
                ", userId='" + userId + '\'' +
                ", adBreaks=" + adBreaks +
                ", errors=" + entitlementErrors +
                '}';
    }
}
