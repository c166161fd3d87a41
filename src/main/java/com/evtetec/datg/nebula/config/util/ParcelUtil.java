/*
 * Static helpers that write nullable values to an Android Parcel and read them back, so that null
 * survives the round trip. Each list, map and Parcelable writer puts a presence byte first: 0 for
 * null, or 1 followed by the payload. Its matching reader consumes that byte before deciding
 * whether to read more. Enums use a single int instead. A reader must be called at the same
 * position and in the same order as its writer.
 */
package com.evtetec.datg.nebula.config.util;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.util.ArrayMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ParcelUtil {

    private static final byte FALSE_BYTE = (byte) 0;

    private static final byte TRUE_BYTE = (byte) 1;


    public static <T extends Parcelable> void writeParcelTypedList(Parcel dest, List<T> value) {
        if (value == null) {
            dest.writeByte(FALSE_BYTE);
        } else {
            dest.writeByte(TRUE_BYTE);
            dest.writeTypedList(value);
        }
    }

    /**
     * A null list round-trips as null, while an empty list writes 1 and comes back as a new empty
     * ArrayList.
     */
    public static <T> List<T> readParcelTypedList(Parcel in, Parcelable.Creator<T> creator) {
        List<T> value = null;
        if (in.readByte() == TRUE_BYTE) {
            value = new ArrayList<>();
            in.readTypedList(value, creator);
        }

        return value;
    }

    public static <T> void writeParcelList(Parcel dest, List<T> value) {
        if (value == null) {
            dest.writeByte(FALSE_BYTE);
        } else {
            dest.writeByte(TRUE_BYTE);
            dest.writeList(value);
        }
    }

    public static <T> List<T> readParcelList(Parcel in, ClassLoader loader) {
        List<T> value = null;
        if (in.readByte() == TRUE_BYTE) {
            value = new ArrayList<>();
            in.readList(value, loader);
        }

        return value;
    }

    public static <K, V> void writeParcelMap(Parcel dest, Map<K, V> value) {
        if (value == null) {
            dest.writeByte(FALSE_BYTE);
        } else {
            dest.writeByte(TRUE_BYTE);
            dest.writeMap(value);
        }
    }

    public static <K, V> ArrayMap<K, V> readParcelMap(Parcel in) {
        ArrayMap<K, V> value = null;
        if (in.readByte() == TRUE_BYTE) {
            value = new ArrayMap<>();
            // Keys and values are read with the class loader that loaded ArrayMap.
            in.readMap(value, ArrayMap.class.getClassLoader());
        }

        return value;
    }

    public static void writeParcelEnum(Parcel dest, Enum value) {
        if (value == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(value.ordinal());
        }
    }

    public static <T extends Enum<T>> T readParcelEnum(Parcel in, Class<T> e) {
        int value = in.readInt();

        // Indexes the enum's constants by the stored ordinal; for example, 2 gives the third
        // constant. Any negative value gives null, and an ordinal at or beyond the constant count
        // throws ArrayIndexOutOfBoundsException.
        return value < 0 ? null : e.getEnumConstants()[value];
    }

    public static void writeParcelParcelable(Parcel dest, Parcelable value, int flags) {
        if (value == null) {
            dest.writeByte(FALSE_BYTE);
        } else {
            dest.writeByte(TRUE_BYTE);
            dest.writeParcelable(value, flags);
        }
    }

    public static <T extends Parcelable> T readParcelParcelable(Parcel in, ClassLoader loader) {
        T value = null;
        if (in.readByte() == TRUE_BYTE) {
            value = in.readParcelable(loader);
        }

        return value;
    }
}
