/*
 * Turns a parsed JSONGame into a flat GameInfo for the first game it contains, and at the same
 * time copies show data into a caller-supplied MediaInfo. Plain fields are copied only when the
 * source string is non-empty, so absent values stay null. Ad targets, assets, the first thumbnail
 * and the generic track code are flattened into string maps under fixed keys. The caller must pass
 * a non-null MediaInfo whenever the JSONGame holds a game, because its thumbnails are checked on
 * that path.
 */
package com.android.disney.model;

import android.text.TextUtils;
import android.util.Log;

import com.android.disney.Global;
import com.android.disney.model.subModels.Image;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameInfo implements Serializable{

    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    public String id;
    
    @SerializedName("type")
    public String type;
    
    @SerializedName("title")
    public String title;
    
    @SerializedName("accesslevel")
    public int accesslevel;
    
    @SerializedName("config")
    public String config;
    
    @SerializedName("description")
    public String description;
    
    @SerializedName("image")
    public String image;
    
    @SerializedName("width")
    public int width;
    
    @SerializedName("height")
    public int height;    
    
    @SerializedName("keywords")
    public String keywords;
    
    @SerializedName("longdescription")
    public String longdescription;
    
    @SerializedName("orientation")
    public String orientation;
    
    @SerializedName("sponsored")
    public boolean sponsored;
    
    @SerializedName("availdate")
    public String availdate;
    
    @SerializedName("expiredate")
    public String expiredate;
    
    @SerializedName("assets")
    public List<Map<String, String>> assets = new ArrayList<Map<String, String>>();
    
    @SerializedName("adtarget")
    public Map<String, String> adtarget = new HashMap<String, String>();
    
    @SerializedName("thumbnails")
    public Map<String, String> thumbnails = new HashMap<String, String>();   
    
    @SerializedName("trackcode")
    public Map<String, String> trackcode = new HashMap<String, String>();
    
    /**
     * The JSONGame constructor leaves viewType null.
     */
    @SerializedName("viewType")
    public Global.TileType viewType;  
    
    public boolean updateRequired;
    
    /**
     * Gson builds this top-level class through this constructor, so the collection fields start
     * empty rather than null when their keys are missing.
     */
    public GameInfo() { }
    
    public GameInfo(JSONGame jsonGame, MediaInfo mediaInfo) {
    	this();    	
    	
    	// Without a first game every guard fails and the object keeps its defaults: null strings,
    	// zero numbers, false flags and empty collections. Games after the first are ignored.
    	if (jsonGame != null && jsonGame.games != null && jsonGame.games.game != null && jsonGame.games.game.size() > 0) {
    		
    		// get game
			JSONGame.Game game = jsonGame.games.game.get(0);			
    		
			updateRequired = game.updaterequired;
			
			if (!TextUtils.isEmpty(game.type)) this.type = game.type;
			if (!TextUtils.isEmpty(game.title)) this.title = game.title;
			if (!TextUtils.isEmpty(game.id)) this.id = game.id;
			// accesslevel and sponsored are copied even when the source leaves them at 0 or false.
			this.accesslevel = game.accesslevel;
			if (!TextUtils.isEmpty(game.config)) this.config = game.config;
			if (!TextUtils.isEmpty(game.description)) this.description = game.description;
			if (!TextUtils.isEmpty(game.keywords)) this.keywords = game.keywords;
			if (!TextUtils.isEmpty(game.longdescription)) this.longdescription = game.longdescription;			
			if (!TextUtils.isEmpty(game.orientation)) {
				this.orientation = game.orientation;
				Log.e("[GAMEPLAY]", "ORIENTAITON FROM GAME: " + this.orientation);
			}
			this.sponsored = game.sponsored;
			if (!TextUtils.isEmpty(game.availdate)) this.availdate = game.availdate;
			if (!TextUtils.isEmpty(game.expiredate)) this.expiredate = game.expiredate;
			
			// get ad target(s)
			if (game.adtarget != null) {
				// Each ad target is kept under its own key only when its value is non-empty, so
				// the map may hold zero, one or both keys.
				if (game.adtarget.abcdvas != null && !TextUtils.isEmpty(game.adtarget.abcdvas.cvideo)) {
					this.adtarget.put("abcdvas", game.adtarget.abcdvas.cvideo);
				}
				if (game.adtarget.freewheel != null && !TextUtils.isEmpty(game.adtarget.freewheel.cid)) {
					this.adtarget.put("freewheel", game.adtarget.freewheel.cid);
				}
			}
			
			// set show ID/thumbnails
			if (game.show != null) {
				// Overwrites the MediaInfo show ID and thumbnails even when the game's show
				// carries null values.
				mediaInfo.showID = game.show.id;
				mediaInfo.show_thumbnails = game.show.thumbnails;				
			}

			// get asset(s)			
			if (game.assets != null && game.assets.asset != null)
			{				
				for (JSONGame.Asset asset : game.assets.asset) 
				{
					// Each asset yields its own map holding only its non-empty fields. An asset
					// with none still adds an empty map, so assets keeps one entry per source
					// asset.
					final Map<String, String> map = new HashMap<String, String>();
					
					if (!TextUtils.isEmpty(asset.lang)) map.put("lang", asset.lang);
					if (!TextUtils.isEmpty(asset.format)) map.put("format", asset.format);
					if (!TextUtils.isEmpty(asset.url)) {
						map.put("url", asset.url);
						Log.e("ALEX", "ASSET URL: " + asset.url);
					}
					
					this.assets.add(map);
				}
			}
			
			// get thumbnail(s)
			if (game.thumbnails != null && game.thumbnails.thumbnail != null && !game.thumbnails.thumbnail.isEmpty()) {
				// Only the first thumbnail's height, width and type are kept, with the type stored
				// under "viewType"; the URL comes from game.thumbnails.getImage() instead.
				final Image thumb = game.thumbnails.thumbnail.get(0);
				
				if (!TextUtils.isEmpty(thumb.t_height)) 
					this.thumbnails.put("height", thumb.t_height);
				if (!TextUtils.isEmpty(thumb.t_width)) 
					this.thumbnails.put("width", thumb.t_width);
				if (!TextUtils.isEmpty(thumb.t_type)) 
					this.thumbnails.put("viewType", thumb.t_type);				
				if (!TextUtils.isEmpty(game.thumbnails.getImage())) 
					this.thumbnails.put("url", game.thumbnails.getImage());
			}
			
			// Existing MediaInfo thumbnails win; the game's set is used only when none were there.
			if (mediaInfo.thumbnails == null) mediaInfo.thumbnails = game.thumbnails;
			
			// get trackcodes
			if (game.trackcode != null && game.trackcode.generic != null) {
				// Only the generic cvideo track code is carried over, under the key "cvideo".
				if (!TextUtils.isEmpty(game.trackcode.generic.cvideo)) {
					this.trackcode.put("cvideo", game.trackcode.generic.cvideo);
				}
			}
    	}		
    }
}
