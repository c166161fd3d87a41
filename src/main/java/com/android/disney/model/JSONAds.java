/*
 * Serializable shells; the nested Tracker and Adbreak types are each serializable on their own.
 */
package com.android.disney.model;

import java.io.Serializable;

/** Ad data of a video: the trackers of an item and the break a cue belongs to. */
public class JSONAds implements Serializable {

	/**
	 * A fixed ID keeps serialized instances readable after compatible class changes.
	 */
	private static final long serialVersionUID = 1L;

	public static class Tracker implements Serializable {
		private static final long serialVersionUID = 1L;
	}

	public static class Adbreak implements Serializable {
		private static final long serialVersionUID = 1L;
	}
}
