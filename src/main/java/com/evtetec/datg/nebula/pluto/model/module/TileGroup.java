/*
 * Shared base for layout modules that hold tiles: it parses a playlist id, a list name, string
 * descriptors and an array of tiles whose concrete class each subclass chooses. For each tile JSON
 * object, the constructor reads its "type", asks getTileClassFromType for a class and calls that
 * class's JSONObject constructor through reflection. It declares no CREATOR, so concrete
 * subclasses supply one and call the protected Parcel constructor, which reads fields in the order
 * writeToParcel writes them. totalNumberOfTiles follows the tile list size when the list is set by
 * parsing or by setTiles.
 */
package com.evtetec.datg.nebula.pluto.model.module;

import android.os.Parcel;

import com.evtetec.datg.groot.Groot;
import com.evtetec.datg.nebula.config.util.ParcelUtil;
import com.evtetec.datg.nebula.pluto.model.Tile;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class TileGroup extends LayoutModule {
    /**
     * Tile type strings that subclasses can match in getTileClassFromType.
     */
    protected static final String TILE_TYPE_SHOW = "show";
    protected static final String TILE_TYPE_GAME = "game";
    protected static final String TILE_TYPE_COLLECTION = "collection";
    protected static final String TILE_TYPE_PERSON = "person";
    
    private static final String KEY_PLAYLIST_ID = "playlistId";
    private static final String KEY_LIST = "list";
    private static final String KEY_DESCRIPTORS = "descriptors";
    private static final String KEY_TYPE = "type";
    private static final String KEY_TOTAL = "total";
    private static final String KEY_TILES = "tiles";

    /**
     * Set from tiles.size() only after every tile has parsed, or when setTiles gets a non-null
     * list; otherwise it keeps its prior value, which is 0 for a new object.
     */
    private int totalNumberOfTiles;
    private String playlistId;
    private String list;
    private List<String> descriptors;
    private List<Tile> tiles;

    public TileGroup(JSONObject jsonObject) {
        super(jsonObject);

        try {
            playlistId = jsonString(jsonObject, KEY_PLAYLIST_ID);
            list = jsonString(jsonObject, KEY_LIST);

            // Each entry goes through optString, so non-string values are stored in their text
            // form.
            JSONArray descriptorsJson = jsonArray(jsonObject, KEY_DESCRIPTORS);
            if (descriptorsJson != null) {
                descriptors = new ArrayList<>(descriptorsJson.length());
                for (int i = 0; i < descriptorsJson.length(); i++) {
                    String descriptor = descriptorsJson.optString(i);
                    if (descriptor != null) {
                        descriptors.add(descriptor);
                    }
                }
            }

            // Tiles are built one at a time. Any failure (a missing "type", a class without a
            // public JSONObject constructor, or an exception thrown inside that constructor) jumps
            // to the catch, leaving tiles with the entries built so far and the count unset.
            // Example: with three tiles where the second lacks "type", tiles holds one tile and
            // totalNumberOfTiles stays 0.
            JSONArray tilesArray = jsonArray(jsonObject, KEY_TILES);
            if (tilesArray != null) {
                tiles = new ArrayList<>(tilesArray.length());
                for (int i = 0; i < tilesArray.length(); i++) {
                    JSONObject tileJson = tilesArray.getJSONObject(i);
                    String tileType = tileJson.getString(KEY_TYPE);
                    Class tileClass = getTileClassFromType(tileType);
                    // getConstructor finds only public constructors, so the returned class needs a
                    // public constructor taking a JSONObject, and its instances must be Tiles for
                    // the cast.
                    Tile tile = (Tile) tileClass.getConstructor(JSONObject.class).newInstance(tileJson);
                    tiles.add(tile);
                }
                totalNumberOfTiles = tiles.size();
            }
        } catch (JSONException | InvocationTargetException | InstantiationException | IllegalAccessException | NoSuchMethodException e) {
            Groot.error("Error parsing TileGroup: " + e.getMessage());
        }
    }

    protected TileGroup(Parcel in) {
        super(in);
        // Reads the count before the strings and lists because writeToParcel writes them in this
        // order, which is not the order the fields are declared in.
        totalNumberOfTiles = in.readInt();
        playlistId = in.readString();
        list = in.readString();
        descriptors = ParcelUtil.readParcelList(in, String.class.getClassLoader());
        tiles = ParcelUtil.readParcelList(in, Tile.class.getClassLoader());
    }

    public List<Tile> getTiles() {
        return tiles;
    }

    /**
     * A null list clears tiles but keeps the previous count. For example, after setting five tiles
     * and then null, getTotalNumberOfTiles still returns 5.
     */
    public void setTiles(List<Tile> tiles) {
        this.tiles = tiles;
        if (tiles != null) {
            totalNumberOfTiles = tiles.size();
        }
    }

    public int getTotalNumberOfTiles() {
        return totalNumberOfTiles;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public List<String> getDescriptors() {
        return descriptors;
    }

    public String getList() {
        return list;
    }

    /**
     * Subclasses map a tile type string, such as the TILE_TYPE constants, to a concrete Tile class
     * used by the JSON constructor.
     */
    protected abstract Class getTileClassFromType(String typeString);

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(totalNumberOfTiles);
        dest.writeString(playlistId);
        dest.writeString(list);
        ParcelUtil.writeParcelList(dest, descriptors);
        // Tiles are written last, matching the final read in the Parcel constructor.
        ParcelUtil.writeParcelList(dest, tiles);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        TileGroup tileGroup = (TileGroup) o;

        // Both equals and hashCode include the count along with the strings and lists.
        if (totalNumberOfTiles != tileGroup.totalNumberOfTiles) return false;
        if (playlistId != null ? !playlistId.equals(tileGroup.playlistId) : tileGroup.playlistId != null)
            return false;
        if (tiles != null ? !tiles.equals(tileGroup.tiles) : tileGroup.tiles != null) return false;
        if (list != null ? !list.equals(tileGroup.list) : tileGroup.list != null) return false;
        return descriptors != null ? descriptors.equals(tileGroup.descriptors) : tileGroup.descriptors == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (playlistId != null ? playlistId.hashCode() : 0);
        result = 31 * result + totalNumberOfTiles;
        result = 31 * result + (tiles != null ? tiles.hashCode() : 0);
        result = 31 * result + (list != null ? list.hashCode() : 0);
        result = 31 * result + (descriptors != null ? descriptors.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints only the tile group fields; base fields such as id and type are left out.
        return "TileGroup{" +
                "playlistId='" + playlistId + '\'' +
                ", totalNumberOfTiles=" + totalNumberOfTiles +
                ", tiles=" + tiles +
                ", list='" + list + '\'' +
                ", descriptors=" + descriptors +
                '}';
    }
}
