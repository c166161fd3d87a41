/*
 * Turns a video entry of a JSON object into a Parcelable model: id, workflow id, access level, a
 * type code mapped to VideoType, title, a nested duration, TV rating, a list of VideoAsset, a
 * freewheel cid and two window flags. The JSON constructor walks nested objects and skips each
 * branch that is null. The Parcel constructor and writeToParcel move all twelve fields in one
 * shared order. equals and hashCode compare and hash the same twelve fields, and setters exist
 * only for id, type and title.
 */
package com.evtetec.datg.nebula.entitlement.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtetec.datg.groot.Groot;
import com.evtetec.datg.nebula.config.model.BaseModel;
import com.evtetec.datg.nebula.config.util.ParcelUtil;
import com.evtetec.datg.nebula.pluto.model.VideoAsset;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Video extends BaseModel implements Parcelable {

    /**
     * JSON keys looked up by the constructor; several are names inside nested objects rather than
     * top-level keys, e.g. "unit" and "value" sit under "duration".
     */
    public static final String KEY_ID = "id";
    public static final String KEY_TYPE = "type";
    public static final String KEY_TITLE = "title";
    public static final String KEY_DURATION = "duration";
    public static final String KEY_UNIT = "unit";
    public static final String KEY_WORKFLOW_ID = "workflowid";
    public static final String KEY_VALUE = "value";
    public static final String KEY_ASSETS = "assets";
    public static final String KEY_ASSET = "asset";
    public static final String KEY_ACCESS_LEVEL = "accesslevel";
    public static final String KEY_TV_RATING = "tvrating";
    public static final String KEY_RATING = "rating";
    public static final String KEY_AD_TARGET = "adtarget";
    public static final String KEY_FREEWHEEL = "freewheel";
    public static final String KEY_FREE_WINDOW = "inFreeWindow";
    public static final String KEY_SUB_WINDOW = "inSubWindon";
    public static final String KEY_CID = "cid";


    private String id;
    private String workflowid;
    private VideoType type;
    private String title;
    private String durationUnit;
    private String durationValue;
    private List<VideoAsset> assets;
    private String accessLevel;
    private String tvRating;
    private boolean inFreeWindow;
    private boolean inSubWindow;
    private String cid;

    /**
     * Reads flat fields first, then nested ones: duration.unit and duration.value,
     * tvrating.rating, assets.asset as a list of VideoAsset, and adtarget.freewheel.cid. Any
     * caught exception ends parsing at the failing step, so later fields keep their defaults; e.g.
     * if building the asset list fails, cid stays null and both flags stay false.
     */
    public Video(JSONObject jsonObject) {
        try {
            this.id = jsonString(jsonObject, KEY_ID);
            this.workflowid = jsonString(jsonObject, KEY_WORKFLOW_ID);
            this.accessLevel = jsonString(jsonObject, KEY_ACCESS_LEVEL);
            this.type = getVideoType(jsonString(jsonObject, KEY_TYPE));
            this.title = jsonString(jsonObject, KEY_TITLE);
            // Each nested object is checked for null before use, so a payload without "duration"
            // leaves durationUnit and durationValue null instead of failing.
            JSONObject durationJson = jsonObject(jsonObject, KEY_DURATION);
            if (durationJson != null) {
                this.durationUnit = jsonString(durationJson, KEY_UNIT);
                this.durationValue = jsonString(durationJson, KEY_VALUE);
            }
            JSONObject tvRatingJson = jsonObject(jsonObject, KEY_TV_RATING);
            if (tvRatingJson != null) {
                this.tvRating = jsonString(tvRatingJson, KEY_RATING);
            }
            JSONObject assetsJson = jsonObject(jsonObject, KEY_ASSETS);
            if (assetsJson != null) {
                // The "asset" array is turned into VideoAsset objects through
                // getTypedListFromJsonArray, with VideoAsset.class as the element type.
                this.assets = getTypedListFromJsonArray(jsonArray(assetsJson, KEY_ASSET), VideoAsset.class);
            }
            // cid is taken only when both adtarget and its freewheel child are present; if either
            // is missing, cid stays null.
            JSONObject adTarget = jsonObject(jsonObject, KEY_AD_TARGET);
            if (adTarget != null) {
                JSONObject freeWheel = jsonObject(adTarget, KEY_FREEWHEEL);
                if (freeWheel != null) {
                    cid = jsonString(freeWheel, KEY_CID);
                }
            }
            this.inFreeWindow = jsonBoolean(jsonObject, KEY_FREE_WINDOW);
            this.inSubWindow = jsonBoolean(jsonObject, KEY_SUB_WINDOW);


        } catch (JSONException | InstantiationException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Groot.error("Error parsing Video: " + e.getMessage());
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, which differs from declaration
     * order (tvRating comes before assets); a change to one side must be mirrored on the other or
     * later fields read the wrong data.
     */
    private Video(Parcel in) {
        id = in.readString();
        workflowid = in.readString();
        accessLevel = in.readString();
        type = ParcelUtil.readParcelEnum(in, VideoType.class);
        title = in.readString();
        durationUnit = in.readString();
        durationValue = in.readString();
        tvRating = in.readString();
        assets = ParcelUtil.readParcelTypedList(in, VideoAsset.CREATOR);
        cid = in.readString();
        // Flags travel as single bytes, and any non-zero byte reads back as true.
        inFreeWindow = in.readByte() != 0;
        inSubWindow = in.readByte() != 0;
    }

    /**
     * Maps short type codes to VideoType: "lf" to LONG_FORM, "sf" to SHORT_FORM, "es" to
     * EPISODE_SEGMENT; any other code gives UNKNOWN.
     */
    private VideoType getVideoType(String videoType) {
        switch (nullGuard(videoType)) {
            case "lf":
                return VideoType.LONG_FORM;
            case "sf":
                return VideoType.SHORT_FORM;
            case "es":
                return VideoType.EPISODE_SEGMENT;
            default:
                return VideoType.UNKNOWN;
        }
    }

    public String getId() {
        return id;
    }

    public VideoType getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public List<VideoAsset> getAssets() {
        return assets;
    }

    public String getAccessLevel() {
        return accessLevel;
    }

    public String getTvRating() {
        return tvRating;
    }

    /**
     * Changing id, type or title after construction changes the values equals and hashCode use, so
     * a Video already stored in a hash-based collection will no longer be found under its old
     * hash.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setType(VideoType type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWorkflowid() {
        return workflowid;
    }

    public String getDurationUnit() {
        return durationUnit;
    }

    public String getDurationValue() {
        return durationValue;
    }

    public boolean isInFreeWindow() {
        return inFreeWindow;
    }

    public boolean isInSubWindow() {
        return inSubWindow;
    }

    public String getCid() {
        return cid;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order the private Parcel constructor reads. The enum and the asset list go
     * through ParcelUtil, and the assets are rebuilt with VideoAsset.CREATOR when read back.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(workflowid);
        dest.writeString(accessLevel);
        ParcelUtil.writeParcelEnum(dest, type);
        dest.writeString(title);
        dest.writeString(durationUnit);
        dest.writeString(durationValue);
        dest.writeString(tvRating);
        ParcelUtil.writeParcelTypedList(dest, assets);
        dest.writeString(cid);
        dest.writeByte((byte) (inFreeWindow ? 1 : 0));
        dest.writeByte((byte) (inSubWindow ? 1 : 0));
    }

    public static final Parcelable.Creator<Video> CREATOR = new Parcelable.Creator<Video>() {
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    /**
     * UNKNOWN is what getVideoType returns for any unrecognised code.
     */
    public enum VideoType {
        UNKNOWN,
        LONG_FORM,
        SHORT_FORM,
        EPISODE_SEGMENT
    }

    /**
     * Uses getClass rather than instanceof, so a subclass instance never equals a plain Video; all
     * twelve fields must match, with two nulls counting as equal.
     */
    @Override public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Video video = (Video) o;

        if (inFreeWindow != video.inFreeWindow) {
            return false;
        }
        if (inSubWindow != video.inSubWindow) {
            return false;
        }
        if (id != null ? !id.equals(video.id) : video.id != null) {
            return false;
        }
        if (type != video.type) {
            return false;
        }
        if (title != null ? !title.equals(video.title) : video.title != null) {
            return false;
        }
        if (assets != null ? !assets.equals(video.assets) : video.assets != null) {
            return false;
        }
        if (accessLevel != null ? !accessLevel.equals(video.accessLevel) : video.accessLevel != null) {
            return false;
        }
        if (tvRating != null ? !tvRating.equals(video.tvRating) : video.tvRating != null) {
            return false;
        }
        if (workflowid != null ? !workflowid.equals(video.workflowid) : video.workflowid != null) {
            return false;
        }
        if (durationUnit != null ? !durationUnit.equals(video.durationUnit) : video.durationUnit != null) {
            return false;
        }
        if (durationValue != null ? !durationValue.equals(video.durationValue) : video.durationValue != null) {
            return false;
        }
        return cid != null ? cid.equals(video.cid) : video.cid == null;

    }

    /**
     * Hashes the same twelve fields equals compares, multiplying by 31 at each step, counting null
     * as 0 and each flag as 1 or 0, so equal Videos always share a hash.
     */
    @Override public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (assets != null ? assets.hashCode() : 0);
        result = 31 * result + (accessLevel != null ? accessLevel.hashCode() : 0);
        result = 31 * result + (tvRating != null ? tvRating.hashCode() : 0);
        result = 31 * result + (workflowid != null ? workflowid.hashCode() : 0);
        result = 31 * result + (durationUnit != null ? durationUnit.hashCode() : 0);
        result = 31 * result + (durationValue != null ? durationValue.hashCode() : 0);
        result = 31 * result + (inFreeWindow ? 1 : 0);
        result = 31 * result + (inSubWindow ? 1 : 0);
        result = 31 * result + (cid != null ? cid.hashCode() : 0);
        return result;
    }

    @Override public String toString() {
        return "Video{" +
            "id='" + id + '\'' +
            ", type=" + type +
            ", title='" + title + '\'' +
            ", assets=" + assets +
            ", accessLevel='" + accessLevel + '\'' +
            ", tvRating='" + tvRating + '\'' +
            ", workflowid='" + workflowid + '\'' +
            ", durationUnit='" + durationUnit + '\'' +
            ", durationValue='" + durationValue + '\'' +
            ", inFreeWindow=" + inFreeWindow +
            ", inSubWindow=" + inSubWindow +
            ", cid='" + cid + '\'' +
            '}';
    }
}
