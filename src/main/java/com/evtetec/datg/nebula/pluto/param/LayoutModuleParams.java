/*
 * Holds the request parameters for a layout module: an authorization level, a module id and type,
 * optional show, episode, affiliate and collection ids, a start and size window, time bounds, an
 * offset, pre-auth channels, a group and item ids. Instances come from the two-argument
 * constructor, from the Builder, or from a Parcel. getUrlMapping supplies the value for the %ID%
 * token, and toJson writes the remaining fields under lowercase keys. hasValidParams requires only
 * authLevel. The inherited headers are parcelled along with the fields.
 */
package com.evtetec.datg.nebula.pluto.param;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.util.ArrayMap;

import com.evtetec.datg.groot.Groot;
import com.evtetec.datg.nebula.config.model.BaseParams;
import com.evtetec.datg.nebula.config.model.Brand;
import com.evtetec.datg.nebula.config.util.ParcelUtil;
import com.evtetec.datg.nebula.pluto.BrandListUtils;
import com.evtetec.datg.nebula.pluto.LayoutAuthLevel;
import com.evtetec.datg.nebula.pluto.StringListUtils;
import com.evtetec.datg.nebula.pluto.model.LayoutModuleType;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field has a public setter, so an instance can change after it is built or unparcelled.
 * equals and hashCode read current values, so changing a field while the object is stored in a
 * hash-based collection breaks lookups.
 */
public class LayoutModuleParams extends BaseParams implements Parcelable {

    /**
     * hasValidParams requires this field. toJson sends its ordinal, so reordering the
     * LayoutAuthLevel constants changes the number sent.
     */
    private LayoutAuthLevel authLevel;
    private String id;
    private LayoutModuleType type;
    private String showId;
    private String episodeId;
    private String affiliateId;
    private String collectionId;
    /**
     * start and size stay 0 when never set, and toJson always writes them, even when 0.
     */
    private int start;
    private int size;
    private String startTime;
    private String endTime;
    private String offset;
    /**
     * toJson sends this list as the single string returned by BrandListUtils.toLegacyString, not
     * as a JSON array.
     */
    private List<Brand> preAuthChannels;
    private String group;
    /**
     * toJson sends this list as one string built by StringListUtils.commaSeparate.
     */
    private List<String> itemIds;

    /**
     * Sets only id and authLevel; every other field stays null or 0 until its setter is called.
     */
    public LayoutModuleParams(String id, LayoutAuthLevel authLevel) {
        this.id = id;
        this.authLevel = authLevel;
    }

    public LayoutAuthLevel getAuthLevel() {
        return authLevel;
    }

