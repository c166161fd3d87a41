/*
 * Text view that picks its typeface from the app-wide network code. It overrides the base class
 * font hook and loads the bold file for the Channel and Junior networks and the Heavy file for XD,
 * matching the heavy button.
 */
package com.android.disney.view.custom.TextView;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.android.disney.Global;
import com.android.disney.widget.CustomFontTextView;

/**
 * Text view with Heavy font
 */
public class TextViewCustomDisneyHeavy extends CustomFontTextView {

	public TextViewCustomDisneyHeavy(Context context) {
		super(context);
	}

	public TextViewCustomDisneyHeavy(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextViewCustomDisneyHeavy(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The font is selected by comparing the global code to each enum code in turn. When none
	 * match, no typeface is set here, and each call reloads the file through createFromAsset.
	 */
	@Override
	protected void setCustomFont(Context ctx) {

		// Set the network custom font
        if (Global.currentNetworkCode == Global.NetworkCode.DISNEY_CHANNEL.getCode())
            setTypeface(Typeface.createFromAsset(ctx.getAssets(), "fonts/DisneyChannel/PlacardMTDisneyChannel-Bold.ttf"));
        
        if (Global.currentNetworkCode == Global.NetworkCode.DISNEY_JUNIOR.getCode())
            setTypeface(Typeface.createFromAsset(ctx.getAssets(), "fonts/DisneyJunior/Disney Junior Bold V2.ttf"));
        
        if (Global.currentNetworkCode == Global.NetworkCode.DISNEY_XD.getCode())
            setTypeface(Typeface.createFromAsset(ctx.getAssets(), "fonts/DisneyXD/XDRA-Heavy.otf"));
	}
}
