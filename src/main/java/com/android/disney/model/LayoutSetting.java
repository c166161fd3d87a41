/*
 * Turns layout fractions into pixel sizes and hands out the layout setting for the device. getComp
 * gives a Portrait or Landscape setting on tablets, chosen by Global.getOrientation, and a Phone
 * setting otherwise, creating each lazily in a shared static field. Cal scales a screen dimension
 * by a factor, and the Size overloads, setViewSize and setViewPadding apply it to both axes.
 */
package com.android.disney.model;

import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.android.disney.Global;
import com.android.disney.model.layout.BaseSetting;
import com.android.disney.model.layout.Landscape;
import com.android.disney.model.layout.Phone;
import com.android.disney.model.layout.Portrait;
import com.android.disney.model.layout.Size;
import com.android.disney.util.ScreenUtils;

import java.io.Serializable;

public class LayoutSetting implements Serializable {
	
	private static final long serialVersionUID = 1L;

	public static Portrait portrait;
	public static Landscape landscape;
	public static Phone phone;
	
	public enum CalBy { BY_HEIGHT, BY_WIDTH }
	
	public static BaseSetting getComp() {
		
		BaseSetting s = null;
		
		if(Global.isTablet() ) {
			// An orientation value of 1 selects portrait; any other value selects landscape.
			if(Global.getOrientation() == 1) {
				if( portrait == null ) portrait = new Portrait();
				s = portrait;
			}
			else {
				if( landscape == null ) landscape = new Landscape();
				s = landscape;
			}
		}
		else {
			if( phone == null ) phone = new Phone();
			s = phone;
		}
		
		return s;
	}
	
	public static int Cal(CalBy by, double f) {
		
		Global.init();
		
		int v = 0;
		
		// A negative factor measures against the opposite screen dimension
		if(f<0) {
			if(by ==CalBy.BY_HEIGHT) {
				v = Global.displayMetrics.widthPixels;
			}
			else {
				v = Global.displayMetrics.heightPixels;
			}
		}
		else {
			// While the setting for the current orientation has not been created yet, the size
			// comes from ScreenUtils.getScreenSize (index 0 for width, 1 for height) and not from
			// displayMetrics.
			if( (Global.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && Global.layoutSetting.landscape == null) ||
				(Global.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && Global.layoutSetting.portrait == null) ) {
				if(by ==CalBy.BY_HEIGHT) {
					v = ScreenUtils.getScreenSize()[1];
				}
				else {
					v = ScreenUtils.getScreenSize()[0];
				}
			}
			else {
				if(by ==CalBy.BY_HEIGHT) {
					v = Global.displayMetrics.heightPixels;
				}
				else {
					v = Global.displayMetrics.widthPixels;
				}
			}
		}
		
		// Truncates toward zero: with f = -0.25, BY_HEIGHT and a display 1080 pixels wide, v is
		// 1080 and the result is 270.
		return new Double( v * Math.abs(f) ).intValue();
	}
	
	public static int Cal(CalBy by, Size size) {
		
		int v = Cal(by, by == CalBy.BY_HEIGHT ? size.height : size.width);
		
		return v;
	}
	
	public static Size calBoth(Size size) {
		
		Size calSize = new Size( Cal(CalBy.BY_WIDTH, size), Cal(CalBy.BY_HEIGHT, size));
		
		return calSize;
	}
	
	public static void setViewSize(View v, Size size) {
		
		if(v == null) {
			Log.e("[LAYOUT SETTING]", "Can not set size to null view");
		}
		else {
			// Writes the new width and height into the view's current LayoutParams object in
			// place.
			ViewGroup.LayoutParams params = v.getLayoutParams();
		    params.width = Cal(CalBy.BY_WIDTH, size);
		    params.height = Cal(CalBy.BY_HEIGHT, size);
		}
	}

	public static void setViewPadding(View v, Size size) {
		
		if(v != null) {
			// Only the left and top padding are set, from the Size's width and height factors;
			// right and bottom keep their current values.
			v.setPadding(Cal(CalBy.BY_WIDTH, size), Cal(CalBy.BY_HEIGHT, size), v.getPaddingRight(), v.getPaddingBottom());
		}
	}
}
