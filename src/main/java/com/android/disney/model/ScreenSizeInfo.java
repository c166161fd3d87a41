/*
 * Records the current orientation value and a Point size each for landscape and portrait.
 */
package com.android.disney.model;

import android.graphics.Point;

import java.io.Serializable;

public class ScreenSizeInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public int currentOrientation;
	public Point landscape;
	public Point portrait;
}
