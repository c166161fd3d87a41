// Stand-in for Glide 3's GlideAnimation under its obfuscated name: hands the animation on to the served one.
package com.bumptech.glide.request.a;

import com.bumptech.glide.request.animation.GlideAnimation;

public class c<R> implements GlideAnimation<R> {

    private final GlideAnimation<? super R> animation;

    public c(GlideAnimation<? super R> animation) {
        this.animation = animation;
    }

    @Override
    public boolean animate(R current, ViewAdapter adapter) {
        return animation.animate(current, adapter);
    }
}
