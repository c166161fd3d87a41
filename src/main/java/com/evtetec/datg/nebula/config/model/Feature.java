/*
 * A named feature with a flat map of parameters parsed from its JSON object, parcelable through
 * ParcelUtil. The JSON constructor fills only params. The name is set afterwards by BaseModel's
 * reflective map helper, which writes the feature's JSON key into the field named name.
 */
package com.evtetec.datg.nebula.config.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.util.ArrayMap;

import com.evtetec.datg.groot.Groot;
import com.evtetec.datg.nebula.config.util.ParcelUtil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class Feature extends BaseModel implements Parcelable {

    /**
     * Renaming this field breaks the reflective lookup that Configuration relies on when building
     * its features map.
     */
    private String name;
    private ArrayMap<String, Object> params;

    public static final Creator<Feature> CREATOR = new Creator<Feature>() {
        @Override
        public Feature createFromParcel(Parcel source) {
            return new Feature(source);
        }

        @Override
        public Feature[] newArray(int size) {
            return new Feature[size];
        }
    };

    private Feature(Parcel in) {
        name = in.readString();
        params = ParcelUtil.readParcelMap(in);
    }

    public Feature(JSONObject json) {
        try {
            //noinspection ConstantConditions
            if (json.length() > 0) {

                // params stays null for an empty JSON object; otherwise it gets one entry per
                // top-level key.
                params = new ArrayMap<>(json.length());

                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = json.get(key);

                    //noinspection ConstantConditions
                    if (value != null) {

                        // Nested objects are flattened into a map of their direct values
                        if (value instanceof JSONObject) {
                            // Only one level is flattened, and values inside the nested object
                            // keep their org.json types. So {"ads":{"on":true,"cfg":{}}} maps
                            // "ads" to an ArrayMap holding on=true and cfg as a JSONObject.
                            JSONObject obj = (JSONObject) value;
                            Iterator<String> innerKeys = obj.keys();
                            ArrayMap<String, Object> map = new ArrayMap<>();
                            while (innerKeys.hasNext()) {
                                String innerKey = innerKeys.next();
                                map.put(innerKey, obj.get(innerKey));
                            }
                            value = map;
                        }

                        // Arrays, strings, numbers, booleans and JSONObject.NULL are stored
                        // unchanged.
                        params.put(key, value);
                    }
                }
            }
        } catch (JSONException e) {
            // A JSONException is logged, leaving params with the entries added so far.
            Groot.error("Error parsing Feature: " + e.getMessage());
        }
    }

    public String getName() {
        return name;
    }

    public ArrayMap<String, Object> getParams() {
        return params;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: name first, then the params map.
        dest.writeString(name);
        ParcelUtil.writeParcelMap(dest, params);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Feature)) return false;

        Feature feature = (Feature) o;

        if (name != null ? !name.equals(feature.name) : feature.name != null) return false;
        return params != null ? params.equals(feature.params) : feature.params == null;

    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (params != null ? params.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Feature{" +
                "name='" + name + '\'' +
                ", params=" + params +
                '}';
    }
}
