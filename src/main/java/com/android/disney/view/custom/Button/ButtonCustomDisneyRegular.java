/*
 * Button that picks its typeface from the app-wide network code. It overrides the base class font
 * hook and loads the regular-weight font file of the matching network from assets; the XD case
 * uses the Medium file.
 */
package com.android.disney.view.custom.Button;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.android.disney.Global;
import com.android.disney.widget.CustomFontButton;

/**
 * Button with Regular font
 */
public class ButtonCustomDisneyRegular extends CustomFontButton {

	public ButtonCustomDisneyRegular(Context context) {
		super(context);
	}

	public ButtonCustomDisneyRegular(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ButtonCustomDisneyRegular(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Each if compares against one enum code. A current code matching none of the three leaves the
	 * typeface unchanged, and every call creates a new Typeface from the asset.
	 */
	@Override
	protected void setCustomFont(Context ctx) {

		// Set the network custom font
		if (Global.currentNetworkCode == Global.NetworkCode.DISNEY_CHANNEL.getCode())
			setTypeface(Typeface.createFromAsset(ctx.getAssets(), "fonts/DisneyChannel/PlacardMTDisneyChannel.ttf"));
		
		if (Global.currentNetworkCode == Global.NetworkCode.DISNEY_JUNIOR.getCode())
            setTypeface(Typeface.createFromAsset(ctx.getAssets(), "fonts/DisneyJunior/Disney Junior Regular V2.ttf"));
        
        if (Global.currentNetworkCode == Global.NetworkCode.DISNEY_XD.getCode())
            setTypeface(Typeface.createFromAsset(ctx.getAssets(), "fonts/DisneyXD/XDRA-Medium.otf"));
        
	}
}
