// Stand-in for Glide 3's entry point under its obfuscated name: hands each load on to the served Glide 3.7.0.
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.request.b.g;

public final class g_2 {

    private final RequestManager requests;
    private GenericRequestBuilder<String, ?, ?, ?> request;

    private g_2(RequestManager requests) {
        this.requests = requests;
    }

    /** Glide.with(context). */
    public static g_2 b(Context context) {
        return new g_2(Glide.with(context));
    }

    /** load(url): the resource is a drawable unless h() asks for a bitmap. */
    public g_2 a(String url) {
        request = requests.load(url);
        return this;
    }

    /** asBitmap(). */
    public g_2 h() {
        request = ((DrawableTypeRequest<String>) request).asBitmap();
        return this;
    }

    /** into(target). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <Z> g<Z> a(g<Z> target) {
        return (g<Z>) ((GenericRequestBuilder) request).into(target);
    }
}
