/*
 * Parses a show's text fields, its daily flag, its brand and an optional image bundle from JSON.
 * It also restores them from a Parcel. The brand travels through the parcel as its id and is
 * resolved again with Brand.getBrandFromString on read. Images are written last, as a nullable
 * parcelable, because a show without images leaves the bundle null. All fields follow one order in
 * writeToParcel and the Parcel constructor.
 */
package com.evtetec.datg.nebula.pluto.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtetec.datg.groot.Groot;
import com.evtetec.datg.nebula.config.model.BaseModel;
import com.evtetec.datg.nebula.config.model.Brand;
import com.evtetec.datg.nebula.config.util.ParcelUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The show a layout, tile or video is about.
 */
public class Show extends BaseModel implements Parcelable {

    private static final String KEY_ID = "id";
    private static final String KEY_TITLE = "title";
    private static final String KEY_GENRE = "genre";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_DAYPART = "daypart";
    private static final String KEY_DAILYSHOW = "dailyshow";
    private static final String KEY_BRAND = "brand";
    private static final String KEY_IMAGES = "images";

    private String id;
    private String title;
    private String genre;
    private String language;
    private String daypart;
    /**
     * A primitive, so a failed or skipped parse leaves it false.
     */
    private boolean dailyShow;
    private Brand brand;
    private ImageBundle images;

    public Show(JSONObject json) {
        try {
            id = jsonString(json, KEY_ID);
            title = jsonString(json, KEY_TITLE);
            genre = jsonString(json, KEY_GENRE);
            language = jsonString(json, KEY_LANGUAGE);
            daypart = jsonString(json, KEY_DAYPART);
            // Read before brand and images, so a failure here leaves brand and images null.
            dailyShow = jsonBoolean(json, KEY_DAILYSHOW);
            // The brand string is resolved to a Brand object once here, and the object is kept.
            brand = Brand.getBrandFromString(jsonString(json, KEY_BRAND));
            // Images are built only when the key is present. A show without an images key keeps
            // images null.
            if (json.has(KEY_IMAGES)) {
                images = new ImageBundle(jsonArray(json, KEY_IMAGES));
            }
        } catch (JSONException e) {
            // Logged, not thrown. Fields parsed before the failing step keep their values, and
            // later ones stay at null or false.
            Groot.error("Error parsing Show: " + e.getMessage());
        }
    }

    private Show(Parcel in) {
        id = in.readString();
        title = in.readString();
        genre = in.readString();
        language = in.readString();
        daypart = in.readString();
        // The boolean is stored as one byte, 1 for true and 0 for false, as written by
        // writeToParcel; any nonzero byte reads as true.
        dailyShow = in.readByte() != 0;
        // The brand is rebuilt from the id string that writeToParcel stored, using the same lookup
        // as the JSON path.
        brand = Brand.getBrandFromString(in.readString());
        images = (ImageBundle) ParcelUtil.readParcelParcelable(in, ImageBundle.class.getClassLoader());
    }

    public String getId() {
        return id;
    }

    public Brand getBrand() {
        return brand;
    }

    public String getTitle() {
        return title;
    }

    public String getGenre() {
        return genre;
    }

    public String getLanguage() {
        return language;
    }

    public String getDaypart() {
        return daypart;
    }

    public boolean isDailyShow() {
        return dailyShow;
    }

    public ImageBundle getImages() {
        return images;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(genre);
        dest.writeString(language);
        dest.writeString(daypart);
        // Parcel has no plain boolean writer here, so the flag goes in as one byte.
        dest.writeByte((byte) (dailyShow ? 1 : 0));
        // Only the brand's id is written. The reader resolves it back to a Brand with
        // getBrandFromString.
        dest.writeString(brand.getId());
        ParcelUtil.writeParcelParcelable(dest, images, flags);
    }

    public static final Parcelable.Creator<Show> CREATOR = new Parcelable.Creator<Show>() {
        @Override
        public Show createFromParcel(Parcel in) {
            return new Show(in);
        }

        @Override
        public Show[] newArray(int size) {
            return new Show[size];
        }
    };
}
