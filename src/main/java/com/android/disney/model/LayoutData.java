/*
 * Loads one layout feed and keeps the parsed JSONLayout, acting as the ApiCallback for ApiLoader
 * and passing results on to the caller's callback. The constructor calls loadData at once, and
 * later calls answer from the stored data without a new request.
 */
package com.android.disney.model;

import android.text.TextUtils;
import android.util.Log;

import com.android.disney.b.ApiLoader;
import com.android.disney.g.ApiCallback;
import com.android.volley.VolleyError;

import java.io.Serializable;

public class LayoutData implements ApiCallback, Serializable {
	
	private static final long serialVersionUID = 1L;

	private JSONLayout data;
	private ApiCallback callback;
	
	public String layoutID;
	public String url;
	
	public LayoutData(String layoutID, String url, ApiCallback callback) {
		this.layoutID = layoutID;
		this.url = url;
		this.callback = callback;
		
		loadData();
	}
	
	public JSONLayout getLayoutData() {
		return this.data;
	}
	
	public void loadData() {
		
		// An empty layoutID or url stops here with no callback at all.
		if( this.layoutID.isEmpty() || this.url.isEmpty() )
			return;
		
		// Stored data is reported by passing the url, as onApiParseSuccess does, so callers read
		// the layout through getLayoutData.
		if(this.data != null && this.callback != null) {
			this.callback.onApiParseSuccess(this.url);
		}
		else {
			ApiLoader<JSONLayout> apiLoader = new ApiLoader<JSONLayout>();
			apiLoader.load(url, this, JSONLayout.class);
		}
	}
	

	public void onApiParseSuccess(Object apiData) {
		
		// Data is kept only when a callback exists; with a null callback the result is dropped,
		// and the next loadData requests again.
		if(this.callback != null) {
			this.data = (JSONLayout)apiData;
			this.callback.onApiParseSuccess(this.url);
		}
	}

	public void onApiParseError(VolleyError error) {
		
		// Errors are reported to the caller; only those with a message are logged.
		if( error != null && this.callback != null ) {
			if( !TextUtils.isEmpty(error.getMessage()) )
				Log.d( "Layout data error: ", error.getMessage());
			this.callback.onApiParseError(error);
		}
	}
}
