/*
 * Decodes show listings in two shapes: showlist nests a category whose shows block holds
 * attributes and the show list, while the top-level show field holds a list directly. Each Show
 * carries identifiers, text, clip and full-episode links with counts, thumbnails, a list of sized
 * images and tracking codes. Keys prefixed with "@" are bound via @SerializedName; Comscore and
 * ShowImage have no annotations and bind by field name.
 */
package com.android.disney.model;

import com.android.disney.model.subModels.Images;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JSONShowList implements Serializable {
	private static final long serialVersionUID = 1L;

	public JSONShowList() {
	}

	public ShowList showlist;
	/**
	 * Filled from a top-level "show" array; it stays null when the data uses the showlist shape
	 * instead.
	 */
	public List<Show> show;

	public class Category implements Serializable {
		private static final long serialVersionUID = 1L;

		public Category() {
		}
		@SerializedName("@id")
		public String id;
		@SerializedName("title")
		public String title;
		@SerializedName("shows")
		public Shows shows;

	}

	public class Clips implements Serializable {
		private static final long serialVersionUID = 1L;

		public Clips() {
		}
		@SerializedName("url")
		public String url;
		@SerializedName("count")
		public Count count;

	}

	public static class Thumbnail implements Serializable {
		private static final long serialVersionUID = 1L;

		public Thumbnail() {
		}
		@SerializedName("@type")
		public String type;
		/**
		 * Width and height parse as ints here, so a non-numeric attribute value fails decoding
		 * rather than arriving as text.
		 */
		@SerializedName("@height")
		public int height;
		@SerializedName("$")
		public String url;
		@SerializedName("@width")
		public int width;
	}

	public class Thumbnails implements Serializable {
		private static final long serialVersionUID = 1L;

		public Thumbnails() {
		}
		@SerializedName("thumbnail")
		public Thumbnail thumbnail;
		@SerializedName("@title")
		public String title;

	}

	public class Count implements Serializable {
		private static final long serialVersionUID = 1L;

		public Count() {
		}
		/**
		 * total stays a string; parse it before comparing counts.
		 */
		@SerializedName("@total")
		public String total;

	}

	public class Fullepisodes implements Serializable {
		private static final long serialVersionUID = 1L;

		public Fullepisodes() {
		}
		@SerializedName("@url")
		public String url;
		@SerializedName("count")
		public Count count;

	}

	public class ShowImages implements Serializable {
		@SerializedName("image")
		public List<ShowImage> image;

		public ShowImages() {
			image = new ArrayList<ShowImage>();
		}
	}

	public class ShowImage implements Serializable {
		/**
		 * Unannotated fields bind to keys of the same name; height and width are ints defaulting
		 * to 0 when absent.
		 */
		public String type;
		public int height;
		public int width;
		public String value;
		public String quality;
	}

	public class Trackcode implements Serializable {
		private static final long serialVersionUID = 1L;

		public Trackcode() {
		}
		/**
		 * generic and comscore each carry the same cgenre and cshow pair; Generic maps them by
		 * annotation, Comscore by field name, with the same keys.
		 */
		public Generic generic;
		public Comscore comscore;

	}

	public class Shows implements Serializable {
		private static final long serialVersionUID = 1L;

		public Shows() {
		}
		@SerializedName("@brand")
		public String brand;
		@SerializedName("@ver")
		public String ver;
		@SerializedName("@build")
		public String build;
		@SerializedName("@device")
		public String device;
		@SerializedName("@count")
		public String count;
		@SerializedName("@xmlns")
		public String xmlns;
		@SerializedName("show")
		public List<Show> show;
	}

	public class ShowList implements Serializable {
		@SerializedName("@brand")
		public String brand;
		@SerializedName("@ver")
		public String ver;
		@SerializedName("@build")
		public String build;
		@SerializedName("@device")
		public String device;
		@SerializedName("category")
		public Category category;
	}

	public class Show implements Serializable {
		private static final long serialVersionUID = 1L;

		@SerializedName("@id")
		public String id;
		@SerializedName("genre")
		public String genre;
		@SerializedName("title")
		public String title;
		@SerializedName("description")
		public String description;
		@SerializedName("@type")
		public String type;
		@SerializedName("clips")
		public Clips clips;
		@SerializedName("thumbnails")
		public Images thumbnails;
		@SerializedName("trackcode")
		public Trackcode trackcode;
		@SerializedName("@tmsid")
		public String tmsid;
		/**
		 * Typed as Object, so social holds whatever Gson built for it (a map, list, string, number
		 * or boolean) and callers must check its type.
		 */
		@SerializedName("social")
		public Object social;
		@SerializedName("fullepisodes")
		public Fullepisodes fullepisodes;
		@SerializedName("@brand")
		public String brand;
		@SerializedName("images")
		public ShowImages images;

		public Show() {
			 // Pre-building images gives a Show created through this constructor an empty image
			 // list instead of null.
			 images = new ShowImages();
		}
	}

	public class Generic implements Serializable {
		private static final long serialVersionUID = 1L;

		public Generic() {
		}
		@SerializedName("cgenre")
		public String cgenre;
		@SerializedName("cshow")
		public String cshow;

	}

	public class Comscore implements Serializable {
		private static final long serialVersionUID = 1L;

		public Comscore() {
		}
		public String cgenre;
		public String cshow;

	}
}
