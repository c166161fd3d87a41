/*
 * Carries the parameters of a profile request (swId, show, video and brand IDs, progress, type,
 * group, username and avatar) and turns them into the forms a request needs: a token-to-value map
 * through getUrlMapping, a JSON body through toJson, and a Parcel for passing between Android
 * components. The Operation value drives the rest: hasValidParams picks the fields that must be
 * present for it, and toJson picks which fields go into the body. Instances come from the Builder
 * or the swId constructor, with operation set afterwards through setOperation.
 */
package com.evtetec.datg.nebula.profile.param;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.util.ArrayMap;

import com.evtetec.datg.groot.Groot;
import com.evtetec.datg.nebula.config.model.BaseParams;
import com.evtetec.datg.nebula.config.util.ParcelUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileParams extends BaseParams implements Parcelable {

    /**
     * Rebuilds instances through the private Parcel constructor, which must read fields in the
     * same order writeToParcel writes them.
     */
    public static final Creator CREATOR = new Creator<ProfileParams>() {
        public ProfileParams createFromParcel(Parcel source) {
            return new ProfileParams(source);
        }

        public ProfileParams[] newArray(int size) {
            return new ProfileParams[size];
        }
    };
    /**
     * Key names used by toJson; KEY_IS_COMPLETE is sent as isCompleted.
     */
    private static final String KEY_TYPE = "type";
    private static final String KEY_IS_COMPLETE = "isCompleted";
    private static final String KEY_PROGRESS = "progress";
    private static final String KEY_GROUP = "group";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_AVATAR = "avatar";
    private String showId;
    private String swId;
    private String videoId;
    private String brandId;
    private boolean isComplete;
    /**
     * Defaults to 0, which passes the non-negative check hasValidParams applies for
     * ADD_VIDEO_TO_HISTORY.
     */
    private int progress;
    private Type type;
    /**
     * Only the Parcel constructor fills this; otherwise it stays null until setOperation, and
     * hasValidParams returns false while it is null.
     */
    private Operation operation;
    private String group;
    private String username;
    private String avatar;

    /**
     * Sets only swId; the other strings stay null, isComplete false and progress 0.
     */
    public ProfileParams(String swId) {
        this.swId = swId;
    }

    /**
     * Copies the builder's fields; operation is not among them.
     */
    private ProfileParams(Builder builder) {
        this.swId = builder.swId;
        this.showId = builder.showId;
        this.videoId = builder.videoId;
        this.brandId = builder.brandId;
        this.isComplete = builder.isComplete;
        this.progress = builder.progress;
        this.type = builder.type;
        this.group = builder.group;
        this.username = builder.username;
        this.avatar = builder.avatar;
    }

    /**
     * Reads the headers map, the four IDs, the completion byte, progress, the two enums, then
     * group, username and avatar; moving any read here or any write in writeToParcel would shift
     * every later value.
     */
    private ProfileParams(Parcel in) {
        this.headers = ParcelUtil.readParcelMap(in);
        this.showId = in.readString();
        this.swId = in.readString();
        this.videoId = in.readString();
        this.brandId = in.readString();
        // Any non-zero byte reads as true; writeToParcel writes 1 or 0.
        this.isComplete = in.readByte() != 0;
        this.progress = in.readInt();
        this.type = ParcelUtil.readParcelEnum(in, Type.class);
        this.operation = ParcelUtil.readParcelEnum(in, Operation.class);
        this.group = in.readString();
        this.username = in.readString();
        this.avatar = in.readString();
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public void setSwId(String swId) {
        this.swId = swId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setComplete(boolean complete) {
        isComplete = complete;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setOperation(Operation operation) {
        this.operation = operation;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getShowId() {
        return showId;
    }

    public String getSwId() {
        return swId;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getBrandId() {
        return brandId;
    }

    public boolean isComplete() {
        return isComplete;
    }

    public int getProgress() {
        return progress;
    }

    public Type getType() {
        return type;
    }

    public Operation getOperation() {
        return operation;
    }

    public String getGroup() {
        return group;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Each clause reads as "if the operation needs this field, the field is set": swId and
     * operation are always required; brandId unless ANONYMOUS_BIND; username, avatar and group for
     * CREATE_PROFILE and EDIT_PROFILE; type for ADD_VIDEO_TO_HISTORY, ADD_FAVORITE_SHOW and
     * ADD_TO_WATCHLIST; progress of at least 0 for ADD_VIDEO_TO_HISTORY; videoId for
     * GET_VIDEO_PROGRESS, both history video operations and both watchlist changes; showId for
     * adding or removing a favorite show.
     */
    @Override
    public boolean hasValidParams() {
        // Example: ADD_TO_WATCHLIST with swId, brandId, type VIDEO and videoId passes with showId
        // null, but fails if type is null; GET_HISTORY needs only swId and brandId.
        return swId != null
                && operation != null
                && (operation == Operation.ANONYMOUS_BIND || brandId != null)
                && ((operation != Operation.CREATE_PROFILE && operation != Operation.EDIT_PROFILE)
                || (username != null && avatar != null && group != null))
                && (type != null || (operation != Operation.ADD_VIDEO_TO_HISTORY
                && operation != Operation.ADD_FAVORITE_SHOW && operation != Operation.ADD_TO_WATCHLIST))
                && (progress >= 0 || operation != Operation.ADD_VIDEO_TO_HISTORY)
                && (videoId != null || (operation != Operation.GET_VIDEO_PROGRESS
                && operation != Operation.REMOVE_VIDEO_FROM_HISTORY && operation != Operation.ADD_TO_WATCHLIST
                && operation != Operation.REMOVE_FROM_WATCHLIST && operation != Operation.ADD_VIDEO_TO_HISTORY))
                && (showId != null || (operation != Operation.ADD_FAVORITE_SHOW
                && operation != Operation.REMOVE_FAVORITE_SHOW));
    }

    @Override
    public ArrayMap<String, String> getUrlMapping() {
        // Writes -1 for any null field; only swId is URL-encoded, the other values go in as given.
        ArrayMap<String, String> paramMap = new ArrayMap<>(4);
        try {
            paramMap.put("%BRANDNAME%", brandId != null ? brandId : "-1");
            paramMap.put("%SHOWID%", showId != null ? showId : "-1");
            // UTF-8 form encoding escapes reserved characters, so an swId of "a b" becomes "a+b".
            paramMap.put("%SWID%", swId != null ? URLEncoder.encode(swId, "UTF-8") : "-1");
            paramMap.put("%VIDEO%", videoId != null ? videoId : "-1");
            paramMap.put("%GROUP%", group != null ? group : "-1");
        } catch (UnsupportedEncodingException e) {
            // If encoding fails, the map still returns, holding only the brand and show entries
            // put before swId.
            Groot.error("Error creating url mapping for ProfileParams: " + e.getMessage());
        }

        return paramMap;
    }

    @Override
    public JSONObject toJson() {
        // Operations not matched below, such as GET_HISTORY or DELETE_PROFILE, yield an empty
        // object.
        JSONObject json = new JSONObject();

        try {
            // Example: progress 30, isComplete false and type VIDEO give keys isCompleted false,
            // progress 30 and type VIDEO; type.toString() needs the non-null type that
            // hasValidParams checks for these operations.
            if (operation == Operation.ADD_VIDEO_TO_HISTORY) {
                json.put(KEY_IS_COMPLETE, isComplete);
                json.put(KEY_PROGRESS, progress);
                json.put(KEY_TYPE, type.toString());
            } else if (operation == Operation.ADD_FAVORITE_SHOW || operation == Operation.ADD_TO_WATCHLIST) {
                json.put(KEY_TYPE, type.toString());
            } else if (operation == Operation.CREATE_PROFILE || operation == Operation.EDIT_PROFILE) {
                json.put(KEY_USERNAME, username);
                json.put(KEY_AVATAR, avatar);
                json.put(KEY_GROUP, group);
            }
        } catch (JSONException e) {
            Groot.error("Error creating json from ProfileParams: " + e.getMessage());
        }

        return json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order written here is what the Parcel constructor reads back, so a new field must
        // take the same position in both.
        ParcelUtil.writeParcelMap(dest, headers);
        dest.writeString(this.showId);
        dest.writeString(this.swId);
        dest.writeString(this.videoId);
        dest.writeString(this.brandId);
        dest.writeByte((byte) (this.isComplete ? 1 : 0));
        dest.writeInt(this.progress);
        ParcelUtil.writeParcelEnum(dest, this.type);
        ParcelUtil.writeParcelEnum(dest, this.operation);
        dest.writeString(this.group);
        dest.writeString(this.username);
        dest.writeString(this.avatar);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // The parent's equality must hold before the eleven fields below are compared.
        if (!super.equals(o)) return false;

        ProfileParams that = (ProfileParams) o;

        if (isComplete != that.isComplete) return false;
        if (progress != that.progress) return false;
        // Strings match when both are null or equal by equals; the enums below compare by
        // identity.
        if (swId != null ? !swId.equals(that.swId) : that.swId != null) return false;
        if (showId != null ? !showId.equals(that.showId) : that.showId != null) return false;
        if (videoId != null ? !videoId.equals(that.videoId) : that.videoId != null) return false;
        if (brandId != null ? !brandId.equals(that.brandId) : that.brandId != null) return false;
        if (type != that.type) return false;
        if (operation != that.operation) return false;
        if (group != null ? !group.equals(that.group) : that.group != null) return false;
        if (username != null ? !username.equals(that.username) : that.username != null) return false;
        return avatar != null ? avatar.equals(that.avatar) : that.avatar == null;

    }

    @Override
    public int hashCode() {
        // Folds the parent hash and the same eleven fields equals compares, multiplying by 31 at
        // each step, so equal objects hash alike; null fields add 0.
        int result = super.hashCode();
        result = 31 * result + (swId != null ? swId.hashCode() : 0);
        result = 31 * result + (showId != null ? showId.hashCode() : 0);
        result = 31 * result + (videoId != null ? videoId.hashCode() : 0);
        result = 31 * result + (brandId != null ? brandId.hashCode() : 0);
        result = 31 * result + (isComplete ? 1 : 0);
        result = 31 * result + progress;
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (operation != null ? operation.hashCode() : 0);
        result = 31 * result + (group != null ? group.hashCode() : 0);
        result = 31 * result + (username != null ? username.hashCode() : 0);
        result = 31 * result + (avatar != null ? avatar.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ProfileParams{" +
                "swId='" + swId + '\'' +
                ", showId='" + showId + '\'' +
                ", videoId='" + videoId + '\'' +
                ", brandId='" + brandId + '\'' +
                ", isComplete=" + isComplete +
                ", progress=" + progress +
                ", type=" + type +
                ", operation=" + operation +
                ", group='" + group + '\'' +
                ", username='" + username + '\'' +
                ", avatar='" + avatar + '\'' +
                '}';
    }

    /**
     * swId is fixed when the builder is made and each setter returns the builder for chaining;
     * there is no operation setter, so call setOperation on the built object.
     */
    public static class Builder {

        private final String swId;
        private String showId;
        private String videoId;
        private String brandId;
        private boolean isComplete;
        private int progress;
        private Type type;
        private String group;
        private String username;
        private String avatar;

        public Builder(String swId) {
            this.swId = swId;
        }

        public Builder showId(String showId) {
            this.showId = showId;
            return this;
        }

        public Builder videoId(String videoId) {
            this.videoId = videoId;
            return this;
        }

        public Builder brandId(String brandId) {
            this.brandId = brandId;
            return this;
        }

        public Builder isComplete(boolean complete) {
            isComplete = complete;
            return this;
        }

        public Builder progress(int progress) {
            this.progress = progress;
            return this;
        }

        public Builder type(Type type) {
            this.type = type;
            return this;
        }

        public Builder group(String group) {
            this.group = group;
            return this;
        }

        public Builder username(String username) {
            this.username = username;
            return this;
        }

        public Builder avatar(String avatar) {
            this.avatar = avatar;
            return this;
        }

        /**
         * Each call makes a new instance from the current values, so one builder can produce
         * several.
         */
        public ProfileParams build() {
            return new ProfileParams(this);
        }
    }

    /**
     * toString gives the text toJson writes under the type key, e.g. VIDEO.
     */
    public enum Type {
        SHOW("SHOW"),
        VIDEO("VIDEO");

        private final String type;

        Type(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return type;
        }
    }

    public enum Operation {
        ANONYMOUS_BIND,
        CREATE_PROFILE,
        GET_PROFILES,
        EDIT_PROFILE,
        DELETE_PROFILE,
        GET_HISTORY,
        ADD_VIDEO_TO_HISTORY,
        REMOVE_VIDEO_FROM_HISTORY,
        GET_VIDEO_PROGRESS,
        CLEAR_HISTORY,
        ADD_FAVORITE_SHOW,
        REMOVE_FAVORITE_SHOW,
        GET_FAVORITES,
        ADD_TO_WATCHLIST,
        REMOVE_FROM_WATCHLIST,
        GET_WATCHLIST
    }
}
