/*
 * Holds one thumbnail description read from a JSON object: pixel width and height, a bounding
 * width and height, and a name prefix, each returned unchanged by its getter.
 */
package com.tormezo.widgets;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

class AssetInfoThumbs {
	private int width;
	private int height;
	private int boundingWidth;
	private int boundingHeight;
	private String prefix;
	
	/**
	 * Keys are read in the order width, height, bw, bh, prefix. If one is missing or of the wrong
	 * type, the JSONException is only logged, so that field and every later one keep their
	 * defaults (0 or null).
	 */
	public AssetInfoThumbs(JSONObject assetInfoJson) {
		try {
			this.width = assetInfoJson.getInt("width");
			this.height = assetInfoJson.getInt("height");
			this.boundingWidth = assetInfoJson.getInt("bw");
			this.boundingHeight = assetInfoJson.getInt("bh");
			this.prefix = assetInfoJson.getString("prefix");
		} catch(JSONException e) {
			Log.w("AssetInfoThumbs", "AssetInfoThumbs Error: " + e.toString());
		}
	}
	
	public int getWidth() {
		return this.width;
	}
	
	public int getHeight() {
		return this.height;
	}
	
	public int getBoundingWidth() {
		return this.boundingWidth;
	}
	
	public int getBoundingHeight() {
		return this.boundingHeight;
	}
	
	public String getPrefix() {
		return this.prefix;
	}
}
