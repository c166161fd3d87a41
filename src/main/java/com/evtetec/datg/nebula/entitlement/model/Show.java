/*
 * Holds a show's display data: id, type, titles, image and thumbnail bundles, links, description,
 * social data, theme, prefix and a daily-show flag. The JSON constructor reads flat string keys
 * directly. It builds the nested models, two ImageBundles and a Social, only when their keys
 * exist. Any JSON error is logged and stops parsing at that step. The Parcel constructor must read
 * fields in exactly the order writeToParcel writes them, which differs from the JSON read order.
 * equals and hashCode cover all thirteen fields.
 */
package com.evtetec.datg.nebula.entitlement.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtetec.datg.groot.Groot;
import com.evtetec.datg.nebula.config.model.BaseModel;
import com.evtetec.datg.nebula.config.util.ParcelUtil;
import com.evtetec.datg.nebula.pluto.model.ImageBundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model class for Shows.
 */
public class Show extends BaseModel implements Parcelable {
    private static final String KEY_ID = "id";
    private static final String KEY_IMAGES = "images";
    private static final String KEY_IMAGE = "image";
    private static final String KEY_THUMBNAILS = "thumbnails";
    private static final String KEY_THUMBNAIL = "thumbnail";
    private static final String KEY_TITLE = "title";
    private static final String KEY_TRACK_TITLE = "tracktitle";
    private static final String KEY_TYPE = "type";
    private static final String KEY_URL = "url";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_SOCIAL = "social";
    private static final String KEY_THEME = "theme";
    private static final String KEY_PREFIX = "showPrefix";
    private static final String KEY_DAILY_SHOW = "dailyshow";
    private static final String KEY_TUNE_IN = "tunein";

    public static final Parcelable.Creator<Show> CREATOR = new Parcelable.Creator<Show>() {
        @Override
        public Show createFromParcel(Parcel source) {
            return new Show(source);
        }

        @Override
        public Show[] newArray(int size) {
            return new Show[size];
        }
    };

    private String id;
    private ImageBundle images;
    private ImageBundle thumbnails;
    private String title;
    private String trackTitle;
    private String type;
    private String url;
    private String tuneIn;
    private String shortDescription;
    private Social social;
    private String theme;
    private String prefix;
    private boolean dailyShow;

    /**
     * The reads run in a single try, so a JSONException at one key leaves that field and every
     * later one unset. For example, a failure on title leaves trackTitle, images, thumbnails,
     * theme and the rest null, and dailyShow false.
     */
    public Show(JSONObject json) {
        try {
            id = jsonString(json, KEY_ID);
            type = jsonString(json, KEY_TYPE);
            title = jsonString(json, KEY_TITLE);
            trackTitle = jsonString(json, KEY_TRACK_TITLE);

            // json.has is called directly, so json must be non-null here. A NullPointerException
            // from it is not among the caught exceptions. The bundle is built only when the key
            // exists; otherwise images stays null.
            if (json.has(KEY_IMAGES)) {
                // The second argument names the inner key each entry uses: "image" for images and
                // "thumbnail" for thumbnails.
                images = new ImageBundle(jsonObject(json, KEY_IMAGES), KEY_IMAGE);
            }

            if (json.has(KEY_THUMBNAILS)) {
                thumbnails = new ImageBundle(jsonObject(json, KEY_THUMBNAILS), KEY_THUMBNAIL);
            }

            theme = jsonString(json, KEY_THEME);
            tuneIn = jsonString(json, KEY_TUNE_IN);
            url = jsonString(json, KEY_URL);
            shortDescription = jsonString(json, KEY_DESCRIPTION);

            // Social is built only when the key is present, leaving social null otherwise.
            if (json.has(KEY_SOCIAL)) {
                social = new Social(jsonObject(json, KEY_SOCIAL));
            }

            prefix = jsonString(json, KEY_PREFIX);
            // dailyShow is read last, so any earlier failure leaves it false.
            dailyShow = jsonBoolean(json, KEY_DAILY_SHOW);
        } catch (JSONException e) {
            Groot.error("Error parsing Show: " + e.getMessage());
        }
    }

