/*
 * Holds a schedule screen: its id, brand, type and device, and a tile group whose tiles each wrap
 * a video record, images and an access level.
 */
package com.android.disney.model;

import com.android.disney.model.subModels.Images;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JSONSchedule implements Serializable {
	private static final long serialVersionUID = 1L;

	public JSONSchedule() {
	}
	public int id;
	public String brand;
	public String type;
	public String device;
	public TileGroup tilegroup;

	public class Tile implements Serializable {
		private static final long serialVersionUID = 1L;

		public Tile() {
		}
		public String type;
		public int accesslevel;
		public Video video;
		/**
		 * Pre-built so a tile created through its constructor has non-null images even when the
		 * data omits them.
		 */
		public Images images = new Images();
	}

	public static class Tiles implements Serializable {
		private static final long serialVersionUID = 1L;

		public Tiles() {
			// Starting empty means a schedule without tiles iterates zero times rather than
			// failing on null.
			tile = new ArrayList<JSONSchedule.Tile>();
		}
		public List<Tile> tile;
	}

	public class TileGroup implements Serializable {
		private static final long serialVersionUID = 1L;

		public TileGroup() {
		}
		public Tiles tiles;
	}

	public class Video implements Serializable {
		private static final long serialVersionUID = 1L;

		public Video() {
		}
		public String id;
		public String type;
		public String description;
		public String airtime;
		public String tvrating;
		public int duration;
		public String showtitle;
		public int accesslevel;
	}
}
