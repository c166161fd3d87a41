/*
 * Carries the identifiers for one ad request about a video, channel or game. A Builder or the
 * setters fill twelve string fields, and a content type is fixed when the object is created.
 * hasValidParams checks that the ID matching that content type is present, and toJson turns the
 * IDs into a JSON object. The Parcelable methods carry the object, together with the headers map
 * inherited from BaseParams, between Android components. The Parcel constructor and writeToParcel
 * must handle the same fields in the same order, and equals and hashCode must cover the same
 * fields.
 */
package com.evtetec.datg.nebula.ads;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtetec.datg.groot.Groot;
import com.evtetec.datg.nebula.config.model.BaseParams;
import com.evtetec.datg.nebula.config.util.ParcelUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AdParams extends BaseParams implements Parcelable {

    /**
     * Selects the single ID that hasValidParams requires: VIDEO needs videoId, GAME needs gameId
     * and CHANNEL needs channelId.
     */
    public enum ContentType {
        VIDEO,
        CHANNEL,
        GAME
    }

    /**
     * Key names that toJson writes, one per ID field, so renaming one changes the JSON output.
     */
    private static final String KEY_TYPE = "type";
    private static final String KEY_AD_ID = "adid";
    private static final String KEY_MVPD_ID = "mvpd";
    private static final String KEY_VIDEO_ID = "video";
    private static final String KEY_AD_kEY = "key";
    private static final String KEY_SHOW_ID = "show";
    private static final String KEY_COLLECTION_ID = "collection";
    private static final String KEY_GAME_ID = "game";
    private static final String KEY_EVENT_ID = "event";
    private static final String KEY_CHANNEL_ID = "channel";
    private static final String KEY_AFFILIATE_ID = "affiliate";
    private static final String KEY_SECTION = "section";

    /**
     * Ad request IDs; any of them may be null.
     */
    private String type;
    private String adId;
    private String mvpdId;
    private String videoId;
    private String adKey;
    private String showId;
    private String collectionId;
    private String gameId;
    private String eventId;
    private String channelId;
    private String affiliateId;
    private String section;
    /**
     * Decides which ID is mandatory; it has no setter, so it cannot change after construction, and
     * a null value makes hasValidParams return false.
     */
    private ContentType contentType;

    /**
     * Sets only the content type, so every ID starts as null and hasValidParams fails until the
     * matching ID is set through its setter.
     */
    public AdParams(final ContentType contentType) {
        this.contentType = contentType;
    }


    /**
     * Copies every builder value into the new object, so later builder calls do not affect an
     * AdParams that has already been built.
     */
    private AdParams(final Builder builder) {
        contentType = builder.contentType;
        videoId = builder.videoId;
        type = builder.type;
        adId = builder.adId;
        mvpdId = builder.mvpdId;
        adKey = builder.adKey;
        showId = builder.showId;
        collectionId = builder.collectionId;
        gameId = builder.gameId;
        eventId = builder.eventId;
        channelId = builder.channelId;
        affiliateId = builder.affiliateId;
        section = builder.section;
    }

    /**
     * Reads values back in exactly the order writeToParcel wrote them: the headers map, then the
     * twelve strings from videoId to section, then the enum; any mismatch shifts each later value
     * into the wrong field without raising an error.
     */
    private AdParams(Parcel in) {
        headers = ParcelUtil.readParcelMap(in);
        videoId = in.readString();
        type = in.readString();
        adId = in.readString();
        mvpdId = in.readString();
        adKey = in.readString();
        showId = in.readString();
        collectionId = in.readString();
        gameId = in.readString();
        eventId = in.readString();
        channelId = in.readString();
        affiliateId = in.readString();
        section = in.readString();
        contentType = ParcelUtil.readParcelEnum(in, ContentType.class);
    }

    /**
     * Fluent builder in which each method stores one value and returns the same builder, so calls
     * chain, e.g. new Builder(ContentType.GAME).gameId("g1").section("s").build(); the content
     * type is final and must be given up front.
     */
    public static class Builder {

        private String type;
        private String adId;
        private String mvpdId;
        private String videoId;
        private String adKey;
        private String showId;
        private String collectionId;
        private String gameId;
        private String eventId;
        private String channelId;
        private String affiliateId;
        private String section;
        private final ContentType contentType;

        public Builder(final ContentType contentType) {
            this.contentType = contentType;
        }

        public Builder videoId(final String videoId) {
            this.videoId = videoId;
            return this;
        }

        public Builder type(final String type) {
            this.type = type;
            return this;
        }

        public Builder adId(final String adId) {
            this.adId = adId;
            return this;
        }

        public Builder mvpdId(final String mvpdId) {
            this.mvpdId = mvpdId;
            return this;
        }

        public Builder adKey(final String adKey) {
            this.adKey = adKey;
            return this;
        }

        public Builder showId(final String showId) {
            this.showId = showId;
            return this;
        }

        public Builder collectionId(final String collectionId) {
            this.collectionId = collectionId;
            return this;
        }

        public Builder gameId(final String gameId) {
            this.gameId = gameId;
            return this;
        }

        public Builder eventId(final String eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder channelId(final String channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder affiliateId(final String affiliateId) {
            this.affiliateId = affiliateId;
            return this;
        }

        public Builder section(final String section) {
            this.section = section;
            return this;
        }

        /**
         * Each call creates a new AdParams from the builder's current values, so one builder can
         * produce several objects.
         */
        public AdParams build() {
            return new AdParams(this);
        }
    }

    // ---------------------------------------------------------------------
    // Getters / Setters
    // ---------------------------------------------------------------------
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getMvpdId() {
        return mvpdId;
    }

    public void setMvpdId(String mvpdId) {
        this.mvpdId = mvpdId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getAdKey() {
        return adKey;
    }

    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getAffiliateId() {
        return affiliateId;
    }

    public void setAffiliateId(String affiliateId) {
        this.affiliateId = affiliateId;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public ContentType getContentType() {
        return contentType;
    }

    // ---------------------------------------------------------------------
    // JSON Serialization
    // ---------------------------------------------------------------------

    @Override
    public JSONObject toJson() {
        // org.json removes a key when put is given a null value, so unset IDs are absent rather
        // than written as null; with only videoId "v1" set, the result is {"video":"v1"}.
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_VIDEO_ID, videoId);
            json.put(KEY_AD_ID, adId);
            json.put(KEY_MVPD_ID, mvpdId);
            json.put(KEY_AD_kEY, adKey);
            json.put(KEY_SHOW_ID, showId);
            json.put(KEY_COLLECTION_ID, collectionId);
            json.put(KEY_GAME_ID, gameId);
            json.put(KEY_EVENT_ID, eventId);
            json.put(KEY_CHANNEL_ID, channelId);
            json.put(KEY_AFFILIATE_ID, affiliateId);
            json.put(KEY_SECTION, section);
        } catch (JSONException e) {
            // On failure the error is logged and the object built so far is still returned, so
            // callers receive a partial JSON object instead of an exception.
            Groot.error("Error creating json from AdParams: " + e.getMessage());
        }
        return json;
    }

    @Override
    public boolean hasValidParams() {
        // Stays true only for a content type that none of the branches below matches; every
        // current ContentType constant has its own branch.
        boolean valid = true;
        // Only the ID for the chosen content type is checked; a VIDEO object with gameId set but
        // videoId null is invalid, and the other IDs may stay null.
        if (contentType == ContentType.VIDEO) {
            valid = videoId != null;
        } else if (contentType == ContentType.GAME) {
            valid = gameId != null;
        } else if (contentType == ContentType.CHANNEL) {
            valid = channelId != null;
        }  else if (contentType == null) {
            // Without a content type the object is invalid, whatever IDs are set.
            valid = false;
        }
        return valid;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor field for field, so a new field has to
        // go at the same position in both.
        ParcelUtil.writeParcelMap(dest,headers);
        dest.writeString(videoId);
        dest.writeString(type);
        dest.writeString(adId);
        dest.writeString(mvpdId);
        dest.writeString(adKey);
        dest.writeString(showId);
        dest.writeString(collectionId);
        dest.writeString(gameId);
        dest.writeString(eventId);
        dest.writeString(channelId);
        dest.writeString(affiliateId);
        dest.writeString(section);
        ParcelUtil.writeParcelEnum(dest, contentType);

    }

    /**
     * Android's Parcelable contract needs this static creator, and createFromParcel hands the
     * parcel to the private Parcel constructor.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<AdParams>() {
        @Override
        public AdParams createFromParcel(Parcel source) {
            return new AdParams(source);
        }

        @Override
        public AdParams[] newArray(int size) {
            return new AdParams[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // State from BaseParams must also be equal, which is checked through super.equals;
        // instanceof also lets subclass instances pass this check.
        if (!(o instanceof AdParams) || !super.equals(o)) return false;

        AdParams adParams = (AdParams) o;

        // Each ID is compared null-safely, so two nulls count as equal and null against a value
        // does not; contentType is not compared, so a VIDEO object and a GAME object with the same
        // IDs are equal.
        if (type != null ? !type.equals(adParams.type) : adParams.type != null)
            return false;
        if (adId != null ? !adId.equals(adParams.adId) : adParams.adId != null)
            return false;
        if (mvpdId != null ? !mvpdId.equals(adParams.mvpdId) : adParams.mvpdId != null)
            return false;
        if (videoId != null ? !videoId.equals(adParams.videoId) : adParams.videoId != null)
            return false;
        if (adKey != null ? !adKey.equals(adParams.adKey) : adParams.adKey != null)
            return false;
        if (showId != null ? !showId.equals(adParams.showId) : adParams.showId != null)
            return false;
        if (collectionId != null ? !collectionId.equals(adParams.collectionId) : adParams.collectionId != null)
            return false;
        if (gameId != null ? !gameId.equals(adParams.gameId) : adParams.gameId != null)
            return false;
        if (eventId != null ? !eventId.equals(adParams.eventId) : adParams.eventId != null)
            return false;
        if (channelId != null ? !channelId.equals(adParams.channelId) : adParams.channelId != null)
            return false;
        if (affiliateId != null ? !affiliateId.equals(adParams.affiliateId) : adParams.affiliateId != null)
            return false;
        return !(section != null ? !section.equals(adParams.section) : adParams.section != null);

    }

    @Override
    public int hashCode() {
        // Starts from the BaseParams hash and folds in the same twelve fields that equals
        // compares, multiplying by 31 at each step and counting null as 0; both methods must keep
        // covering the same fields so that equal objects hash alike.
        int result = super.hashCode();
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (adId != null ? adId.hashCode() : 0);
        result = 31 * result + (mvpdId != null ? mvpdId.hashCode() : 0);
        result = 31 * result + (videoId != null ? videoId.hashCode() : 0);
        result = 31 * result + (adKey != null ? adKey.hashCode() : 0);
        result = 31 * result + (showId != null ? showId.hashCode() : 0);
        result = 31 * result + (collectionId != null ? collectionId.hashCode() : 0);
        result = 31 * result + (gameId != null ? gameId.hashCode() : 0);
        result = 31 * result + (eventId != null ? eventId.hashCode() : 0);
        result = 31 * result + (channelId != null ? channelId.hashCode() : 0);
        result = 31 * result + (affiliateId != null ? affiliateId.hashCode() : 0);
        result = 31 * result + (section != null ? section.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Lists the twelve ID fields for debugging; contentType and the inherited headers are not
        // included.
        return "AdParams{" +
            "type=" + type +
            ", adId='" + adId + '\'' +
            ", mvpdId='" + mvpdId + '\'' +
            ", videoId='" + videoId + '\'' +
            ", adKey='" + adKey + '\'' +
            ", showId='" + showId + '\'' +
            ", collectionId='" + collectionId + '\'' +
            ", gameId='" + gameId + '\'' +
            ", eventId='" + eventId + '\'' +
            ", channelId='" + channelId + '\'' +
            ", affiliateId='" + affiliateId + '\'' +
            ", section='" + section + '\'' +
            '}';
    }
}
