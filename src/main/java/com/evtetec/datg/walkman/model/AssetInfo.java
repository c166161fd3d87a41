/*
 * Holds a description of one media asset: audio-only and ad flags, an error flag, two ratings,
 * rating flags, thumbnail and slice values, owner, duration, description and id. It is built
 * either by copying the player library's asset info or by reading a JSONObject, and it travels
 * between Android components as a Parcelable. Both constructors fill the same thirteen fields.
 * writeToParcel and the private Parcel constructor rely on one shared field order. equals,
 * hashCode and toString each cover all thirteen fields.
 */
package com.evtetec.datg.walkman.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtetec.datg.groot.Groot;
import com.tormezo.media.MediaPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class AssetInfo implements Parcelable  {

    /**
     * Key names for the JSONObject constructor only; the Parcel path identifies fields by
     * position, not by key.
     */
    private static final String KEY_AUDIO_ONLY  = "audio_only";
    private static final String KEY_ERROR       = "error";
    private static final String KEY_TV_RATING   = "tv_rating";
    private static final String KEY_MAX_SLICE   = "max_slice";
    private static final String KEY_THUMB_PREFIX = "thumb_prefix";
    private static final String KEY_SLICE_DUR   = "slice_dur";
    private static final String KEY_MOVIE_RATING = "movie_rating";
    private static final String KEY_OWNER       = "owner";
    private static final String KEY_DURATION    = "duration";
    private static final String KEY_DESC        = "desc";
    private static final String KEY_RATING_FLAGS = "rating_flags";
    private static final String KEY_IS_AD       = "is_ad";
    private static final String KEY_ASSET       = "asset";

    private boolean audioOnly;
    private boolean error;
    /**
     * Starts at -1 so that JSON without tv_rating leaves -1 rather than 0; the library-info
     * constructor always overwrites it.
     */
    private int tvRating = -1;
    private int maxSlice;
    private String thumbnailPrefix;
    private double sliceDuration;
    /**
     * Same -1 default as tvRating, kept when movie_rating is absent from the JSON.
     */
    private int movieRating = -1;
    private String ownerId;
    private double duration;
    private String assetDescription;
    private int ratingFlags;
    private boolean isAd;
    private String assetId;

    /**
     * Copies every field straight from the library object, with getOwner feeding ownerId and
     * getAssetID feeding assetId; a null argument throws NullPointerException on the first call.
     */
    @SuppressWarnings("SameParameterValue")
    public AssetInfo(final MediaPlayer.TormezoAssetInfo assetInfo) {
        this.audioOnly = assetInfo.isAudioOnly();
        this.error = assetInfo.hasError();
        this.tvRating = assetInfo.getTvRating();
        this.maxSlice = assetInfo.getMaxSlice();
        this.thumbnailPrefix = assetInfo.getThumbnailPrefix();
        this.sliceDuration = assetInfo.getSliceDuration();
        this.movieRating = assetInfo.getMovieRating();
        this.ownerId = assetInfo.getOwner();
        this.duration = assetInfo.getDuration();
        this.assetDescription = assetInfo.getDescription();
        this.ratingFlags = assetInfo.getRatingFlags();
        this.isAd = assetInfo.isAd();
        this.assetId = assetInfo.getAssetID();
    }

    /**
     * Reads each key only when it is present, so absent keys leave the field defaults: false, 0,
     * 0.0, null, or -1 for the two ratings.
     */
    public AssetInfo(final JSONObject jsonObject) {
        try {
            // The three boolean keys arrive as integers, and any nonzero value means true. An
            // explicit JSON null is skipped, so the field stays false instead of getInt throwing.
            if (jsonObject.has(KEY_AUDIO_ONLY) && !jsonObject.isNull(KEY_AUDIO_ONLY)) {
                audioOnly = jsonObject.getInt(KEY_AUDIO_ONLY) != 0;
            }
            if (jsonObject.has(KEY_ERROR) && !jsonObject.isNull(KEY_ERROR)) {
                error = jsonObject.getInt(KEY_ERROR) != 0;
            }
            // From here on, the keys other than is_ad are not null-checked, so a JSON null for an
            // int or double key reaches getInt or getDouble and throws JSONException.
            if (jsonObject.has(KEY_TV_RATING)) {
                tvRating = jsonObject.getInt(KEY_TV_RATING);
            }
            if (jsonObject.has(KEY_MAX_SLICE)) {
                maxSlice = jsonObject.getInt(KEY_MAX_SLICE);
            }
            if (jsonObject.has(KEY_THUMB_PREFIX)) {
                thumbnailPrefix = jsonObject.getString(KEY_THUMB_PREFIX);
            }
            if (jsonObject.has(KEY_SLICE_DUR)) {
                sliceDuration = jsonObject.getDouble(KEY_SLICE_DUR);
            }
            if (jsonObject.has(KEY_MOVIE_RATING)) {
                movieRating = jsonObject.getInt(KEY_MOVIE_RATING);
            }
            if (jsonObject.has(KEY_OWNER)) {
                ownerId = jsonObject.getString(KEY_OWNER);
            }
            if (jsonObject.has(KEY_DURATION)) {
                duration = jsonObject.getDouble(KEY_DURATION);
            }
            if (jsonObject.has(KEY_DESC)) {
                assetDescription = jsonObject.getString(KEY_DESC);
            }
            if (jsonObject.has(KEY_RATING_FLAGS)) {
                ratingFlags = jsonObject.getInt(KEY_RATING_FLAGS);
            }
            if (jsonObject.has(KEY_IS_AD) && !jsonObject.isNull(KEY_IS_AD)) {
                isAd = jsonObject.getInt(KEY_IS_AD) != 0;
            }
            if (jsonObject.has(KEY_ASSET)) {
                assetId = jsonObject.getString(KEY_ASSET);
            }
        } catch (JSONException e) {
            Groot.error("Error parsing AssetInfo: " + e.getMessage());
        }
    }

    public boolean isAudioOnly() {
        return audioOnly;
    }

    public boolean hasError() {
        return error;
    }

    public int getTvRating() {
        return tvRating;
    }

    public int getMaxSlice() {
        return maxSlice;
    }

    public String getThumbnailPrefix() {
        return thumbnailPrefix;
    }

    public double getSliceDuration() {
        return sliceDuration;
    }

    public int getMovieRating() {
        return movieRating;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public double getDuration() {
        return duration;
    }

    public String getAssetDescription() {
        return assetDescription;
    }

    public int getRatingFlags() {
        return ratingFlags;
    }

    public boolean isAd() {
        return isAd;
    }

    public String getAssetId() {
        return assetId;
    }

    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    @Override public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean goes out as one byte, 1 or 0. Parcel values are read back purely by
        // position, so this order must match the private constructor exactly, or fields will shift
        // into the wrong slots.
        dest.writeByte(audioOnly ? (byte) 1 : (byte) 0);
        dest.writeByte(error ? (byte) 1 : (byte) 0);
        dest.writeInt(this.tvRating);
        dest.writeInt(this.maxSlice);
        // Parcel.writeString accepts null, and readString returns it as null, so null strings
        // survive the round trip.
        dest.writeString(this.thumbnailPrefix);
        dest.writeDouble(this.sliceDuration);
        dest.writeInt(this.movieRating);
        dest.writeString(this.ownerId);
        dest.writeDouble(this.duration);
        dest.writeString(this.assetDescription);
        dest.writeInt(this.ratingFlags);
        dest.writeByte(isAd ? (byte) 1 : (byte) 0);
        dest.writeString(this.assetId);
    }

    /**
     * Reads fields in the order writeToParcel wrote them, treating any nonzero byte as true.
     */
    private AssetInfo(Parcel in) {
        this.audioOnly = in.readByte() != 0;
        this.error = in.readByte() != 0;
        this.tvRating = in.readInt();
        this.maxSlice = in.readInt();
        this.thumbnailPrefix = in.readString();
        this.sliceDuration = in.readDouble();
        this.movieRating = in.readInt();
        this.ownerId = in.readString();
        this.duration = in.readDouble();
        this.assetDescription = in.readString();
        this.ratingFlags = in.readInt();
        this.isAd = in.readByte() != 0;
        this.assetId = in.readString();
    }

    /**
     * Android uses this factory to rebuild instances through the private Parcel constructor and to
     * allocate typed arrays of the requested size.
     */
    public static final Parcelable.Creator<AssetInfo> CREATOR = new Parcelable.Creator<AssetInfo>() {
        public AssetInfo createFromParcel(Parcel source) {
            return new AssetInfo(source);
        }

        public AssetInfo[] newArray(int size) {
            return new AssetInfo[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof rejects null and admits subclasses, comparing only the fields declared here.
        if (!(o instanceof AssetInfo)) return false;

        AssetInfo assetInfo = (AssetInfo) o;

        if (audioOnly != assetInfo.audioOnly) return false;
        if (error != assetInfo.error) return false;
        if (tvRating != assetInfo.tvRating) return false;
        if (maxSlice != assetInfo.maxSlice) return false;
        // Double.compare rather than == makes NaN equal to NaN and keeps 0.0 apart from -0.0,
        // which matches the doubleToLongBits values that hashCode uses.
        if (Double.compare(assetInfo.sliceDuration, sliceDuration) != 0) return false;
        if (movieRating != assetInfo.movieRating) return false;
        if (Double.compare(assetInfo.duration, duration) != 0) return false;
        if (ratingFlags != assetInfo.ratingFlags) return false;
        if (isAd != assetInfo.isAd) return false;
        // Each string field counts as equal only if both are null or both are equal by
        // String.equals.
        if (thumbnailPrefix != null ? !thumbnailPrefix.equals(assetInfo.thumbnailPrefix)
            : assetInfo.thumbnailPrefix != null) {
            return false;
        }
        if (ownerId != null ? !ownerId.equals(assetInfo.ownerId) : assetInfo.ownerId != null)
            return false;
        if (assetDescription != null ? !assetDescription.equals(assetInfo.assetDescription)
            : assetInfo.assetDescription != null) {
            return false;
        }
        return assetId != null ? assetId.equals(assetInfo.assetId) : assetInfo.assetId == null;
    }

    @Override
    public int hashCode() {
        // Folds the same fields that equals compares, in a fixed order with multiplier 31, so
        // equal objects always hash alike.
        int result;
        long temp;
        result = (audioOnly ? 1 : 0);
        result = 31 * result + (error ? 1 : 0);
        result = 31 * result + tvRating;
        result = 31 * result + maxSlice;
        result = 31 * result + (thumbnailPrefix != null ? thumbnailPrefix.hashCode() : 0);
        // Each double is reduced from 64 bits to 32 by xoring its high and low halves. For
        // example, 1.0 has the bits 0x3FF0000000000000, which gives 0x3FF00000 xor 0, that is
        // 0x3FF00000.
        temp = Double.doubleToLongBits(sliceDuration);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + movieRating;
        result = 31 * result + (ownerId != null ? ownerId.hashCode() : 0);
        temp = Double.doubleToLongBits(duration);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (assetDescription != null ? assetDescription.hashCode() : 0);
        result = 31 * result + ratingFlags;
        result = 31 * result + (isAd ? 1 : 0);
        result = 31 * result + (assetId != null ? assetId.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null prints as 'null', the same as the
        // literal text "null".
        return "AssetInfo{" +
            "audioOnly=" + audioOnly +
            ", error=" + error +
            ", tvRating=" + tvRating +
            ", maxSlice=" + maxSlice +
            ", thumbnailPrefix='" + thumbnailPrefix + '\'' +
            ", sliceDuration=" + sliceDuration +
            ", movieRating=" + movieRating +
            ", ownerId='" + ownerId + '\'' +
            ", duration=" + duration +
            ", assetDescription='" + assetDescription + '\'' +
            ", ratingFlags=" + ratingFlags +
            ", isAd=" + isAd +
            ", assetId='" + assetId + '\'' +
            '}';
    }
}
