// Stand-in for Glide 3's GlideDrawable under its obfuscated name: draws the served GlideDrawable it wraps.
package com.bumptech.glide.load.resource.a;

import android.graphics.drawable.DrawableWrapper;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

public class b extends DrawableWrapper {

    public b(GlideDrawable drawable) {
        super(drawable);
    }
}
