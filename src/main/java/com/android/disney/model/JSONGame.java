/*
 * Describes a game catalogue: games holds the list attributes ("@build", "@count", "@device",
 * "@brand") and a list of Game entries, each with text fields, images, downloadable assets, ad
 * targeting and tracking codes. Keys starting with "@" and the "$" key are matched literally
 * through @SerializedName, so the Java names differ from the JSON keys. The games field itself has
 * no annotation and binds to the key "games".
 */
package com.android.disney.model;

import com.android.disney.model.subModels.Images;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class JSONGame implements Serializable {
	private static final long serialVersionUID = 1L;

	public JSONGame() {
	}
	public Games games;

	public class Asset implements Serializable {
		private static final long serialVersionUID = 1L;

		public Asset() {
		}

		@SerializedName("$")
		public String url;
		@SerializedName("@format")
		public String format;
		@SerializedName("@lang")
		public String lang;
	}

	public class Assets implements Serializable {
		private static final long serialVersionUID = 1L;

		public Assets() {
		}
		@SerializedName("asset")
		public List<Asset> asset;
	}

	public class Game implements Serializable {
		private static final long serialVersionUID = 1L;

		public Game() {
		}
		@SerializedName("description")
		public String description;
		@SerializedName("thumbnails")
		public Images thumbnails;
		@SerializedName("@title")
		public String title;
		/**
		 * Availability and expiry dates are kept as raw strings; no parsing or format check
		 * happens here.
		 */
		@SerializedName("availdate")
		public String availdate;
		@SerializedName("assets")
		public Assets assets;
		@SerializedName("orientation")
		public String orientation;
		@SerializedName("keywords")
		public String keywords;
		@SerializedName("longdescription")
		public String longdescription;
		@SerializedName("expiredate")
		public String expiredate;
		@SerializedName("adtarget")
		public Adtarget adtarget;
		@SerializedName("sponsored")
		public boolean sponsored;
		@SerializedName("config")
		public String config;
		@SerializedName("trackcode")
		public Trackcode trackcode;
		@SerializedName("updaterequired")
		public boolean updaterequired;
		@SerializedName("@type")
		public String type;
		@SerializedName("@id")
		public String id;
		@SerializedName("@accesslevel")
		public int accesslevel;
		/**
		 * Carries no annotation, so it binds to a "show" key and is typed with the show model from
		 * JSONVideo.
		 */
		public JSONVideo.Videos.Show show;
	}

	public class Games implements Serializable {
		private static final long serialVersionUID = 1L;

		public Games() {
		}
		@SerializedName("@build")
		public String build;
		/**
		 * The count arrives as a string; parse it before doing arithmetic, and do not assume it
		 * equals game.size(), since nothing here ties the two together.
		 */
		@SerializedName("@count")
		public String count;
		@SerializedName("game")
		public List<Game> game;
		@SerializedName("@device")
		public String device;
		@SerializedName("@brand")
		public String brand;
	}

	public class Thumbnail implements Serializable {
		private static final long serialVersionUID = 1L;

		public Thumbnail() {
		}
		@SerializedName("@type")
		public String type;
		@SerializedName("@height")
		public String height;
		@SerializedName("$")
		public String url;
		@SerializedName("@width")
		public String width;
	}

	public class Freewheel implements Serializable {
		private static final long serialVersionUID = 1L;

		public Freewheel() {
		}
		@SerializedName("cid")
		public String cid;
	}

	public class Abcdvas implements Serializable {
		private static final long serialVersionUID = 1L;

		public Abcdvas() {
		}
		@SerializedName("cvideo")
		public String cvideo;
	}

	public class Adtarget implements Serializable {
		private static final long serialVersionUID = 1L;

		public Adtarget() {
		}
		@SerializedName("freewheel")
		public Freewheel freewheel;
		@SerializedName("abcdvas")
		public Abcdvas abcdvas;

	}

	public class Generic implements Serializable {
		private static final long serialVersionUID = 1L;

		public Generic() {
		}
		@SerializedName("cvideo")
		public String cvideo;
	}

	public class Trackcode implements Serializable {
		private static final long serialVersionUID = 1L;

		public Trackcode() {
		}
		@SerializedName("generic")
		public Generic generic;
	}
}
