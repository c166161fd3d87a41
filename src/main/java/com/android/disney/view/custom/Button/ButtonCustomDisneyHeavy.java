/*
 * Button that picks its typeface from the app-wide network code. It overrides the font hook of its
 * custom-font base class and, for each of three network codes, loads that network's bold or heavy
 * font file from assets; the constructors only forward to the base class.
 */
package com.android.disney.view.custom.Button;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.android.disney.Global;
import com.android.disney.widget.CustomFontButton;

public class ButtonCustomDisneyHeavy extends CustomFontButton {

    public ButtonCustomDisneyHeavy(Context context) {
        super(context);
    }

    public ButtonCustomDisneyHeavy(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ButtonCustomDisneyHeavy(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The three checks are separate ifs, not else-ifs, so a network code that matches none leaves
     * the typeface as the base class set it. Each call reads the font file from assets again.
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
