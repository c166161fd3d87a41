/*
 * Describes one playable asset by its location, format and duration, plus a Type derived from the
 * format. The public constructor computes the Type once from the format string. The Parcel
 * constructor restores the stored Type instead of recomputing it, so it and writeToParcel must
 * keep the same order: asset, format, duration, type. All fields are final, so instances never
 * change after construction.
 */
package com.evtetec.datg.nebula.entitlement.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtetec.datg.groot.Groot;
import com.evtetec.datg.nebula.config.util.ParcelUtil;

import java.util.Locale;

public final class PlayerItem implements Parcelable {
    private final String asset;
    private final String format;
    private final int duration;

    private final Type type;

    public PlayerItem(String asset, String format, int duration) {
        this.asset = asset;
        this.format = format;
        this.duration = duration;

        // The Type is derived only here. Items rebuilt from a Parcel read the stored Type and do
        // not pass through getTypeFromFormat again.
        this.type = Type.getTypeFromFormat(format);
    }

    public PlayerItem(final Parcel in) {
        this.asset = in.readString();
        this.format = in.readString();
        this.duration = in.readInt();
        this.type = ParcelUtil.readParcelEnum(in, Type.class);
    }

    public static final Parcelable.Creator<PlayerItem> CREATOR = new Parcelable.Creator<PlayerItem>() {
        @Override
        public PlayerItem createFromParcel(final Parcel source) {
            return new PlayerItem(source);
        }

        @Override
        public PlayerItem[] newArray(final int size) {
            return new PlayerItem[size];
        }
    };

    public String getAsset() {
        return asset;
    }

    public String getFormat() {
        return format;
    }

    public int getDuration() {
        return duration;
    }

    public Type getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(asset);
        dest.writeString(format);
        dest.writeInt(duration);
        ParcelUtil.writeParcelEnum(dest, type);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;

        // instanceof is enough here because the class is final, so no subclass can make equality
        // asymmetric.
        if (!(o instanceof PlayerItem)) return false;

        final PlayerItem that = (PlayerItem) o;

        if (duration != that.duration) return false;
        if (asset != null ? !asset.equals(that.asset) : that.asset != null) return false;
        if (format != null ? !format.equals(that.format) : that.format != null) return false;
        return type == that.type;
    }

    @Override
    public int hashCode() {
        int result = asset != null ? asset.hashCode() : 0;
        result = 31 * result + (format != null ? format.hashCode() : 0);
        // duration is added directly as an int. For example, with asset, format and type null and
        // duration 30, the steps give 0, then 30, then 31*30+0 = 930.
        result = 31 * result + duration;
        result = 31 * result + (type != null ? type.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PlayerItem{" +
                "asset='" + asset + '\'' +
                ", format='" + format + '\'' +
                ", duration=" + duration +
                ", type=" + type +
                '}';
    }

    public enum Type {
        UNKNOWN, VIDEO, INTERACTIVE;

        /**
         * Matching ignores case by lowering with Locale.US, so "M3U8" and "m3u8" both give VIDEO,
         * whatever the device locale. A null format returns UNKNOWN without logging. Any other
         * unlisted format, such as "mp4", logs an error before returning UNKNOWN.
         */
        public static Type getTypeFromFormat(final String format) {
            if (format == null) {
                return UNKNOWN;
            }

            final Type type;

            switch (format.toLowerCase(Locale.US)) {
                case "m3u8":
                case "ulnk":
                    type = VIDEO;
                    break;
                case "js":
                    type = INTERACTIVE;
                    break;
                default:
                    Groot.error("Error getting Type from format: " + format + ". Returning UNKNOWN.");
                    type = UNKNOWN;
            }

            return type;
        }
    }
}
