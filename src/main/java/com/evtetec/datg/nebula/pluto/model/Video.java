/*
 * Represents a single video with metadata, show, images, assets, ad cues, captions, rating and
 * three dates, parsed from a JSON object or restored from a Parcel. The JSON constructor reads
 * each key in turn, maps the type code to the nested Type enum, turns date strings into Date
 * values through getDateFromString, and builds nested objects only when their JSON is present.
 * writeToParcel writes dates back as strings via getStringFromDate and the Parcel constructor
 * parses them again, so both methods must list the twenty-two fields in the same order. equals and
 * hashCode cover every field.
 */
package com.evtetec.datg.nebula.pluto.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtetec.datg.groot.Groot;
import com.evtetec.datg.nebula.config.model.BaseModel;
import com.evtetec.datg.nebula.config.util.ParcelUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Video extends BaseModel implements Parcelable {

    private String id;
    private String title;
    private String description;
    private int duration;
    /**
     * Set from the JSON type code by getVideoType, or read back from a Parcel as an enum.
     */
    private Type type;
    private Show show;
    private ImageBundle images;
    private int loop;
    private List<VideoAsset> assets;
    private String dayPart;
    /**
     * availableDate, expiredDate and airTime are held as Date but cross the Parcel as strings.
     */
    private Date availableDate;
    private List<AdCue> cues;
    private ClosedCaption closedCaption;
    private boolean digitalOnly;
    private String accessLevel;
    private Date expiredDate;
    private String longDescription;
    private Rating rating;
    private Date airTime;
    private String episodeNumber;
    private String seasonNumber;
    private String tmsId;

    /**
     * Static creator that Android's Parcel machinery calls to rebuild Video instances and arrays.
     */
    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    /**
     * Each constant carries its short code from the feed, and toString returns that code, so
     * printing LONG_FORM yields lf.
     */
    public enum Type {
        /**
         * getVideoType has no case for this code; UNKNOWN is reached through its default branch.
         */
        UNKNOWN("-1"),
        LONG_FORM("lf"),
        MULTI_PART("mp"),
        EPISODE_SEGMENT("es"),
        SHORT_FORM("sf"),
        LIVE("lv");

        private final String type;

        Type(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return type;
        }
    }

    /**
     * Public JSON key names; org.json lookups are case-sensitive, so lowercase keys such as
     * accesslevel and expiredate must match the feed exactly, just as camel-case ones like dayPart
     * do.
     */
    public static final String KEY_ID = "id";
    public static final String KEY_TYPE = "type";
    public static final String KEY_TITLE = "title";
    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_DURATION = "duration";
    public static final String KEY_SHOW = "show";
    public static final String KEY_IMAGES = "images";
    public static final String KEY_LOOP = "loop";
    public static final String KEY_ASSETS = "assets";
    public static final String KEY_DAYPART = "dayPart";
    public static final String KEY_AVAILABLE_DATE = "availableDate";
    public static final String KEY_CUES = "cues";
    public static final String KEY_CLOSED_CAPTION = "closedCaption";
    public static final String KEY_DIGITAL_ONLY = "digitalOnly";
    public static final String KEY_ACCESS_LEVEL = "accesslevel";
    public static final String KEY_EXPIRE_DATE = "expiredate";
    public static final String KEY_LONG_DESCRIPTION = "longdescription";
    public static final String KEY_RATING = "rating";
    public static final String KEY_AIRTIME = "airtime";
    public static final String KEY_EPISODE_NUMBER = "episodenumber";
    public static final String KEY_SEASON_NUMBER = "seasonnumber";
    public static final String KEY_TMS_ID = "tmsid";

    /**
     * Any JSONException or reflection exception is caught and logged, leaving the failing field
     * and every later one at null, 0 or false; e.g. a failure while parsing cues leaves cues
     * through tmsId unset.
     */
    public Video(final JSONObject json) {
        try {
            id = jsonString(json, KEY_ID);
            // The raw code goes through getVideoType, e.g. lv gives LIVE and any unrecognised code
            // gives UNKNOWN.
            type = getVideoType(jsonString(json, KEY_TYPE));
            title = jsonString(json, KEY_TITLE);
            description = jsonString(json, KEY_DESCRIPTION);
            duration = jsonInt(json, KEY_DURATION);

            // Show, ClosedCaption and Rating are built only when jsonObject returns a non-null
            // object, so absent data leaves the field null.
            final JSONObject obj = jsonObject(json, KEY_SHOW);
            if (obj != null) {
                show = new Show(obj);
            }

            // Images use a has check on the key rather than a null check on the returned value.
            if (json.has(KEY_IMAGES)) {
                images = new ImageBundle(jsonArray(json, KEY_IMAGES));
            }

            loop = jsonInt(json, KEY_LOOP);
            assets = getTypedListFromJsonArray(jsonArray(json, KEY_ASSETS), VideoAsset.class);
            dayPart = jsonString(json, KEY_DAYPART);
            // Date fields arrive as strings and are converted by getDateFromString before being
            // stored.
            availableDate = getDateFromString(jsonString(json, KEY_AVAILABLE_DATE));
            cues = getTypedListFromJsonArray(jsonArray(json, KEY_CUES), AdCue.class);

            final JSONObject obj1 = jsonObject(json, KEY_CLOSED_CAPTION);
            if (obj1 != null) {
                closedCaption = new ClosedCaption(obj1);
            }

            digitalOnly = jsonBoolean(json, KEY_DIGITAL_ONLY);
            accessLevel = jsonString(json, KEY_ACCESS_LEVEL);
            expiredDate = getDateFromString(jsonString(json, KEY_EXPIRE_DATE));
            longDescription = jsonString(json, KEY_LONG_DESCRIPTION);

            final JSONObject obj2 = jsonObject(json, KEY_RATING);
            if (obj2 != null) {
                rating = new Rating(obj2);
            }

            airTime = getDateFromString(jsonString(json, KEY_AIRTIME));
            episodeNumber = jsonString(json, KEY_EPISODE_NUMBER);
            seasonNumber = jsonString(json, KEY_SEASON_NUMBER);
            tmsId = jsonString(json, KEY_TMS_ID);

        } catch (JSONException | InstantiationException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Groot.error("Error parsing Video: " + e.getMessage());
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes: the type comes back through ParcelUtil's
     * enum reader, nested objects through readParcelParcelable with their own class loaders, and
     * lists through readParcelTypedList with each element's CREATOR.
     */
    private Video(Parcel in) {
        id = in.readString();
        type = ParcelUtil.readParcelEnum(in,Type.class);
        title = in.readString();
        description = in.readString();
        duration = in.readInt();
        show = (Show) ParcelUtil.readParcelParcelable(in, Show.class.getClassLoader());
        images = (ImageBundle) ParcelUtil.readParcelParcelable(in, ImageBundle.class.getClassLoader());
        loop = in.readInt();
        assets = ParcelUtil.readParcelTypedList(in, VideoAsset.CREATOR);
        dayPart = in.readString();
        // Dates were written as strings, so they are parsed back here and keep only what
        // getStringFromDate put into the string.
        availableDate = getDateFromString(in.readString());
        cues = ParcelUtil.readParcelTypedList(in, AdCue.CREATOR);
        closedCaption = (ClosedCaption) ParcelUtil.readParcelParcelable(in, ClosedCaption.class.getClassLoader());
        // One byte encodes digitalOnly: 0 is false, anything else true.
        digitalOnly = in.readByte() != 0;
        accessLevel = in.readString();
        expiredDate = getDateFromString(in.readString());
        longDescription = in.readString();
        rating = (Rating) ParcelUtil.readParcelParcelable(in, Rating.class.getClassLoader());
        airTime = getDateFromString(in.readString());
        episodeNumber = in.readString();
        seasonNumber = in.readString();
        tmsId = in.readString();
    }


    /**
     * Maps a feed code to a Type by exact, case-sensitive match: lf, sf, es, mp and lv each have a
     * constant, and every other value falls to UNKNOWN. The switch works on the value returned by
     * nullGuard, not on the raw argument.
     */
    private Type getVideoType(final String type) {
        switch (nullGuard(type)) {
            case "lf":
                return Type.LONG_FORM;
            case "sf":
                return Type.SHORT_FORM;
            case "es":
                return Type.EPISODE_SEGMENT;
            case "mp":
                return Type.MULTI_PART;
            case "lv":
                return Type.LIVE;
            default:
                return Type.UNKNOWN;
        }
    }

    public String getId() {
        return id;
    }

    public Type getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getDuration() {
        return duration;
    }

    public Show getShow() {
        return show;
    }

    public ImageBundle getImages() {
        return images;
    }

    public int getLoop() {
        return loop;
    }

    public List<VideoAsset> getAssets() {
        return assets;
    }

    public String getDayPart() {
        return dayPart;
    }

    public Date getAvailableDate() {
        return availableDate;
    }

    public List<AdCue> getCues() {
        return cues;
    }

    public ClosedCaption getClosedCaption() {
        return closedCaption;
    }

    public boolean isDigitalOnly() {
        return digitalOnly;
    }

    public String getAccessLevel() {
        return accessLevel;
    }

    public Date getExpiredDate() {
        return expiredDate;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public Rating getRating() {
        return rating;
    }

    public Date getAirTime() {
        return airTime;
    }

    public String getEpisodeNumber() {
        return episodeNumber;
    }

    public String getSeasonNumber() {
        return seasonNumber;
    }

    public String getTmsId() {
        return tmsId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        ParcelUtil.writeParcelEnum(dest, type);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeInt(duration);
        ParcelUtil.writeParcelParcelable(dest, show, flags);
        ParcelUtil.writeParcelParcelable(dest, images, flags);
        dest.writeInt(loop);
        ParcelUtil.writeParcelTypedList(dest, assets);
        dest.writeString(dayPart);
        // Dates are flattened to strings by getStringFromDate so the Parcel carries text rather
        // than a Date object.
        dest.writeString(getStringFromDate(availableDate));
        ParcelUtil.writeParcelTypedList(dest, cues);
        ParcelUtil.writeParcelParcelable(dest, closedCaption, flags);
        dest.writeByte((byte) (digitalOnly ? 1 : 0));
        dest.writeString(accessLevel);
        dest.writeString(getStringFromDate(expiredDate));
        dest.writeString(longDescription);
        ParcelUtil.writeParcelParcelable(dest, rating, flags);
        dest.writeString(getStringFromDate(airTime));
        dest.writeString(episodeNumber);
        dest.writeString(seasonNumber);
        dest.writeString(tmsId);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Video video = (Video) o;

        // Primitives are compared with != directly; type is an enum, so reference comparison is
        // exact because each constant exists only once.
        if (duration != video.duration) return false;
        if (loop != video.loop) return false;
        if (digitalOnly != video.digitalOnly) return false;
        if (id != null ? !id.equals(video.id) : video.id != null) return false;
        if (type != video.type) return false;
        if (title != null ? !title.equals(video.title) : video.title != null) return false;
        if (description != null ? !description.equals(video.description) : video.description != null)
            return false;
        if (show != null ? !show.equals(video.show) : video.show != null) return false;
        if (images != null ? !images.equals(video.images) : video.images != null) return false;
        if (assets != null ? !assets.equals(video.assets) : video.assets != null) return false;
        if (dayPart != null ? !dayPart.equals(video.dayPart) : video.dayPart != null) return false;
        // Date.equals compares the millisecond instant, so two dates parsed from the same string
        // match.
        if (availableDate != null ? !availableDate.equals(video.availableDate) : video.availableDate != null)
            return false;
        if (cues != null ? !cues.equals(video.cues) : video.cues != null) return false;
        if (closedCaption != null ? !closedCaption.equals(video.closedCaption) : video.closedCaption != null)
            return false;
        if (accessLevel != null ? !accessLevel.equals(video.accessLevel) : video.accessLevel != null)
            return false;
        if (expiredDate != null ? !expiredDate.equals(video.expiredDate) : video.expiredDate != null)
            return false;
        if (longDescription != null ? !longDescription.equals(video.longDescription) : video.longDescription != null)
            return false;
        if (rating != null ? !rating.equals(video.rating) : video.rating != null) return false;
        if (airTime != null ? !airTime.equals(video.airTime) : video.airTime != null) return false;
        if (episodeNumber != null ? !episodeNumber.equals(video.episodeNumber) : video.episodeNumber != null)
            return false;
        if (seasonNumber != null ? !seasonNumber.equals(video.seasonNumber) : video.seasonNumber != null)
            return false;
        return tmsId != null ? tmsId.equals(video.tmsId) : video.tmsId == null;

    }

    @Override
    public int hashCode() {
        // Combines every field equals checks, in the same order writeToParcel uses, multiplying by
        // 31 at each step, with 0 for null and 1 or 0 for digitalOnly, so equal videos hash
        // equally.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + duration;
        result = 31 * result + (show != null ? show.hashCode() : 0);
        result = 31 * result + (images != null ? images.hashCode() : 0);
        result = 31 * result + loop;
        result = 31 * result + (assets != null ? assets.hashCode() : 0);
        result = 31 * result + (dayPart != null ? dayPart.hashCode() : 0);
        result = 31 * result + (availableDate != null ? availableDate.hashCode() : 0);
        result = 31 * result + (cues != null ? cues.hashCode() : 0);
        result = 31 * result + (closedCaption != null ? closedCaption.hashCode() : 0);
        result = 31 * result + (digitalOnly ? 1 : 0);
        result = 31 * result + (accessLevel != null ? accessLevel.hashCode() : 0);
        result = 31 * result + (expiredDate != null ? expiredDate.hashCode() : 0);
        result = 31 * result + (longDescription != null ? longDescription.hashCode() : 0);
        result = 31 * result + (rating != null ? rating.hashCode() : 0);
        result = 31 * result + (airTime != null ? airTime.hashCode() : 0);
        result = 31 * result + (episodeNumber != null ? episodeNumber.hashCode() : 0);
        result = 31 * result + (seasonNumber != null ? seasonNumber.hashCode() : 0);
        result = 31 * result + (tmsId != null ? tmsId.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Type prints through its own toString, so the output shows the feed code, e.g. type=lf
        // rather than LONG_FORM.
        return "Video{" +
                "id='" + id + '\'' +
                ", type=" + type +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", duration=" + duration +
                ", show=" + show +
                ", images=" + images +
                ", loop=" + loop +
                ", assets=" + assets +
                ", dayPart='" + dayPart + '\'' +
                ", availableDate=" + availableDate +
                ", cues=" + cues +
                ", closedCaption=" + closedCaption +
                ", digitalOnly=" + digitalOnly +
                ", accessLevel='" + accessLevel + '\'' +
                ", expiredDate=" + expiredDate +
                ", longDescription='" + longDescription + '\'' +
                ", rating=" + rating +
                ", airTime=" + airTime +
                ", episodeNumber='" + episodeNumber + '\'' +
                ", seasonNumber='" + seasonNumber + '\'' +
                ", tmsId='" + tmsId + '\'' +
                '}';
    }
}
