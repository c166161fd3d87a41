/*
 * Extends Asset with four strings for a video asset, language, storageId, storageType and ratio,
 * read from JSON and carried in Parcels. Each step first hands off to Asset: the JSON and Parcel
 * constructors call super, and writeToParcel writes Asset's part before its own. equals and
 * hashCode start from the superclass result. Video builds lists of these from an asset array and
 * reads them back through CREATOR.
 */
package com.evtetec.datg.nebula.pluto.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtetec.datg.groot.Groot;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoAsset extends Asset implements Parcelable {

    public static final String KEY_LANGUAGE = "lang";
    public static final String KEY_STORAGE_ID = "storageId";
    public static final String KEY_STORAGE_TYPE = "storageType";
    public static final String KEY_RATIO = "ratio";

    private String language;
    private String storageId;
    private String storageType;
    private String ratio;

    /**
     * Asset's constructor runs on the same JSON first. A failure here is caught and passed to
     * Groot.error, leaving the failing field and those after it null while Asset's fields stay as
     * parsed.
     */
    public VideoAsset(JSONObject jsonObject) {
        super(jsonObject);
        try {
            this.language = jsonString(jsonObject, KEY_LANGUAGE);
            this.storageId = jsonString(jsonObject, KEY_STORAGE_ID);
            this.storageType = jsonString(jsonObject, KEY_STORAGE_TYPE);
            this.ratio = jsonString(jsonObject, KEY_RATIO);
        } catch (JSONException e) {
            Groot.error("Error parsing Video Asset: " + e.getMessage());
        }
    }

    /**
     * super(in) must read Asset's fields first because writeToParcel writes them first; the four
     * strings then follow in the order they are written.
     */
    private VideoAsset(Parcel in) {
        super(in);
        language = in.readString();
        storageId = in.readString();
        storageType = in.readString();
        ratio = in.readString();
    }

    public String getLanguage() {
        return language;
    }

    public String getStorageId() {
        return storageId;
    }

    public String getStorageType() {
        return storageType;
    }

    public String getRatio() {
        return ratio;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(language);
        dest.writeString(storageId);
        dest.writeString(storageType);
        dest.writeString(ratio);
    }

    public static final Parcelable.Creator<VideoAsset> CREATOR = new Parcelable.Creator<VideoAsset>() {
        public VideoAsset createFromParcel(Parcel in) {
            return new VideoAsset(in);
        }

        public VideoAsset[] newArray(int size) {
            return new VideoAsset[size];
        }
    };

    /**
     * Needs an exact class match and super.equals to hold before comparing the four local fields,
     * with two nulls counting as equal.
     */
    @Override public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }

        VideoAsset that = (VideoAsset) o;

        if (language != null ? !language.equals(that.language) : that.language != null) {
            return false;
        }
        if (storageId != null ? !storageId.equals(that.storageId) : that.storageId != null) {
            return false;
        }
        if (storageType != null ? !storageType.equals(that.storageType) : that.storageType != null) {
            return false;
        }
        return ratio != null ? ratio.equals(that.ratio) : that.ratio == null;

    }

    /**
     * Starts from Asset's hash and folds in the four strings with a multiplier of 31, counting
     * null as 0.
     */
    @Override public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (language != null ? language.hashCode() : 0);
        result = 31 * result + (storageId != null ? storageId.hashCode() : 0);
        result = 31 * result + (storageType != null ? storageType.hashCode() : 0);
        result = 31 * result + (ratio != null ? ratio.hashCode() : 0);
        return result;
    }

    /**
     * Lists only the four fields declared here; Asset's fields are not included.
     */
    @Override public String toString() {
        return "VideoAsset{" +
            "language='" + language + '\'' +
            ", storageId='" + storageId + '\'' +
            ", storageType='" + storageType + '\'' +
            ", ratio='" + ratio + '\'' +
            '}';
    }
}
