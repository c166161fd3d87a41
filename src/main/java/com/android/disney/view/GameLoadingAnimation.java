/*
 * Wraps a frame-by-frame drawable in a linear layout that shows and hides a loading indicator.
 * showLoading has to run first: it finds the child image and its AnimationDrawable, marks the view
 * as started, makes it visible and queues the animation start. stopLoading, directly or through
 * stopIfStarted, queues a stop that also collapses the view. Start and stop are posted to the
 * image's message queue, so they run on the UI thread after work already queued there.
 */
package com.android.disney.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtetec.datg.videoplatforms.android.watchdjr.R;

public class GameLoadingAnimation extends LinearLayout {
    private ImageView loadingImage;
    private AnimationDrawable animation;
    /**
     * Set by showLoading and never cleared in this class, so stopIfStarted goes on calling
     * stopLoading after the first show.
     */
    private boolean started = false;

    public GameLoadingAnimation(Context context) {
        super(context);
    }

    public GameLoadingAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameLoadingAnimation(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Needs a child with id loading_image whose drawable is an AnimationDrawable, otherwise the
     * cast throws.
     */
    private void findViews() {
        loadingImage = (ImageView) this.findViewById(R.id.loading_image);
        animation = (AnimationDrawable) loadingImage.getDrawable();
    }

    /**
     * loadingImage is assigned only in findViews, so showLoading must have run before this is
     * called.
     */
    public void startLoading() {
        loadingImage.post(new Runnable() {
            @Override
            public void run() {
                if (animation != null) {
                    animation.start();
                }
            }
        });
    }

    public void stopLoading() {
        loadingImage.post(new Runnable() {
            @Override
            public void run() {
                if (animation != null) {
                    animation.stop();
                    // The layout is hidden only when an animation was found; with a null drawable
                    // it stays visible.
                    GameLoadingAnimation.this.setVisibility(View.GONE);
                }
            }
        });
    }

    public void stopIfStarted() {
        if (started) {
            stopLoading();
        }
    }

    /**
     * Views are looked up before startLoading posts to loadingImage, which would otherwise still
     * be null.
     */
    public void showLoading() {
        findViews();
        started = true;
        GameLoadingAnimation.this.setVisibility(View.VISIBLE);
        startLoading();
    }

}
