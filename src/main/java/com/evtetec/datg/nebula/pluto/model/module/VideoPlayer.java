/*
 * Holds the settings of a video player layout module, read from a JSON object and passed between
 * Android components as a Parcelable. The JSON constructor lets the LayoutModule base read the
 * same object first, then fills each field from a fixed key. The Parcel constructor restores the
 * base part and then every field, in the exact order writeToParcel wrote them. equals and hashCode
 * cover the base class and all sixteen fields here, and toString covers only these sixteen, so a
 * new field has to be added to the JSON constructor, both parcel methods and these three.
 */
package com.evtetec.datg.nebula.pluto.model.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtetec.datg.groot.Groot;
import com.evtetec.datg.nebula.config.util.ParcelUtil;
import com.evtetec.datg.nebula.pluto.model.Channel;
import com.evtetec.datg.nebula.pluto.model.ImageBundle;
import com.evtetec.datg.nebula.pluto.model.Video;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayer extends LayoutModule {

    /**
     * Payload keys used only by the JSON constructor, each filling the field of matching name
     * below; changing a value here changes which JSON entry feeds that field.
     */
    private static final String KEY_IMAGES = "images";
    private static final String KEY_PRE_ROLL = "prerollOnResume";
    private static final String KEY_NETWORK_LOGO = "networkLogo";
    private static final String KEY_TUNE_IN_LOGO = "tuneinLogo";
    private static final String KEY_RESUME_EXPIRATION = "resumeExpirationDuration";
    private static final String KEY_RESUME_SUSPENSION = "resumeFromSuspensionExpirationDuration";
    private static final String KEY_HISTORY_INTERVAL = "historyInterval";
    private static final String KEY_AUTH_INTERVAL = "authInterval";
    private static final String KEY_CONTINUE_PROMPT_INTERVAL = "continuePromptInterval";
    private static final String KEY_HALT_AUTH_Z = "haltOnAuthZError";
    private static final String KEY_NOTIFICATION_URL = "notificationURL";
    private static final String KEY_CHANNELS = "channels";
    private static final String KEY_SCRUB_AD_GRACE = "scrubAdGrace";
    private static final String KEY_SCRUB_AD_SKIPPED = "scrubAdSkippedPerAsset";
    private static final String KEY_SCRUB_AD_PERIOD = "scrubAdPerPeriod";
    private static final String KEY_VIDEO = "video";

    /**
     * Null when the payload has no "images" key or when parsing stops before this step; equals and
     * hashCode treat null as a value of its own.
     */
    private ImageBundle images;
    private boolean preRollOnResume;
    private String networkLogo;
    private String tuneInLogo;
    private int resumeExpirationDuration;
    private int resumeFromSuspensionExpirationDuration;
    private int historyInterval;
    private int authInterval;
    private int continuePromptInterval;
    private boolean haltOnAuthZError;
    private String notificationUrl;
    /**
     * Holds the list built from the "channels" array; getChannels returns this same list, not a
     * copy.
     */
    private List<Channel> channels;
    private int scrubAdGrace;
    private int scrubAdSkippedPerAsset;
    private int scrubAdPerPeriod;
    /**
     * Null unless the payload has a "video" object and parsing reached that step.
     */
    private Video video;

    /**
     * The base class reads its part of the payload first, then fields are filled in declaration
     * order. A caught exception at any step ends parsing there, and no exception leaves the
     * constructor. Every field after the failing step keeps its Java default of false, 0 or null.
     * For example, if the channels step throws, the three scrub-ad values stay 0 and video stays
     * null.
     */
    public VideoPlayer(JSONObject json) {
        super(json);

        try {
            // The presence check means a missing key leaves images null and never calls the array
            // reader.
            if (json.has(KEY_IMAGES)) {
                images = new ImageBundle(jsonArray(json, KEY_IMAGES));
            }

            // The typed readers belong to the base class, and it decides what they return for an
            // absent key.
            preRollOnResume = jsonBoolean(json, KEY_PRE_ROLL);
            networkLogo = jsonString(json, KEY_NETWORK_LOGO);
            tuneInLogo = jsonString(json, KEY_TUNE_IN_LOGO);
            resumeExpirationDuration = jsonInt(json, KEY_RESUME_EXPIRATION);
            resumeFromSuspensionExpirationDuration = jsonInt(json, KEY_RESUME_SUSPENSION);
            historyInterval = jsonInt(json, KEY_HISTORY_INTERVAL);
            authInterval = jsonInt(json, KEY_AUTH_INTERVAL);
            continuePromptInterval = jsonInt(json, KEY_CONTINUE_PROMPT_INTERVAL);
            haltOnAuthZError = jsonBoolean(json, KEY_HALT_AUTH_Z);
            notificationUrl = jsonString(json, KEY_NOTIFICATION_URL);

            // Channel.class tells the base helper which element type to build for each array
            // entry. The reflection-related exceptions in the catch are declared by a call inside
            // this block.
            channels = getTypedListFromJsonArray(jsonArray(json, KEY_CHANNELS), Channel.class);

            scrubAdGrace = jsonInt(json, KEY_SCRUB_AD_GRACE);
            scrubAdSkippedPerAsset = jsonInt(json, KEY_SCRUB_AD_SKIPPED);
            scrubAdPerPeriod = jsonInt(json, KEY_SCRUB_AD_PERIOD);

            // Same presence check as for images: without the key, video stays null.
            if (json.has(KEY_VIDEO)) {
                video = new Video(jsonObject(json, KEY_VIDEO));
            }

        } catch (JSONException | NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
            // Only the message is logged, and the caller still gets the partly filled object.
            Groot.error("Error parsing VideoPlayer: " + e.getMessage());
        }
    }

    public ImageBundle getImages() {
        return images;
    }

    public boolean isPreRollOnResume() {
        return preRollOnResume;
    }

    public String getNetworkLogo() {
        return networkLogo;
    }

    public String getTuneInLogo() {
        return tuneInLogo;
    }

    public int getResumeExpirationDuration() {
        return resumeExpirationDuration;
    }

    public int getResumeFromSuspensionExpirationDuration() {
        return resumeFromSuspensionExpirationDuration;
    }

    public int getHistoryInterval() {
        return historyInterval;
    }

    public int getAuthInterval() {
        return authInterval;
    }

    public int getContinuePromptInterval() {
        return continuePromptInterval;
    }

    public boolean isHaltOnAuthZError() {
        return haltOnAuthZError;
    }

    public String getNotificationUrl() {
        return notificationUrl;
    }

    public List<Channel> getChannels() {
        return channels;
    }

    public int getScrubAdGrace() {
        return scrubAdGrace;
    }

    public int getScrubAdSkippedPerAsset() {
        return scrubAdSkippedPerAsset;
    }

    public int getScrubAdPerPeriod() {
        return scrubAdPerPeriod;
    }

    public Video getVideo() {
        return video;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first, and the Parcel constructor calls super(in) first so it reads them
        // back from the same position.
        super.writeToParcel(dest, flags);
        // Every write below must match the read in the private Parcel constructor in both order
        // and type. A Parcel carries no field names, so one mismatch shifts every later value.
        ParcelUtil.writeParcelParcelable(dest, this.images, flags);
        // A boolean is written as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.preRollOnResume ? (byte) 1 : (byte) 0);
        dest.writeString(this.networkLogo);
        dest.writeString(this.tuneInLogo);
        dest.writeInt(this.resumeExpirationDuration);
        dest.writeInt(this.resumeFromSuspensionExpirationDuration);
        dest.writeInt(this.historyInterval);
        dest.writeInt(this.authInterval);
        dest.writeInt(this.continuePromptInterval);
        dest.writeByte(this.haltOnAuthZError ? (byte) 1 : (byte) 0);
        dest.writeString(this.notificationUrl);
        // Read back with Channel.CREATOR, so the elements must be Channel instances.
        ParcelUtil.writeParcelTypedList(dest, this.channels);
        dest.writeInt(this.scrubAdGrace);
        dest.writeInt(this.scrubAdSkippedPerAsset);
        dest.writeInt(this.scrubAdPerPeriod);
        ParcelUtil.writeParcelParcelable(dest, this.video, flags);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Base-class state must also be equal. Because of the getClass check above, a subclass
        // instance never equals a VideoPlayer.
        if (!super.equals(o)) return false;

        VideoPlayer that = (VideoPlayer) o;

        // Primitive comparisons run first, so most mismatches return before any object's equals is
        // called. Two null object fields count as equal.
        return preRollOnResume == that.preRollOnResume
                && resumeExpirationDuration == that.resumeExpirationDuration
                && resumeFromSuspensionExpirationDuration == that.resumeFromSuspensionExpirationDuration
                && historyInterval == that.historyInterval
                && authInterval == that.authInterval
                && continuePromptInterval == that.continuePromptInterval
                && haltOnAuthZError == that.haltOnAuthZError
                && scrubAdGrace == that.scrubAdGrace
                && scrubAdSkippedPerAsset == that.scrubAdSkippedPerAsset
                && scrubAdPerPeriod == that.scrubAdPerPeriod
                && (images != null ? images.equals(that.images) : that.images == null)
                && (networkLogo != null ? networkLogo.equals(that.networkLogo) : that.networkLogo == null)
                && (tuneInLogo != null ? tuneInLogo.equals(that.tuneInLogo) : that.tuneInLogo == null)
                && (notificationUrl != null ? notificationUrl.equals(that.notificationUrl) : that.notificationUrl == null)
                && (channels != null ? channels.equals(that.channels) : that.channels == null)
                && (video != null ? video.equals(that.video) : that.video == null);
    }

    @Override
    public int hashCode() {
        // Starts from the base hash and folds in the same sixteen fields that equals compares,
        // multiplying by 31 at each step, so equal objects get equal hashes. A null field adds 0,
        // a boolean adds 1 or 0, and overflow wraps silently as int arithmetic does.
        int result = super.hashCode();
        result = 31 * result + (images != null ? images.hashCode() : 0);
        result = 31 * result + (preRollOnResume ? 1 : 0);
        result = 31 * result + (networkLogo != null ? networkLogo.hashCode() : 0);
        result = 31 * result + (tuneInLogo != null ? tuneInLogo.hashCode() : 0);
        result = 31 * result + resumeExpirationDuration;
        result = 31 * result + resumeFromSuspensionExpirationDuration;
        result = 31 * result + historyInterval;
        result = 31 * result + authInterval;
        result = 31 * result + continuePromptInterval;
        result = 31 * result + (haltOnAuthZError ? 1 : 0);
        result = 31 * result + (notificationUrl != null ? notificationUrl.hashCode() : 0);
        result = 31 * result + (channels != null ? channels.hashCode() : 0);
        result = 31 * result + scrubAdGrace;
        result = 31 * result + scrubAdSkippedPerAsset;
        result = 31 * result + scrubAdPerPeriod;
        result = 31 * result + (video != null ? video.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Base-class state is not included, and String fields are wrapped in single quotes.
        return "VideoPlayer{" +
                "images=" + images +
                ", preRollOnResume=" + preRollOnResume +
                ", networkLogo='" + networkLogo + '\'' +
                ", tuneInLogo='" + tuneInLogo + '\'' +
                ", resumeExpirationDuration=" + resumeExpirationDuration +
                ", resumeFromSuspensionExpirationDuration=" + resumeFromSuspensionExpirationDuration +
                ", historyInterval=" + historyInterval +
                ", authInterval=" + authInterval +
                ", continuePromptInterval=" + continuePromptInterval +
                ", haltOnAuthZError=" + haltOnAuthZError +
                ", notificationUrl='" + notificationUrl + '\'' +
                ", channels=" + channels +
                ", scrubAdGrace=" + scrubAdGrace +
                ", scrubAdSkippedPerAsset=" + scrubAdSkippedPerAsset +
                ", scrubAdPerPeriod=" + scrubAdPerPeriod +
                ", video=" + video +
                '}';
    }

    /**
     * The Android framework uses this to rebuild a VideoPlayer from a Parcel through the private
     * constructor below.
     */
    public static final Parcelable.Creator<VideoPlayer> CREATOR = new Parcelable.Creator<VideoPlayer>() {
        @Override
        public VideoPlayer createFromParcel(Parcel source) {
            return new VideoPlayer(source);
        }

        @Override
        public VideoPlayer[] newArray(int size) {
            return new VideoPlayer[size];
        }
    };

    /**
     * Mirrors writeToParcel: it reads the base part first, then each field in the same order and
     * with the same type.
     */
    private VideoPlayer(Parcel in) {
        super(in);
        // The class loader lets the nested Parcelable be resolved on read; ImageBundle and Video
        // each pass their own.
        this.images = (ImageBundle) ParcelUtil.readParcelParcelable(in, ImageBundle.class.getClassLoader());
        this.preRollOnResume = in.readByte() != 0;
        this.networkLogo = in.readString();
        this.tuneInLogo = in.readString();
        this.resumeExpirationDuration = in.readInt();
        this.resumeFromSuspensionExpirationDuration = in.readInt();
        this.historyInterval = in.readInt();
        this.authInterval = in.readInt();
        this.continuePromptInterval = in.readInt();
        this.haltOnAuthZError = in.readByte() != 0;
        this.notificationUrl = in.readString();
        this.channels = ParcelUtil.readParcelTypedList(in, Channel.CREATOR);
        this.scrubAdGrace = in.readInt();
        this.scrubAdSkippedPerAsset = in.readInt();
        this.scrubAdPerPeriod = in.readInt();
        this.video = (Video) ParcelUtil.readParcelParcelable(in, Video.class.getClassLoader());
    }
}