    /**
     * The order here is id, images, thumbnails, title, trackTitle, type, url, tuneIn,
     * shortDescription, social, theme, prefix, dailyShow. It must match writeToParcel step for
     * step, not the JSON read order.
     */
    private Show(Parcel in) {
        id = in.readString();
        // Both bundles use the same class loader and are read back to back. Swapping their order
        // on either side would swap images and thumbnails without any error.
        images = (ImageBundle) ParcelUtil.readParcelParcelable(in, ImageBundle.class.getClassLoader());
        thumbnails = (ImageBundle) ParcelUtil.readParcelParcelable(in, ImageBundle.class.getClassLoader());
        title = in.readString();
        trackTitle = in.readString();
        type = in.readString();
        url = in.readString();
        tuneIn = in.readString();
        shortDescription = in.readString();
        social = (Social) ParcelUtil.readParcelParcelable(in, Social.class.getClassLoader());
        theme = in.readString();
        prefix = in.readString();
        // The flag is written as one byte, 1 or 0. Any non-zero byte reads back as true.
        dailyShow = (in.readByte() != 0);
    }

    public String getId() {
        return id;
    }

    public ImageBundle getImages() {
        return images;
    }

    public ImageBundle getThumbnails() {
        return thumbnails;
    }

    public String getTitle() {
        return title;
    }

    public String getTrackTitle() {
        return trackTitle;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getTuneIn() {
        return tuneIn;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public Social getSocial() {
        return social;
    }

    public String getTheme() {
        return theme;
    }

    public String getPrefix() {
        return prefix;
    }

    public boolean isDailyShow() {
        return dailyShow;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        ParcelUtil.writeParcelParcelable(dest, images, flags);
        ParcelUtil.writeParcelParcelable(dest, thumbnails, flags);
        dest.writeString(title);
        dest.writeString(trackTitle);
        dest.writeString(type);
        dest.writeString(url);
        dest.writeString(tuneIn);
        dest.writeString(shortDescription);
        ParcelUtil.writeParcelParcelable(dest, social, flags);
        dest.writeString(theme);
        dest.writeString(prefix);
        dest.writeByte((byte) (dailyShow ? 1 : 0));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The check uses instanceof, so an instance of a Show subclass can compare equal to a Show
        // when all fields match.
        if (!(o instanceof Show)) return false;

        Show show = (Show) o;

        // The primitive flag is compared first as the cheapest check. The reference fields that
        // follow use a null-safe comparison, so two nulls count as equal.
        if (dailyShow != show.dailyShow) return false;
        if (id != null ? !id.equals(show.id) : show.id != null) return false;
        if (images != null ? !images.equals(show.images) : show.images != null) return false;
        if (thumbnails != null ? !thumbnails.equals(show.thumbnails) : show.thumbnails != null)
            return false;
        if (title != null ? !title.equals(show.title) : show.title != null) return false;
        if (trackTitle != null ? !trackTitle.equals(show.trackTitle) : show.trackTitle != null)
            return false;
        if (type != null ? !type.equals(show.type) : show.type != null) return false;
        if (url != null ? !url.equals(show.url) : show.url != null) return false;
        if (tuneIn != null ? !tuneIn.equals(show.tuneIn) : show.tuneIn != null) return false;
        if (shortDescription != null ? !shortDescription.equals(show.shortDescription) : show.shortDescription != null)
            return false;
        if (social != null ? !social.equals(show.social) : show.social != null) return false;
        if (theme != null ? !theme.equals(show.theme) : show.theme != null) return false;
        return prefix != null ? prefix.equals(show.prefix) : show.prefix == null;

    }

    @Override
    public int hashCode() {
        // Fields fold with multiplier 31 in equals order, with dailyShow adding 1 or 0 last. With
        // every object field null and dailyShow true, each step stays 0 until the final step gives
        // 1.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (images != null ? images.hashCode() : 0);
        result = 31 * result + (thumbnails != null ? thumbnails.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (trackTitle != null ? trackTitle.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (tuneIn != null ? tuneIn.hashCode() : 0);
        result = 31 * result + (shortDescription != null ? shortDescription.hashCode() : 0);
        result = 31 * result + (social != null ? social.hashCode() : 0);
        result = 31 * result + (theme != null ? theme.hashCode() : 0);
        result = 31 * result + (prefix != null ? prefix.hashCode() : 0);
        result = 31 * result + (dailyShow ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Show{" +
                "id='" + id + '\'' +
                ", images=" + images +
                ", thumbnails=" + thumbnails +
                ", title='" + title + '\'' +
                ", trackTitle='" + trackTitle + '\'' +
                ", type='" + type + '\'' +
                ", url='" + url + '\'' +
                ", tuneIn='" + tuneIn + '\'' +
                ", shortDescription='" + shortDescription + '\'' +
                ", social=" + social +
                ", theme='" + theme + '\'' +
                ", prefix='" + prefix + '\'' +
                ", dailyShow=" + dailyShow +
                '}';
    }
}
