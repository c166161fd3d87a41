/*
 * Holds one video's metadata feed as parsed by Gson: the root wraps a Videos element, which wraps
 * one Video whose nested classes mirror the feed's sub-objects (ad targeting, airdates, assets,
 * captions, duration, season, show, tracking codes and rating). Fields annotated with
 * SerializedName are filled from the key they name, such as "@id" or "$", and the other fields
 * from keys equal to their own names. Cues and Cue sit at root level and hold the video's ad cue
 * points together with per-cue state. Every class here is Serializable, and the nested ones are
 * inner classes, so serializing one also writes the enclosing objects it is bound to.
 */
package com.android.disney.model;

import com.android.disney.model.subModels.Images;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JSONVideo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Created eagerly, so an instance built with new already has videos.video.cues holding an
	 * empty list.
	 */
	public Videos videos = new Videos();

	public void JSONVideo() {
		this.videos = new Videos();
		this.videos.video.cues = new Cues();
	}

	public class Videos implements Serializable {
		private static final long serialVersionUID = 1L;
		@SerializedName("@brand")
		public String brand;
		@SerializedName("@build")
		public String build;
		/**
		 * Unlike the attribute keys around it, this key has no "@" prefix.
		 */
		@SerializedName("count")
		public String count;
		@SerializedName("@device")
		public String device;
		public Video video = new Video();
		@SerializedName("@ver")
		public String ver;
		@SerializedName("@xmlns")
		public String xmlns;

		/**
		 * Has no annotation, so it is filled only from a key named "error".
		 */
		public String error;

		/**
		 * The field initializer already made a Video and this replaces it with another, so a
		 * Videos built with new never has a null video.
		 */
		public Videos() {
			this.video = new Video();

		}

		/**
		 * A single video entry; JSONVideoList reuses this type for each element of its list.
		 */
		public class Video implements Serializable {
			private static final long serialVersionUID = 1L;
			/**
			 * Parsed as an int, so a value that is not a number fails the parse.
			 */
			@SerializedName("@accesslevel")
			public int accesslevel;
			public Adtarget adtarget;
			public Airdates airdates;
			public Assets assets;
			public String availdate;
			public Closedcaption closedcaption;
			public String communityid;
			public String description;
			public Duration duration;
			@SerializedName("@eidr")
			public String eidr;
			public String expiredate;
			@SerializedName("@id")
			public String id;
			public String keywords;
			@SerializedName("@legacyid")
			public String legacyid;
			public String longdescription;
			public String number;
			public String part;
			public String productionnumber;
			public Season season;
			public Show show;
			/**
			 * Fields typed Object take whatever shape the feed holds; Gson fills them with its
			 * generic maps, lists, strings, numbers or booleans.
			 */
			public Object social;
			public Object tags;
			public Images thumbnails;
			public String title;
			@SerializedName("@tmsid")
			public String tmsid;
			public Trackcode trackcode;
			public Tvrating tvrating;
			@SerializedName("@type")
			public String type;
			public String url;
			public String ver;
			public Object webFreeAvaildate;
			public Object webFreeExpiredate;
			public Object webPaidAvaildate;
			public Object webPaidExpiredate;
			@SerializedName("@workflowid")
			public String workflowid;
			/**
			 * Starts as an empty Cues, so cues.cue is an empty list until cues are parsed or
			 * added.
			 */
			public Cues cues = new Cues();
			public boolean inFreeWindow;
			public boolean inSubWindon;
		}

		public class Adtarget implements Serializable {
			private static final long serialVersionUID = 1L;
			public Abcdvas abcdvas;
			public Freewheel freewheel;
		}

		public class Abcdvas implements Serializable {
			private static final long serialVersionUID = 1L;
			public String cgenre;
			public String cplaylist;
			public String cprogram;
			public String cserie;
			public String cshow;
			public String ctags;
			public String cvideo;
		}

		public class Freewheel implements Serializable {
			private static final long serialVersionUID = 1L;
			public String cid;
			public String cshow;
			public String ctags;
		}

		public class Airdates implements Serializable {
			private static final long serialVersionUID = 1L;
			public String airdate;
		}

		public class Assets implements Serializable {
			private static final long serialVersionUID = 1L;
			public Asset asset;
		}

		public class Asset implements Serializable {
			private static final long serialVersionUID = 1L;
			@SerializedName("@format")
			public String format;
			@SerializedName("@lang")
			public String lang;
			@SerializedName("@ratio")
			public String ratio;
			@SerializedName("@storageid")
			public String storageid;
			@SerializedName("@storagetype")
			public String storagetype;
			/**
			 * The url comes from the "$" key, while value is matched from a plain "value" key.
			 */
			@SerializedName("$")
			public String url;
			public String value;
		}

		public class Closedcaption implements Serializable {
			private static final long serialVersionUID = 1L;
			@SerializedName("@enabled")
			public boolean enabled;
			public Src src;
		}

		public class Src implements Serializable {
			private static final long serialVersionUID = 1L;
			@SerializedName("@lang")
			public String lang;
			@SerializedName("$")
			public String value;
		}

		public class Duration implements Serializable {
			private static final long serialVersionUID = 1L;
			@SerializedName("@unit")
			public String unit;
			/**
			 * Read from the "$" key as an int; it is 0 when that key is absent, and unit names the
			 * measure.
			 */
			@SerializedName("$")
			public int value = 0;
		}

		public class Season implements Serializable {
			private static final long serialVersionUID = 1L;
			public Object clips;
			public Object fullepisodes;
			@SerializedName("@id")
			public String id;
			@SerializedName("@num")
			public String num;
			public Trackcode trackcode;
		}

		public class Show implements Serializable {
			private static final long serialVersionUID = 1L;
			@SerializedName("@brand")
			public String brand;
			public Object categories;
			public Object category;
			public Object clips;
			public String daypart;
			public String description;
			public Object fullepisodes;
			public String genre;
			@SerializedName("@id")
			public String id;
			@SerializedName("@lang")
			public String lang;
			public String prefix;
			public String social;
			public Images thumbnails;
			public String title;
			@SerializedName("@tmsid")
			public String tmsid;
			public Trackcode trackcode;
			public String tunein;
			public String twitter;
			@SerializedName("@type")
			public String type;
		}

		/**
		 * Each Thumbnail keeps its sizes as strings exactly as the feed gives them, with the "$"
		 * key held in value.
		 */
		public class Thumbnails implements Serializable {
			private static final long serialVersionUID = 1L;
			public Thumbnail thumbnail;
		}

		public class Thumbnail implements Serializable {
			private static final long serialVersionUID = 1L;
			@SerializedName("@height")
			public String height;
			public String refresh;
			@SerializedName("@type")
			public String type;
			@SerializedName("$")
			public String value;
			@SerializedName("@width")
			public String width;
		}

		/**
		 * Shared by Video, Season and Show, each carrying its own comscore and generic tracking
		 * fields.
		 */
		public class Trackcode implements Serializable {
			private static final long serialVersionUID = 1L;
			public Comscore comscore;
			public Generic generic;
		}

		public class Comscore implements Serializable {
			private static final long serialVersionUID = 1L;
			public String cgenre;
			public String cprogram;
			public String cseries;
			public String cshow;
			public String cvideo;
		}

		public class Generic implements Serializable {
			private static final long serialVersionUID = 1L;
			public String ccategory;
			public String cgenre;
			public String cplaylist;
			public String cprogram;
			public String cserie;
			public String cshow;
			public String ctags;
			public String cvideo;
		}

		public class Tvrating implements Serializable {
			private static final long serialVersionUID = 1L;
			public String descriptors;
			public String rating;
		}
	}

	/**
	 * The constructor swaps in a second empty list after the field initializer, so a Cues built
	 * with new starts with zero cues.
	 */
	public class Cues implements Serializable {
		private static final long serialVersionUID = 1L;
		public List<Cue> cue = new ArrayList<Cue>();

		public Cues() {
			this.cue = new ArrayList<Cue>();
		}

	}

	public class Cue implements Serializable {

		private static final long serialVersionUID = 1L;
		@SerializedName("$")
		public double pos;

		@SerializedName("@type")
		public String type;

		@SerializedName("@unit")
		public String unit;
		/**
		 * These four fields have no annotations and link the cue to a JSONAds ad break; built with
		 * new, a cue starts unplayed with curAd 0 and podPos -1.
		 */
		public boolean played = false;
		public int curAd = 0;
		public JSONAds.Adbreak adbreak;
		public int podPos = -1;

	}
}
