/*
 * Keeps process-wide app state in static fields so any class can reach it without passing objects
 * around. The app stores its context in context, and init then copies the display metrics.
 * getResources, init, isTablet and getOrientation all read through that context, so each of them
 * throws NullPointerException until it is set. The enums name routes, tile kinds, quality presets
 * and the three networks, and a network's numeric code is what currentNetworkCode stores.
 */
package com.android.disney;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.android.disney.listeners.ConnectionListener;
import com.android.disney.model.LayoutSetting;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone app's shared state: its route, tile, quality and network enums, the application context
 * (set by the app at start), the display metrics and the connection listeners its parts register.
 */
public final class Global {

	public enum RoutePath { APPSTART, SHOWS, SHOW, COLLECTION, VIDEO, LIVE, GAMES, GAMEPLAY, FAVORITES, ESPANOL, SETTINGS, SETTINGSSUB, MORETILE }

	public enum TileType { SHOW, COLLECTION, VIDEO, GAME }

	public enum QualityType { IMAGE_WIFI_HIGH, IMAGE_CELLULAR_MEDIUM, STREAM_WIFI_HIGH, STREAM_CELLULAR_OFF }

	/** The app's three networks, each with the code that currentNetworkCode holds. */
	public enum NetworkCode {
		DISNEY_CHANNEL(1), DISNEY_JUNIOR(2), DISNEY_XD(3);

		private final int code;

		NetworkCode(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}
	}

	public static Context context;
	public static int currentNetworkCode;
	/** The image quality name ("high", "medium"...) that image lists are matched against. */
	public static String imageQuality;
	public static DisplayMetrics displayMetrics;
	public static LayoutSetting layoutSetting;
	/**
	 * A plain unsynchronized ArrayList that starts empty; a listener added twice is held twice.
	 */
	public static List<ConnectionListener> connectionListeners = new ArrayList<ConnectionListener>();

	private Global() {
	}

	/** Reads the current display metrics. */
	public static void init() {
		displayMetrics = getResources().getDisplayMetrics();
	}

	public static Resources getResources() {
		return context.getResources();
	}

	/** Large and extra-large screens are tablets. */
	public static boolean isTablet() {
		// screenLayout packs several fields, and the mask keeps only the size bits, so SIZE_LARGE
		// (3) and SIZE_XLARGE (4) pass while SMALL (1) and NORMAL (2) do not.
		int size = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/** Configuration.ORIENTATION_PORTRAIT (1) or ORIENTATION_LANDSCAPE (2). */
	public static int getOrientation() {
		return getResources().getConfiguration().orientation;
	}
}
