/*
 * Edit text that picks its typeface from the app-wide network code. It overrides the custom-font
 * hook of its base class and loads the same regular-weight files the regular button and text view
 * use, with Medium for the XD network.
 */
package com.android.disney.view.custom.EditText;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.android.disney.Global;
import com.android.disney.widget.CustomFontEditText;

/**
 * Edit text component with Regular font
 */
public class EditTextCustomDisneyRegular extends CustomFontEditText {

	public EditTextCustomDisneyRegular(Context context) {
		super(context);
	}

	public EditTextCustomDisneyRegular(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditTextCustomDisneyRegular(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The three ifs are independent. Only a current code equal to one of the three enum codes
	 * changes the typeface; any other value keeps whatever font the base class applied. The asset
	 * file is read again on every call.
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
