/*
 * Models one tile with id, type, title, an optional image bundle and link, a resource string and a
 * list of themes, parsed from JSON or restored from a Parcel. The JSON constructor builds
 * ImageBundle and Link only when their keys are present, leaving them null otherwise.
 * writeToParcel and the protected Parcel constructor share one field order, in which themes come
 * before resource even though resource is parsed earlier from JSON. equals and hashCode cover the
 * same seven fields.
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
public class Tile extends BaseModel implements Parcelable {

    private String id;
    private String type;
    private String title;
    private ImageBundle images;
    private Link link;
    private String resource;
    private List<Theme> themes;

    /**
     * Static creator that Android's Parcel machinery calls to rebuild Tile instances and arrays.
     */
    public static final Creator<Tile> CREATOR = new Creator<Tile>() {
        @Override
        public Tile createFromParcel(Parcel in) {
            return new Tile(in);
        }

        @Override
        public Tile[] newArray(int size) {
            return new Tile[size];
        }
    };

    private static final String KEY_ID = "id";
    private static final String KEY_TYPE = "type";
    private static final String KEY_TITLE = "title";
    private static final String KEY_IMAGES = "images";
    private static final String KEY_LINK = "link";
    private static final String KEY_RESOURCE = "resource";
    private static final String KEY_THEMES = "themes";

    /**
     * Parsing stops at the first exception, which is logged; later fields stay null, e.g. a
     * JSONException while building link leaves link, resource and themes unset.
     */
    public Tile(final JSONObject json) {
        try {
            id = jsonString(json, KEY_ID);
            type = jsonString(json, KEY_TYPE);
            title = jsonString(json, KEY_TITLE);

            // Guarded by has, so a missing key leaves images null instead of calling the
            // ImageBundle constructor.
            if (json.has(KEY_IMAGES)) {
                images = new ImageBundle(jsonArray(json, KEY_IMAGES));
            }

            if (json.has(KEY_LINK)) {
                link = new Link(jsonObject(json, KEY_LINK));
            }

            resource = jsonString(json, KEY_RESOURCE);

            // Theme.class tells the helper which element type to build for each array entry.
            themes = getTypedListFromJsonArray(jsonArray(json, KEY_THEMES), Theme.class);

        } catch (JSONException | InvocationTargetException | NoSuchMethodException | IllegalAccessException | InstantiationException e) {
            Groot.error("Error parsing Tile: " + e.getMessage());
        }
    }

    /**
     * Protected rather than private, so subclasses can call it; it reads fields in exactly the
     * order writeToParcel wrote them.
     */
    protected Tile(Parcel in) {
        id = in.readString();
        type = in.readString();
        title = in.readString();
        // Each nested object is read through ParcelUtil with the class loader of its own type.
        images = (ImageBundle) ParcelUtil.readParcelParcelable(in, ImageBundle.class.getClassLoader());
        link = (Link) ParcelUtil.readParcelParcelable(in, Link.class.getClassLoader());
        themes = ParcelUtil.readParcelList(in, Theme.class.getClassLoader());
        resource = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public ImageBundle getImages() {
        return images;
    }

    public Link getLink() {
        return link;
    }

    public List<Theme> getThemes() {
        return themes;
    }

    public String getResource() {
        return resource;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(title);
        ParcelUtil.writeParcelParcelable(dest, images, flags);
        ParcelUtil.writeParcelParcelable(dest, link, flags);
        // Themes are written before resource; moving either line without the matching change in
        // the Parcel constructor shifts every later read.
        ParcelUtil.writeParcelList(dest, themes);
        dest.writeString(resource);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Tile tile = (Tile) o;

        // Each nullable field counts as equal when both sides are null or when equals holds; the
        // order of checks only decides which mismatch returns first, not the result.
        if (type != null ? !type.equals(tile.type) : tile.type != null)
            return false;
        if (id != null ? !id.equals(tile.id) : tile.id != null)
            return false;
        if (title != null ? !title.equals(tile.title) : tile.title != null)
            return false;
        if (resource != null ? !resource.equals(tile.resource) : tile.resource != null)
            return false;
        if (link != null ? !link.equals(tile.link) : tile.link != null)
            return false;
        if (images != null ? !images.equals(tile.images) : tile.images != null)
            return false;
        return themes != null ? themes.equals(tile.themes) : tile.themes == null;
    }

    @Override
    public int hashCode() {
        // Combines the same seven fields equals compares, so equal tiles hash equally; each step
        // multiplies the running total by 31 and adds the next field's hash, with 0 for null.
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (resource != null ? resource.hashCode() : 0);
        result = 31 * result + (link != null ? link.hashCode() : 0);
        result = 31 * result + (images != null ? images.hashCode() : 0);
        result = 31 * result + (themes != null ? themes.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Tile{" +
                "type='" + type + '\'' +
                ", id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", resource='" + resource + '\'' +
                ", link=" + link +
                ", images=" + images +
                ", themes=" + themes +
                '}';
    }
}
