/*
 * Holds a list-of-videos feed parsed by Gson, with the same attribute fields as JSONVideo.Videos.
 */
package com.android.disney.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JSONVideoList implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Has no initializer, so it is null until assigned or parsed.
	 */
	public Videos videos;

	public class Videos implements Serializable {
		private static final long serialVersionUID = 1L;

		@SerializedName("@brand")
		public String brand;
		@SerializedName("@build")
		public String build;
		@SerializedName("count")
		public String count;
		@SerializedName("@device")
		public String device;
		@SerializedName("@ver")
		public String ver;
		@SerializedName("@xmlns")
		public String xmlns;
		/**
		 * Each element is a JSONVideo inner Video, and the list starts empty when built with new.
		 */
		public List<JSONVideo.Videos.Video> video = new ArrayList<JSONVideo.Videos.Video>();

	}

}
