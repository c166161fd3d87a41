/*
 * Text view that picks a light typeface from the app-wide network code. It overrides the base
 * class font hook; for the Channel network it loads the same file as the regular views, while
 * Junior and XD get their Light files.
 */
package com.android.disney.view.custom.TextView;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.android.disney.Global;
import com.android.disney.widget.CustomFontTextView;

/**
 * Text view with Light font
 */
public class TextViewCustomDisneyLight extends CustomFontTextView {

	public TextViewCustomDisneyLight(Context context) {
		super(context);
	}

	public TextViewCustomDisneyLight(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextViewCustomDisneyLight(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The three comparisons are independent ifs against the global code. A code that matches none
	 * of the three enum values leaves the current typeface in place, and a match loads a fresh
	 * Typeface from assets.
	 */
	@Override
	protected void setCustomFont(Context ctx) {

		// Set the network custom font
        if (Global.currentNetworkCode == Global.NetworkCode.DISNEY_CHANNEL.getCode())
            setTypeface(Typeface.createFromAsset(ctx.getAssets(), "fonts/DisneyChannel/PlacardMTDisneyChannel.ttf"));
        
        if (Global.currentNetworkCode == Global.NetworkCode.DISNEY_JUNIOR.getCode())
            setTypeface(Typeface.createFromAsset(ctx.getAssets(), "fonts/DisneyJunior/Disney Junior Light V2.ttf"));
        
        if (Global.currentNetworkCode == Global.NetworkCode.DISNEY_XD.getCode())
            setTypeface(Typeface.createFromAsset(ctx.getAssets(), "fonts/DisneyXD/XDRA-Light.otf"));
	}
}
