/*
 * Text view that picks its typeface from the app-wide network code. It overrides the base class
 * font hook and loads the regular-weight file of the matching network, using the Medium file for
 * XD, as the regular button and edit text do.
 */
package com.android.disney.view.custom.TextView;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.android.disney.Global;
import com.android.disney.widget.CustomFontTextView;

/**
 * Text view with Regular font
 */
public class TextViewCustomDisneyRegular extends CustomFontTextView {

	public TextViewCustomDisneyRegular(Context context) {
		super(context);
	}

	public TextViewCustomDisneyRegular(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextViewCustomDisneyRegular(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Only an exact match between the global code and one enum code changes the font; other values
	 * leave it unchanged. The ifs are not chained with else, and each match reads the font asset
	 * again.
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
