/*
 * Holds one theme video's id, loop count, asset list and a downloaded flag, built either from a
 * JSON object or from a Parcel. The JSON constructor fills only id, loop and assets, so downloaded
 * starts false until setDownloaded changes it, yet the flag still travels through the Parcel and
 * counts in equals and hashCode. writeToParcel and the private Parcel constructor must keep the
 * same field order.
 */
package com.evtetec.datg.nebula.pluto.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtetec.datg.groot.Groot;
import com.evtetec.datg.nebula.config.model.BaseModel;
import com.evtetec.datg.nebula.config.util.ParcelUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class ThemeVideo extends BaseModel implements Parcelable {

    private String id;
    private int loop;
    private List<Asset> assets;
    /**
     * Never read from JSON; only setDownloaded or the Parcel constructor sets it.
     */
    private boolean downloaded;

    /**
     * Android's Parcel machinery looks up this static field to rebuild instances and arrays
     * written by writeToParcel.
     */
    public static final Creator<ThemeVideo> CREATOR = new Creator<ThemeVideo>() {
        @Override
        public ThemeVideo createFromParcel(Parcel in) {
            return new ThemeVideo(in);
        }

        @Override
        public ThemeVideo[] newArray(int size) {
            return new ThemeVideo[size];
        }
    };

    private static final String KEY_ID = "id";
    private static final String KEY_LOOP = "loop";
    private static final String KEY_ASSETS = "assets";

    /**
     * Any parse or reflection exception is logged and swallowed, so the object survives with the
     * fields set before the failure and Java defaults (null, 0, false) for the rest.
     */
    public ThemeVideo(final JSONObject json) {
        try {
            id = jsonString(json, KEY_ID);
            loop = jsonInt(json, KEY_LOOP);
            assets = getTypedListFromJsonArray(jsonArray(json, KEY_ASSETS), Asset.class);
        } catch (JSONException | InstantiationException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Groot.error("Error parsing ThemeVideo: " + e.getMessage());
        }
    }

    private ThemeVideo(Parcel in) {
        id = in.readString();
        loop = in.readInt();
        assets = ParcelUtil.readParcelTypedList(in, Asset.CREATOR);
        // One byte holds the flag: 0 reads as false, any other value as true.
        downloaded = in.readByte() != 0;
    }

    public String getId() {
        return id;
    }

    public int getLoop() {
        return loop;
    }

    public List<Asset> getAssets() {
        return assets;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(loop);
        ParcelUtil.writeParcelTypedList(dest, assets);
        dest.writeByte((byte) (downloaded ? 1 : 0));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ThemeVideo that = (ThemeVideo) o;

        if (loop != that.loop) return false;
        if (downloaded != that.downloaded) return false;
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        return assets != null ? assets.equals(that.assets) : that.assets == null;

    }

    @Override
    public int hashCode() {
        // Worked example: id null, loop 2, assets null and downloaded true give 0, then 31*0+2 =
        // 2, then 31*2+0 = 62, then 31*62+1 = 1923.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + loop;
        result = 31 * result + (assets != null ? assets.hashCode() : 0);
        result = 31 * result + (downloaded ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ThemeVideo{" +
                "id='" + id + '\'' +
                ", loop=" + loop +
                ", assets=" + assets +
                ", downloaded=" + downloaded +
                '}';
    }
}
