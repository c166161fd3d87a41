/*
 * Chooses the Tile subclass for each tile from its type string by overriding TileGroup's
 * getTileClassFromType. Construction and parceling both delegate to TileGroup, so only the class
 * choice differs from the base group. Show, video and collection types get their own classes;
 * every other value maps to Tile.
 */
package com.evtetec.datg.nebula.pluto.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtetec.datg.nebula.pluto.model.module.TileGroup;

import org.json.JSONObject;

/**
 * A tile group whose tiles take the class of their type: show, video and collection tiles carry
 * their object, any other type is a plain Tile.
 */
public class AdaptiveTileGroup extends TileGroup {

    /**
     * Only the video constant is declared here. The show and collection constants are inherited,
     * since they are used unqualified.
     */
    private static final String TILE_TYPE_VIDEO = "video";

    public AdaptiveTileGroup(JSONObject jsonObject) {
        super(jsonObject);
    }

    private AdaptiveTileGroup(Parcel in) {
        super(in);
    }

    @Override
    protected Class getTileClassFromType(String typeString) {
        // Switching on a null String throws NullPointerException, so the type passes through
        // nullGuard before the switch.
        switch (nullGuard(typeString)) {
            case TILE_TYPE_SHOW:
                return ShowTile.class;
            case TILE_TYPE_VIDEO:
                return VideoTile.class;
            case TILE_TYPE_COLLECTION:
                return CollectionTile.class;
            // Any unmatched value lands here; for example, "episode" yields Tile.class.
            default:
                return Tile.class;
        }
    }

    public static final Parcelable.Creator<AdaptiveTileGroup> CREATOR = new Parcelable.Creator<AdaptiveTileGroup>() {
        @Override
        public AdaptiveTileGroup createFromParcel(Parcel in) {
            return new AdaptiveTileGroup(in);
        }

        @Override
        public AdaptiveTileGroup[] newArray(int size) {
            return new AdaptiveTileGroup[size];
        }
    };
}
