// Stand-in for Glide 3's SimpleTarget under its obfuscated name: a served SimpleTarget whose callback takes the obfuscated drawable and animation types.
package com.bumptech.glide.request.b;

import com.bumptech.glide.load.resource.a.b;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.a.c;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public abstract class g<Z> extends SimpleTarget<Z> {

    public g(int width, int height) {
        super(width, height);
    }

    public abstract void onResourceReady(Z resource, c<? super Z> glideAnimation);

    @Override
    @SuppressWarnings("unchecked")
    public final void onResourceReady(Z resource, GlideAnimation<? super Z> glideAnimation) {
        Object delivered = resource instanceof GlideDrawable ? new b((GlideDrawable) resource) : resource;
        onResourceReady((Z) delivered, glideAnimation == null ? null : new c<Z>(glideAnimation));
    }
}
