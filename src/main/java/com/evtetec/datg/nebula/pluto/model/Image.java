/*
 * Models one image entry read from a JSON object. It holds an id, a type, the asset URL from the
 * "value" key, pixel size, aspect-ratio text, and quality and format strings mapped onto enums
 * that fall back to OTHER. An instance can also be made empty, with only a type, or from a parcel,
 * and writeToParcel and the Parcel constructor share one field order.
 */
package com.evtetec.datg.nebula.pluto.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtetec.datg.groot.Groot;
import com.evtetec.datg.nebula.config.model.BaseModel;
import com.evtetec.datg.nebula.config.util.ParcelUtil;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an image object with all the information
 */
@SuppressWarnings("WeakerAccess, unused")
public class Image extends BaseModel implements Parcelable {

    private static final String KEY_ID = "id";
    private static final String KEY_TYPE = "type";
    private static final String KEY_VALUE = "value";
    private static final String KEY_WIDTH = "width";
    private static final String KEY_HEIGHT = "height";
    private static final String KEY_RATIO = "ratio";
    private static final String KEY_QUALITY = "quality";
    private static final String KEY_FORMAT = "format";

    public enum Quality {
        OTHER, HIGH, MEDIUM, LOW;

        /**
         * Matching ignores case by lowering the text with Locale.US, so "High" and "HIGH" both
         * give HIGH on any device locale. Any other text logs a warning and returns OTHER.
         */
        public static Quality getQualityFromString(String qualityString) {
            switch (nullGuard(qualityString).toLowerCase(Locale.US)) {
                case "high":
                    return HIGH;
                case "medium":
                    return MEDIUM;
                case "low":
                    return LOW;
                default:
                    Groot.warn("Error getting quality from String: " + qualityString + ". Returning OTHER.");
                    return OTHER;
            }
        }
    }

    public enum Format {
        OTHER, PNG, JPG;

        /**
         * Only "png" and "jpg" are recognised, in any case. For example, "jpeg" or "gif" logs a
         * warning and returns OTHER.
         */
        public static Format getFormatFromString(String formatString) {
            switch (nullGuard(formatString).toLowerCase(Locale.US)) {
                case "png":
                    return PNG;
                case "jpg":
                    return JPG;
                default:
                    Groot.warn("Error getting format from String: " + formatString + ". Returning OTHER.");
                    return OTHER;
            }
        }
    }

    private String id;
    private String type;
    /**
     * Read from the "value" key. It is the only field with a setter.
     */
    private String assetUrl;
    private int width;
    private int height;
    private Quality quality;
    private Format format;
    private String aspectRatio;

    /**
     * Leaves every field null or 0, including quality and format.
     */
    public Image() {
    }

    /**
     * If a lookup throws, the error is logged and every field after it keeps its default. For
     * example, a failure on width leaves height, aspectRatio, quality and format unset.
     */
    public Image(JSONObject jsonObject) {
        try {
            id = jsonString(jsonObject, KEY_ID);
            type = jsonString(jsonObject, KEY_TYPE);
            assetUrl = jsonString(jsonObject, KEY_VALUE);
            width = jsonInt(jsonObject, KEY_WIDTH);
            height = jsonInt(jsonObject, KEY_HEIGHT);
            aspectRatio = jsonString(jsonObject, KEY_RATIO);
            quality = Quality.getQualityFromString(jsonString(jsonObject, KEY_QUALITY));
            format = Format.getFormatFromString(jsonString(jsonObject, KEY_FORMAT));
        } catch (JSONException e) {
            Groot.error("Error parsing Image: " + e.getMessage());
        }
    }

    /**
     * Field order must match writeToParcel, or each later read takes the wrong value.
     */
    private Image(Parcel in) {
        id = in.readString();
        type = in.readString();
        assetUrl = in.readString();
        width = in.readInt();
        height = in.readInt();
        quality = ParcelUtil.readParcelEnum(in, Image.Quality.class);
        format = ParcelUtil.readParcelEnum(in, Image.Format.class);
        aspectRatio = in.readString();
    }

    /**
     * Only the type is set. Quality and format stay null.
     */
    public Image(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getAssetUrl() {
        return assetUrl;
    }

    public void setAssetUrl(String assetUrl) {
        this.assetUrl = assetUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Quality getQuality() {
        return quality;
    }

    public Format getFormat() {
        return format;
    }

    public String getAspectRatio() {
        return aspectRatio;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(assetUrl);
        dest.writeInt(width);
        dest.writeInt(height);
        ParcelUtil.writeParcelEnum(dest, quality);
        ParcelUtil.writeParcelEnum(dest, format);
        dest.writeString(aspectRatio);
    }

    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
        public Image createFromParcel(Parcel source) {
            return new Image(source);
        }

        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    /**
     * Uses getClass, so a subclass instance never equals a plain Image. Enum fields compare by
     * identity.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Image image = (Image) o;

        if (width != image.width) return false;
        if (height != image.height) return false;
        if (id != null ? !id.equals(image.id) : image.id != null) return false;
        if (type != null ? !type.equals(image.type) : image.type != null) return false;
        if (assetUrl != null ? !assetUrl.equals(image.assetUrl) : image.assetUrl != null)
            return false;
        if (quality != image.quality) return false;
        if (format != image.format) return false;
        return aspectRatio != null ? aspectRatio.equals(image.aspectRatio) : image.aspectRatio == null;
    }

    /**
     * Combines the same fields equals compares, with multiplier 31, so equal images hash alike.
     */
    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (assetUrl != null ? assetUrl.hashCode() : 0);
        result = 31 * result + width;
        result = 31 * result + height;
        result = 31 * result + (quality != null ? quality.hashCode() : 0);
        result = 31 * result + (format != null ? format.hashCode() : 0);
        result = 31 * result + (aspectRatio != null ? aspectRatio.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Image{" +
                "id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", assetUrl='" + assetUrl + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", quality=" + quality +
                ", format=" + format +
                ", aspectRatio='" + aspectRatio + '\'' +
                '}';
    }
}
