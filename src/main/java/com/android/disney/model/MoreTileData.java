/*
 * Holds a view, a next page number, a layout module, a media item and a default route path
 * together.
 */
package com.android.disney.model;

import android.view.ViewGroup;

import com.android.disney.Global;

import java.io.Serializable;

public class MoreTileData implements Serializable{
	
	private static final long serialVersionUID = 1L;

	public ViewGroup view;
	public int nextPage;
	public JSONLayout.LayoutModule layoutModule;
	public MediaInfo mediaInfo;
	public Global.RoutePath defaultPath;
}
