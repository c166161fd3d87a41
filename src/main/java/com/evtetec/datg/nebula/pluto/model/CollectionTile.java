/*
 * A tile of type "collection" that adds an optional Collection to the fields Tile parses and
 * parcels. The collection is written after Tile's own data and read back in the same position.
 */
package com.evtetec.datg.nebula.pluto.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtetec.datg.nebula.config.util.ParcelUtil;

import org.json.JSONObject;

/**
 * A tile of type "collection", carrying its collection.
 */
public class CollectionTile extends Tile {

    private static final String KEY_COLLECTION = "collection";

    private Collection collection;

    public CollectionTile(JSONObject json) {
        super(json);
        // optJSONObject returns null when the key is missing or is not an object, so collection
        // simply stays null and the tile still builds.
        JSONObject collectionJson = json.optJSONObject(KEY_COLLECTION);
        if (collectionJson != null) {
            collection = new Collection(collectionJson);
        }
    }

    private CollectionTile(Parcel in) {
        // Tile's fields come first in the parcel and the collection follows, matching
        // writeToParcel's super-then-collection order.
        super(in);
        collection = ParcelUtil.readParcelParcelable(in, Collection.class.getClassLoader());
    }

    public Collection getCollection() {
        return collection;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The parceled value may be null, because the JSON constructor can leave collection unset.
        ParcelUtil.writeParcelParcelable(dest, collection, flags);
    }

    public static final Parcelable.Creator<CollectionTile> CREATOR = new Parcelable.Creator<CollectionTile>() {
        @Override
        public CollectionTile createFromParcel(Parcel in) {
            return new CollectionTile(in);
        }

        @Override
        public CollectionTile[] newArray(int size) {
            return new CollectionTile[size];
        }
    };
}
