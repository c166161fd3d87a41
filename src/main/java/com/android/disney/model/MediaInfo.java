/*
 * Bundles the data for one media item: route and tile type, error state, identifiers, display text
 * and images, episode and show details, playback position, ad cues and trackers, and authorization
 * values. Every field is public and is set directly by callers.
 */
package com.android.disney.model;

import com.android.disney.Global;
import com.android.disney.model.subModels.Images;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MediaInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public Global.RoutePath path;
	public Global.TileType viewType;

	public int errorCode;
	public String errorMessage;

	public String id;
	public String showID;
	public String videoType;
	public String type;
	public String url;
	public boolean closedCaption;
	public String title;
	public String description;
	public Images thumbnails;
	public String genre;
	public String episodenumber;
	public String seasonnumber;
	public String tilegroupname;
	public String playlistid;
	public int tilegroupposition;
	public Images show_thumbnails;
	public JSONShowList.Thumbnail cast_thumb;
	public JSONShowList.Thumbnail cast_image;

	public String expiredate;
	public String airtime;
	public String prefix;
	public String showtitle;
	public String daypart;
	public String entitlement;
	public int duration;
	public int currentPlayPosition;

	public String tracktitle;
	public String releasedate;
	public int width;
	public int height;
	public String image;
	/**
	 * Starts as an empty string, not null, as lang does.
	 */
	public String rating = "";
	public List<JSONAds.Tracker> currentTracker;
	
	public long exitTimeStamp = 0;

	public String token;
	public String resourceID;
	public String requesterID;
	public String mvpd;
	public String tmsId;
	public String displayType;
	public int accesslevel;
	public String lang = "";
	public String orientation;
	public JSONModule.Link link;
	public List<JSONVideo.Cue> adCues;
	public boolean videoPlaying = false;
	public String trackcode;

	public boolean add_point = false;
	public String clipcategory;

	/**
	 * Copies only id, showID, videoType, type, url, image and thumbnails; every other field keeps
	 * its default, so adCues stays null here. The copy and the source share the same thumbnails
	 * object.
	 */
	public MediaInfo(MediaInfo map) {
		this.id = map.id;
		this.showID = map.showID;
		this.videoType = map.videoType;
		this.type = map.type;
		this.url = map.url;
		this.image = map.image;
		this.thumbnails = map.thumbnails;
	}

	/**
	 * The only constructor that creates the adCues list, which starts empty.
	 */
	public MediaInfo() {
		adCues = new ArrayList<JSONVideo.Cue>();
	}
}
