/*
 * Holds the parameters for requesting one screen layout: a LayoutType plus optional ids (show,
 * episode, collection, video, playlist), an auth level, pre-auth channel brands, a group and a
 * resource URL. Instances come from the type-only constructor or from Builder, and setters can
 * change most fields afterwards. hasValidParams checks that the id the chosen type needs is
 * present, and toJson turns the fields into a JSON object keyed by the KEY_ constants.
 * writeToParcel and the Parcel constructor (reached through CREATOR) must keep the same field
 * order so instances survive being passed between Android components.
 */
package com.evtetec.datg.nebula.pluto.param;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtetec.datg.groot.Groot;
import com.evtetec.datg.nebula.config.model.BaseModel;
import com.evtetec.datg.nebula.config.model.BaseParams;
import com.evtetec.datg.nebula.config.model.Brand;
import com.evtetec.datg.nebula.config.util.ParcelUtil;
import com.evtetec.datg.nebula.pluto.BrandListUtils;
import com.evtetec.datg.nebula.pluto.LayoutAuthLevel;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class LayoutParams extends BaseParams implements Parcelable {

    /**
     * JSON keys used only by toJson; resourceUrl and the inherited headers have no key and never
     * appear in the JSON.
     */
    private static final String KEY_TYPE = "type";
    private static final String KEY_SHOW = "show";
    private static final String KEY_EPISODE = "episode";
    private static final String KEY_AUTH_LEVEL = "authlevel";
    private static final String KEY_COLLECTION = "collection";
    private static final String KEY_PLAYLIST_ID = "playlist";
    private static final String KEY_VIDEO_ID = "video";
    private static final String KEY_PRE_AUTH_CHANNELS = "preauthchannels";
    private static final String KEY_GROUP = "group";

    /**
     * Wire names shared by the LayoutType constants and the getLayoutType switch, so toString and
     * getLayoutType undo each other: SHOW.toString() gives "show", and getLayoutType("show")
     * returns SHOW again.
     */
    private static final String TYPE_SHOWS = "shows";
    private static final String TYPE_SHOW = "show";
    private static final String TYPE_HOME = "home";
    private static final String TYPE_VIDEO = "video";
    private static final String TYPE_LIVE = "live";
    private static final String TYPE_GAME = "game";
    private static final String TYPE_GAMES = "games";
    private static final String TYPE_GAMES_KID = "games_kid";
    private static final String TYPE_MOVIES = "movies";
    private static final String TYPE_FAVORITES = "favorites";
    private static final String TYPE_HELP = "help";
    private static final String TYPE_FEEDBACK = "feedback";
    private static final String TYPE_FAQ = "faq";
    private static final String TYPE_SETTINGS = "settings";
    private static final String TYPE_RADIO = "radio";
    private static final String TYPE_COLLECTION = "collection";
    private static final String TYPE_FEATURED = "featured";
    private static final String TYPE_END_CARD = "endcard";
    private static final String TYPE_ALL_SHOWS = "allshows";
    private static final String TYPE_ALL_SHOWS_KID = "allshows_kid";
    private static final String TYPE_ABOUT = "about";

    private LayoutType type;
    private LayoutAuthLevel authLevel;
    private String showId;
    private String episodeId;
    private String collectionId;
    /**
     * No Builder method sets this; it gets a value only through setResourceUrl or when read back
     * from a Parcel.
     */
    private String resourceUrl;
    private String videoId;
    private String playlistId;
    private List<Brand> preAuthChannels;
    private String group;

    /**
     * Leaves every other field null, so hasValidParams fails for END_CARD, SHOW or COLLECTION
     * until the matching id is set.
     */
    public LayoutParams(LayoutType type) {
        this.type = type;
    }

    /**
     * Copies the builder's references as they are; the channel list is shared with the builder,
     * not copied.
     */
    private LayoutParams(Builder builder) {
        type = builder.type;
        authLevel = builder.authLevel;
        showId = builder.showId;
        episodeId = builder.episodeId;
        collectionId = builder.collectionId;
        videoId = builder.videoId;
        playlistId = builder.playlistId;
        preAuthChannels = builder.preAuthChannels;
        group = builder.group;
    }

    /**
     * Reads must run in exactly the order writeToParcel writes: headers, type, auth level, show,
     * episode, collection, channels, group, resource url, video, playlist. Any field added to one side has to be added to the
     * other at the same position.
     */
    private LayoutParams(Parcel in) {
        headers = ParcelUtil.readParcelMap(in);
        // writeToParcel writes an empty string for a null type, so readString returns a non-null
        // value here and getLayoutType can lowercase it; an unrecognised name gives back a null
        // type.
        type = LayoutType.getLayoutType(in.readString());
        authLevel = ParcelUtil.readParcelEnum(in, LayoutAuthLevel.class);
        showId = in.readString();
        episodeId = in.readString();
        collectionId = in.readString();
        // The Brand class loader is passed so the list elements can be rebuilt from the Parcel.
        preAuthChannels = ParcelUtil.readParcelList(in, Brand.class.getClassLoader());
        group = in.readString();
        resourceUrl = in.readString();
        videoId = in.readString();
        playlistId = in.readString();
    }

    /**
     * Each constant carries its lowercase wire name, which toString returns and toJson and
     * writeToParcel write out.
     */
    public enum LayoutType {
        ALL_SHOWS(TYPE_ALL_SHOWS),
        ALL_SHOWS_KID(TYPE_ALL_SHOWS_KID),
        SHOWS(TYPE_SHOWS),
        SHOW(TYPE_SHOW),
        HOME(TYPE_HOME),
        VIDEO(TYPE_VIDEO),
        LIVE(TYPE_LIVE),
        GAME(TYPE_GAME),
        GAMES(TYPE_GAMES),
        GAMES_KID(TYPE_GAMES_KID),
        MOVIES(TYPE_MOVIES),
        FAVORITES(TYPE_FAVORITES),
        HELP(TYPE_HELP),
        FEEDBACK(TYPE_FEEDBACK),
        FAQ(TYPE_FAQ),
        SETTINGS(TYPE_SETTINGS),
        RADIO(TYPE_RADIO),
        COLLECTION(TYPE_COLLECTION),
        FEATURED(TYPE_FEATURED),
        END_CARD(TYPE_END_CARD),
        ABOUT(TYPE_ABOUT);

        private final String type;

        LayoutType(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return type;
        }

        /**
         * Matches without regard to case, because the input is lowercased with Locale.US first:
         * "Home" and "HOME" both give HOME. Lowercasing happens before nullGuard, so the argument
         * must not be null.
         */
        public static LayoutType getLayoutType(String type) {
            switch (BaseModel.nullGuard(type.toLowerCase(Locale.US))) {
                case TYPE_ALL_SHOWS: return ALL_SHOWS;
                case TYPE_ALL_SHOWS_KID: return ALL_SHOWS_KID;
                case TYPE_SHOWS: return SHOWS;
                case TYPE_SHOW: return SHOW;
                case TYPE_HOME: return HOME;
                case TYPE_VIDEO: return VIDEO;
                case TYPE_LIVE: return LIVE;
                case TYPE_GAME: return GAME;
                case TYPE_GAMES: return GAMES;
                case TYPE_GAMES_KID: return GAMES_KID;
                case TYPE_MOVIES: return MOVIES;
                case TYPE_FAVORITES: return FAVORITES;
                case TYPE_HELP: return HELP;
                case TYPE_FEEDBACK: return FEEDBACK;
                case TYPE_FAQ: return FAQ;
                case TYPE_SETTINGS: return SETTINGS;
                case TYPE_RADIO: return RADIO;
                case TYPE_COLLECTION: return COLLECTION;
                case TYPE_FEATURED: return FEATURED;
                case TYPE_END_CARD: return END_CARD;
                case TYPE_ABOUT: return ABOUT;
                // Unknown names map to null rather than throwing, so callers must handle a null
                // type.
                default: return null;
            }
        }
    }

    /**
     * The type is fixed when the builder is created, and the remaining fields are optional and can
     * be set in any order. build() can be called repeatedly, and each call gives a new instance
     * with the current values.
     */
    public static class Builder {
        private final LayoutType type;
        private LayoutAuthLevel authLevel;
        private String showId;
        private String episodeId;
        private String collectionId;
        private String videoId;
        private String playlistId;
        private List<Brand> preAuthChannels;
        private String group;

        public Builder(LayoutType type) {
            this.type = type;
        }

        public Builder authLevel(LayoutAuthLevel authLevel) {
            this.authLevel = authLevel;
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

        public Builder collectionId(String collectionId) {
            this.collectionId = collectionId;
            return this;
        }

        public Builder videoId(String videoId) {
            this.videoId = videoId;
            return this;
        }

        public Builder playlistId(String playlistId) {
            this.playlistId = playlistId;
            return this;
        }

        /**
         * Stores the caller's list by reference; changing that list later also changes what built
         * instances see.
         */
        public Builder preAuthChannels(List<Brand> preAuthChannels){
            this.preAuthChannels = preAuthChannels;
            return this;
        }

        public Builder group(String group){
            this.group = group;
            return this;
        }

        public LayoutParams build() {
            return new LayoutParams(this);
        }
    }

    public LayoutType getType() {
        return type;
    }

    /**
     * Can set null, which toJson then leaves out and writeToParcel writes as an empty string.
     */
    public void setType(LayoutType type) {
        this.type = type;
    }

    public LayoutAuthLevel getAuthLevel() {
        return authLevel;
    }

    public void setAuthLevel(LayoutAuthLevel authLevel) {
        this.authLevel = authLevel;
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

    public String getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public List<Brand> getPreAuthChannels() {
        return preAuthChannels;
    }

    public void setPreAuthChannels(List<Brand> preAuthChannels) {
        this.preAuthChannels = preAuthChannels;
    }

    /**
     * No matching setter exists, so group is fixed after construction except through parcelling.
     */
    public String getGroup() {
        return group;
    }

    //region BaseParams
    @Override
    public boolean hasValidParams() {
        // Starts as true and is cleared only when the type's required id is missing. For example,
        // new LayoutParams(LayoutType.SHOW) with no showId returns false, while END_CARD only
        // needs videoId.
        boolean validParams = true; // Optimistic
        if (getType() == LayoutType.END_CARD) {
            if (videoId == null) {
                validParams = false;
            }
        } else if (getType() == LayoutType.SHOW) {
            if (showId == null) {
                validParams = false;
            }
        } else if (getType() == LayoutType.COLLECTION) {
            if (collectionId == null) {
                validParams = false;
            }
        } else {
            // For every other type, validity fails only when both resourceUrl and type are null; a
            // null type with a resource URL still counts as valid.
            if (resourceUrl == null && getType() == null) {
                validParams = false;
            }
        }

        return validParams;
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            // Under org.json, putting a null value removes the key, so fields that are null are
            // left out of the object rather than written as JSON null.
            object.put(KEY_TYPE, type != null ? type.toString() : null);
            object.put(KEY_SHOW, showId);
            object.put(KEY_EPISODE, episodeId);
            // The auth level is written as its ordinal, so reordering the LayoutAuthLevel
            // constants changes the numbers this produces.
            object.put(KEY_AUTH_LEVEL, authLevel != null ? authLevel.ordinal() : null);
            object.put(KEY_COLLECTION, collectionId);
            object.put(KEY_VIDEO_ID, videoId);
            object.put(KEY_PLAYLIST_ID, playlistId);
            object.put(KEY_PRE_AUTH_CHANNELS, BrandListUtils.toLegacyString(preAuthChannels));
            object.put(KEY_GROUP, group);
        } catch (JSONException e) {
            Groot.error("Error creating json from LayoutParams: " + e.getMessage());
        }
        return object;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtil.writeParcelMap(dest, headers);
        // An empty string replaces a null type, so the reading constructor never passes null to
        // getLayoutType.
        dest.writeString(type != null ? type.toString() : "");
        ParcelUtil.writeParcelEnum(dest, authLevel);
        dest.writeString(showId);
        dest.writeString(episodeId);
        dest.writeString(collectionId);
        // Written between collectionId and group; the constructor reads the list at exactly this
        // position.
        ParcelUtil.writeParcelList(dest, preAuthChannels);
        dest.writeString(group);
        dest.writeString(resourceUrl);
        dest.writeString(videoId);
        dest.writeString(playlistId);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // The exact class is compared, so a subclass instance never equals a LayoutParams even
        // with identical fields.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        // Inherited state is compared first through BaseParams.equals, so two instances differing
        // only there are unequal.
        if (!super.equals(o)) {
            return false;
        }

        LayoutParams that = (LayoutParams) o;

        return type == that.type
                && authLevel == that.authLevel
                && (showId != null ? showId.equals(that.showId) : that.showId == null)
                && (episodeId != null ? episodeId.equals(that.episodeId) : that.episodeId == null)
                && (collectionId != null ? collectionId.equals(that.collectionId) : that.collectionId == null)
                && (resourceUrl != null ? resourceUrl.equals(that.resourceUrl) : that.resourceUrl == null)
                && (videoId != null ? videoId.equals(that.videoId) : that.videoId == null)
                && (playlistId != null ? playlistId.equals(that.playlistId) : that.playlistId == null)
                && (preAuthChannels != null ? preAuthChannels.equals(that.preAuthChannels) : that.preAuthChannels == null)
                && (group != null ? group.equals(that.group) : that.group == null);
    }

    @Override
    public int hashCode() {
        // Combines the same fields that equals compares, starting from the inherited hash, so
        // equal objects always give equal hashes; keep the two methods in step when adding a
        // field.
        int result = super.hashCode();
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (authLevel != null ? authLevel.hashCode() : 0);
        result = 31 * result + (showId != null ? showId.hashCode() : 0);
        result = 31 * result + (episodeId != null ? episodeId.hashCode() : 0);
        result = 31 * result + (collectionId != null ? collectionId.hashCode() : 0);
        result = 31 * result + (resourceUrl != null ? resourceUrl.hashCode() : 0);
        result = 31 * result + (videoId != null ? videoId.hashCode() : 0);
        result = 31 * result + (playlistId != null ? playlistId.hashCode() : 0);
        result = 31 * result + (preAuthChannels != null ? preAuthChannels.hashCode() : 0);
        result = 31 * result + (group != null ? group.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "LayoutParams{" +
                "type=" + type +
                ", authLevel=" + authLevel +
                ", showId='" + showId + '\'' +
                ", episodeId='" + episodeId + '\'' +
                ", collectionId='" + collectionId + '\'' +
                ", resourceUrl='" + resourceUrl + '\'' +
                ", videoId='" + videoId + '\'' +
                ", playlistId='" + playlistId + '\'' +
                ", preAuthChannels=" + preAuthChannels +
                ", group='" + group + '\'' +
                '}';
    }

    /**
     * Android looks up this public static field by name to rebuild LayoutParams from a Parcel, and
     * it delegates to the private Parcel constructor.
     */
    public static final Creator CREATOR = new Creator<LayoutParams>() {
        @Override
        public LayoutParams createFromParcel(Parcel source) {
            return new LayoutParams(source);
        }

        @Override
        public LayoutParams[] newArray(int size) {
            return new LayoutParams[size];
        }
    };
}