    public void setAuthLevel(LayoutAuthLevel authLevel) {
        this.authLevel = authLevel;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public LayoutModuleType getType() {
        return type;
    }

    public void setType(LayoutModuleType type) {
        this.type = type;
    }

    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public String getEpisodeId() {
        return episodeId;
    }

    public void setEpisodeId(String episodeId) {
        this.episodeId = episodeId;
    }

    public String getAffiliateId() {
        return affiliateId;
    }

    public void setAffiliateId(String affiliateId) {
        this.affiliateId = affiliateId;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public List<Brand> getPreAuthChannels() {
        return preAuthChannels;
    }

    public void setPreAuthChannels(List<Brand> preAuthChannels) {
        this.preAuthChannels = preAuthChannels;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public List<String> getItemIds() {
        return itemIds;
    }

    public void setItemIds(List<String> itemIds) {
        this.itemIds = itemIds;
    }

    @Override
    public ArrayMap<String, String> getUrlMapping() {
        // The map has exactly one entry, the %ID% token mapped to id, which may be null; no other
        // field affects the URL mapping.
        ArrayMap<String, String> urlMapping = new ArrayMap<>(1);
        urlMapping.put("%ID%", id);
        return urlMapping;
    }

    @Override
    public boolean hasValidParams() {
        // Only authLevel is checked, so a null id or type still passes.
        return authLevel != null;
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();

        try {
            // The ordinal is sent rather than the name. When authLevel is null, a boxed null
            // reaches put, and org.json's put removes the key for a null value, so the key is left
            // out.
            jsonObject.put("authlevel", authLevel != null ? authLevel.ordinal() : null);
            // Null Strings are dropped by put in the same way, so an unset id produces no key
            // rather than a JSON null.
            jsonObject.put("show", showId);
            jsonObject.put("episode", episodeId);
            jsonObject.put("affiliate", affiliateId);
            jsonObject.put("collection", collectionId);
            // The int overloads always add the key, so 0 is sent when start or size was never set.
            jsonObject.put("start", start);
            jsonObject.put("size", size);

            jsonObject.put("preauthchannels",
                    BrandListUtils.toLegacyString(preAuthChannels));

            jsonObject.put("starttime", startTime);
            jsonObject.put("endtime", endTime);
            jsonObject.put("offset", offset);
            jsonObject.put("group", group);
            jsonObject.put("itemIds", StringListUtils.commaSeparate(itemIds));

        } catch (JSONException e) {
            // The object is still returned below and keeps every key put before the failing call.
            Groot.error("Error creating json from LayoutModuleParams: " + e.getMessage());
        }

        return jsonObject;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // headers comes from BaseParams and is written first, and the Parcel constructor reads it
        // first. Every later write must match that constructor read for read in order and type, or
        // each following value is misread.
        ParcelUtil.writeParcelMap(dest, headers);
        // Enums go through ParcelUtil and come back through readParcelEnum given the enum class.
        ParcelUtil.writeParcelEnum(dest, authLevel);
        ParcelUtil.writeParcelEnum(dest, type);
        dest.writeString(id);
        dest.writeString(showId);
        dest.writeString(episodeId);
        dest.writeString(affiliateId);
        dest.writeString(collectionId);
        dest.writeInt(start);
        dest.writeInt(size);
        ParcelUtil.writeParcelList(dest, preAuthChannels);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(offset);
        dest.writeString(group);
        // A null list is written as null and read back as null by createStringArrayList; a
        // non-null list comes back as a new ArrayList.
        dest.writeStringList(itemIds);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // The BaseParams part must also be equal under its own equals.
        if (!super.equals(o)) return false;

        LayoutModuleParams that = (LayoutModuleParams) o;

        // Enum constants are singletons, so == compares them and also handles null on either side;
        // two null object fields count as equal.
        return start == that.start
                && size == that.size
                && authLevel == that.authLevel
                && (id != null ? id.equals(that.id) : that.id == null)
                && type == that.type
                && (showId != null ? showId.equals(that.showId) : that.showId == null)
                && (episodeId != null ? episodeId.equals(that.episodeId) : that.episodeId == null)
                && (affiliateId != null ? affiliateId.equals(that.affiliateId) : that.affiliateId == null)
                && (collectionId != null ? collectionId.equals(that.collectionId) : that.collectionId == null)
                && (startTime != null ? startTime.equals(that.startTime) : that.startTime == null)
                && (endTime != null ? endTime.equals(that.endTime) : that.endTime == null)
                && (offset != null ? offset.equals(that.offset) : that.offset == null)
                && (preAuthChannels != null ? preAuthChannels.equals(that.preAuthChannels) : that.preAuthChannels == null)
                && (group != null ? group.equals(that.group) : that.group == null)
                && (itemIds != null ? itemIds.equals(that.itemIds) : that.itemIds == null);
    }

    @Override
    public int hashCode() {
        // Folds the base hash and the same fields equals compares into a chain that multiplies by
        // 31, adding 0 for each null. For example, with a base hash of 1 and a null authLevel,
        // result is 31 × 1 + 0 = 31 before id is added.
        int result = super.hashCode();
        result = 31 * result + (authLevel != null ? authLevel.hashCode() : 0);
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (showId != null ? showId.hashCode() : 0);
        result = 31 * result + (episodeId != null ? episodeId.hashCode() : 0);
        result = 31 * result + (affiliateId != null ? affiliateId.hashCode() : 0);
        result = 31 * result + (collectionId != null ? collectionId.hashCode() : 0);
        result = 31 * result + start;
        result = 31 * result + size;
        result = 31 * result + (startTime != null ? startTime.hashCode() : 0);
        result = 31 * result + (endTime != null ? endTime.hashCode() : 0);
        result = 31 * result + (offset != null ? offset.hashCode() : 0);
        result = 31 * result + (preAuthChannels != null ? preAuthChannels.hashCode() : 0);
        result = 31 * result + (group != null ? group.hashCode() : 0);
        result = 31 * result + (itemIds != null ? itemIds.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // headers and other BaseParams state are not printed.
        return "LayoutModuleParams{" +
                "authLevel=" + authLevel +
                ", id='" + id + '\'' +
                ", type=" + type +
                ", showId='" + showId + '\'' +
                ", episodeId='" + episodeId + '\'' +
                ", affiliateId='" + affiliateId + '\'' +
                ", collectionId='" + collectionId + '\'' +
                ", start=" + start +
                ", size=" + size +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", offset='" + offset + '\'' +
                ", preAuthChannels=" + preAuthChannels +
                ", group='" + group + '\'' +
                ", itemIds=" + itemIds +
                '}';
    }

    /**
     * The Android framework uses this to rebuild instances from a Parcel through the private
     * Parcel constructor.
     */
    public static final Creator CREATOR = new Creator<LayoutModuleParams>() {
        @Override
        public LayoutModuleParams createFromParcel(Parcel source) {
            return new LayoutModuleParams(source);
        }

        @Override
        public LayoutModuleParams[] newArray(int size) {
            return new LayoutModuleParams[size];
        }
    };

    /**
     * Copies every Builder value by reference. Lists are not copied, so later edits to a list
     * passed to the Builder show up here. headers keeps whatever BaseParams sets it to.
     */
    private LayoutModuleParams(Builder builder) {
        this.authLevel = builder.authLevel;
        this.type = builder.type;
        this.id = builder.id;
        this.showId = builder.showId;
        this.episodeId = builder.episodeId;
        this.affiliateId = builder.affiliateId;
        this.collectionId = builder.collectionId;
        this.start = builder.start;
        this.size = builder.size;
        this.preAuthChannels = builder.preAuthChannels;
        this.startTime = builder.startTime;
        this.endTime = builder.endTime;
        this.offset = builder.offset;
        this.group = builder.group;
        this.itemIds = builder.itemIds;
    }

    /**
     * Also restores headers, which neither of the other constructors sets.
     */
    private LayoutModuleParams(Parcel in) {
        this.headers = ParcelUtil.readParcelMap(in);
        this.authLevel = ParcelUtil.readParcelEnum(in, LayoutAuthLevel.class);
        this.type = ParcelUtil.readParcelEnum(in, LayoutModuleType.class);
        this.id = in.readString();
        this.showId = in.readString();
        this.episodeId = in.readString();
        this.affiliateId = in.readString();
        this.collectionId = in.readString();
        this.start = in.readInt();
        this.size = in.readInt();
        this.preAuthChannels = ParcelUtil.readParcelList(in, Brand.class.getClassLoader());
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.offset = in.readString();
        this.group = in.readString();
        this.itemIds = in.createStringArrayList();
    }

    /**
     * authLevel is fixed when the Builder is created and is the only value it requires. Each
     * setter returns the same Builder so calls can be chained, and a value set twice keeps the
     * last one.
     */
    public static class Builder {

        private final LayoutAuthLevel authLevel;
        private LayoutModuleType type;
        private String id;
        private String showId;
        private String episodeId;
        private String affiliateId;
        private String collectionId;
        /**
         * Left at 0 unless start or size is called.
         */
        private int start;
        private int size;
        private List<Brand> preAuthChannels;
        private String startTime;
        private String endTime;
        private String offset;
        private String group;
        private List<String> itemIds;

        public Builder(LayoutAuthLevel authLevel) {
            this.authLevel = authLevel;
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder type(LayoutModuleType type) {
            this.type = type;
            return this;
        }

        public Builder showId(String showId) {
            this.showId = showId;
            return this;
        }

        public Builder episodeId(String episodeId) {
            this.episodeId = episodeId;
            return this;
        }

        public Builder affiliateId(String affiliateId) {
            this.affiliateId = affiliateId;
            return this;
        }

        public Builder collectionId(String collectionId) {
            this.collectionId = collectionId;
            return this;
        }

        public Builder start(int start) {
            this.start = start;
            return this;
        }

        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public Builder preAuthChannels(List<Brand> preAuthChannels) {
            this.preAuthChannels = preAuthChannels;
            return this;
        }

        public Builder startTime(String startTime) {
            this.startTime = startTime;
            return this;
        }

        public Builder endTime(String endTime) {
            this.endTime = endTime;
            return this;
        }

        public Builder offset(String offset) {
            this.offset = offset;
            return this;
        }

        public Builder group(String group) {
            this.group = group;
            return this;
        }

        public Builder itemIds(List<String> itemIds) {
            this.itemIds = itemIds;
            return this;
        }

        /**
         * Each call makes a new instance from the current values. The Builder can be changed and
         * reused afterwards, but lists already handed over stay shared with earlier results.
         */
        public LayoutModuleParams build() {
            return new LayoutModuleParams(this);
        }
    }
}
