/*
 * Holds the share details of an item: link, caption, description, name, a thumbnail image, the
 * network sharing type and a fast-share flag. The JSON constructor maps flat string keys and wraps
 * the thumbnail string in an Image. It reaches into a nested "networks" object for the sharing
 * type. The Parcel constructor and writeToParcel must keep the same field order. Equality uses
 * getClass, so only exact Share instances compare equal.
 */
package com.evtetec.datg.nebula.entitlement.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtetec.datg.groot.Groot;
import com.evtetec.datg.nebula.config.model.BaseModel;
import com.evtetec.datg.nebula.config.util.ParcelUtil;
import com.evtetec.datg.nebula.pluto.model.Image;

import org.json.JSONException;
import org.json.JSONObject;

public class Share extends BaseModel implements Parcelable {

    private static final String KEY_LINK = "link";
    private static final String KEY_CAPTION = "caption";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_NAME = "name";
    public static final String KEY_FAST_SHARE = "fastshare";
    private static final String KEY_THUMBNAIL = "thumbnail";
    private static final String KEY_SHARING_TYPE = "sharingtype";
    private static final String KEY_NETWORKS = "networks";

    public static final Parcelable.Creator<Share> CREATOR =
            new Parcelable.Creator<Share>() {
                @Override
                public Share createFromParcel(Parcel source) {
                    return new Share(source);
                }

                @Override
                public Share[] newArray(int size) {
                    return new Share[size];
                }
            };

    private String link;
    private String caption;
    /**
     * This field is filled from the "description" key, not from a key named after the field.
     */
    private String shortDescription;
    private String name;
    private Image thumbnail;
    /**
     * This value is read from "sharingtype" inside the "networks" object, not from the top level.
     */
    private String networkSharingType;
    private boolean fastShare;

    /**
     * One try covers every read. A JSONException is logged and leaves the fields not yet read at
     * their defaults: null for objects and false for fastShare.
     */
    public Share(JSONObject json) {
        try {
            link = jsonString(json, KEY_LINK);
            caption = jsonString(json, KEY_CAPTION);
            shortDescription = jsonString(json, KEY_DESCRIPTION);
            name = jsonString(json, KEY_NAME);
            fastShare = jsonBoolean(json, KEY_FAST_SHARE);

            // The thumbnail arrives as a plain string, so it is wrapped in a new Image whose asset
            // URL is set to it. A missing or JSON-null thumbnail leaves the field null rather than
            // producing an Image with no URL.
            if (json != null && json.has(KEY_THUMBNAIL) && !json.isNull(KEY_THUMBNAIL)) {
                thumbnail = new Image();
                thumbnail.setAssetUrl(json.getString(KEY_THUMBNAIL));
            }

            // The sharing type is taken only when the nested "networks" object is present;
            // otherwise networkSharingType stays null.
            JSONObject networks = jsonObject(json, KEY_NETWORKS);
            if (networks != null) {
                networkSharingType = jsonString(networks, KEY_SHARING_TYPE);
            }
        } catch (JSONException e) {
            Groot.error("Error parsing Share: " + e.getMessage());
        }
    }

    /**
     * Reads must follow writeToParcel exactly: link, caption, shortDescription, name, fastShare,
     * thumbnail, networkSharingType.
     */
    private Share(Parcel in) {
        link = in.readString();
        caption = in.readString();
        shortDescription = in.readString();
        name = in.readString();
        // fastShare is written as one byte, 1 or 0. Any non-zero byte reads back as true.
        fastShare = (in.readByte() != 0);
        thumbnail = (Image) ParcelUtil.readParcelParcelable(in, Image.class.getClassLoader());
        networkSharingType = in.readString();
    }

    public String getLink() {
        return link;
    }

    public String getCaption() {
        return caption;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getName() {
        return name;
    }

    public Image getThumbnail() {
        return thumbnail;
    }

    public String getNetworkSharingType() {
        return networkSharingType;
    }

    public boolean isFastShare() {
        return fastShare;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(link);
        dest.writeString(caption);
        dest.writeString(shortDescription);
        dest.writeString(name);
        // The byte written here sits between name and thumbnail. The Parcel constructor reads it
        // at the same position.
        dest.writeByte((byte) (fastShare ? 1 : 0));
        ParcelUtil.writeParcelParcelable(dest, thumbnail, flags);
        dest.writeString(networkSharingType);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Share share = (Share) o;

        if (fastShare != share.fastShare) return false;
        if (link != null ? !link.equals(share.link) : share.link != null) return false;
        if (caption != null ? !caption.equals(share.caption) : share.caption != null)
            return false;
        if (shortDescription != null ? !shortDescription.equals(share.shortDescription) : share.shortDescription != null)
            return false;
        if (name != null ? !name.equals(share.name) : share.name != null) return false;
        if (thumbnail != null ? !thumbnail.equals(share.thumbnail) : share.thumbnail != null)
            return false;
        return networkSharingType != null ? networkSharingType.equals(share.networkSharingType) : share.networkSharingType == null;

    }

    @Override
    public int hashCode() {
        int result = link != null ? link.hashCode() : 0;
        result = 31 * result + (caption != null ? caption.hashCode() : 0);
        result = 31 * result + (shortDescription != null ? shortDescription.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (thumbnail != null ? thumbnail.hashCode() : 0);
        result = 31 * result + (networkSharingType != null ? networkSharingType.hashCode() : 0);
        // fastShare is added last as 1 or 0. Two Shares that differ only in that flag therefore
        // hash exactly one apart.
        result = 31 * result + (fastShare ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Share{" +
                "link='" + link + '\'' +
                ", caption='" + caption + '\'' +
                ", shortDescription='" + shortDescription + '\'' +
                ", name='" + name + '\'' +
                ", thumbnail=" + thumbnail +
                ", networkSharingType='" + networkSharingType + '\'' +
                '}';
    }

}
