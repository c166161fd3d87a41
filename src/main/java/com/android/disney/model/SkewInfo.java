/*
 * Groups a skew amount, left and right skew flags, a width and heigth, a background color, and
 * xRight and xBottom offsets that start at 0.
 */
package com.android.disney.model;

import java.io.Serializable;

public class SkewInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public double skew;
	public boolean isSkewRight;
	public boolean isSkewLeft;
	public int width;
	public int heigth;
	public int bkgColor;
	public int xRight = 0;
	public int xBottom = 0;
}
