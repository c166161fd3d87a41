/*
 * Returns the screen's pixel size from the system Resources, so it needs no app Context and works
 * before Global.context is set.
 */
package com.android.disney.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class ScreenUtils {

	private ScreenUtils() {
	}

	/** The screen's width and height in pixels, as { width, height }. */
	public static int[] getScreenSize() {
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		return new int[] { metrics.widthPixels, metrics.heightPixels };
	}
}
