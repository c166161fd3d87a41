/*
 * Plays a frame-by-frame animation in a single ImageView child, with the frames, their count and
 * their timing taken from an AnimatedViewFrameSource. start posts LoadNextFrameRunnable to a
 * Handler; each run shows one frame and reposts itself, keeping a steady interval. stop, and
 * detaching from the window, remove the pending post. The frame source must be set before start,
 * since the first run reads it.
 */
package com.evtetec.datg.android.androidtv.startup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evtetec.datg.groot_old.Log;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

public class AnimatedView extends FrameLayout {

    private final ImageView imageView;
    private final Handler animationHandler;
    private final LoadNextFrameRunnable nextFrameRunnable;
    /**
     * Decode options cached across frames; they are rebuilt only when the bitmap being drawn into
     * changes.
     */
    private BitmapFactory.Options reuseBitmapOptions;
    /**
     * Index of the frame the next run will show; it wraps back to 0 after the last frame.
     */
    private int nextFrame;
    private boolean isRunning;

    private AnimatedViewFrameSource dataSource;

    public AnimatedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        //  Adding the image view as a child of this frame layout
        addView(imageView,
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The Handler binds to the looper of the thread that builds the view, so frame runs touch
        // imageView on that thread.
        animationHandler = new Handler();
        nextFrameRunnable = new LoadNextFrameRunnable();
    }

    public void setAnimatedViewFrameSource(AnimatedViewFrameSource animatedViewFrameSource) {
        dataSource = animatedViewFrameSource;
    }

    public void start() {
        // A second start while running does nothing, so the runnable is never posted twice. A
        // start after stop begins again at frame 0.
        if (!isRunning) {
            nextFrame = 0;
            isRunning = true;
            animationHandler.post(nextFrameRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    public void stop() {
        if (isRunning) {
            animationHandler.removeCallbacks(
                    nextFrameRunnable); // Stop this from running on the next cycle
            isRunning = false;
        }
    }

    private long getFrameDurationInMillis() {
        return dataSource.getFrameDurationInMillis();
    }

    private BitmapFactory.Options getReusableBitmapOptions(Bitmap bitmap) {
        // The cache hit is by identity. Decoding with inBitmap draws into that same bitmap, so
        // from then on the shown bitmap matches and the options are reused frame after frame.
        if (reuseBitmapOptions == null || reuseBitmapOptions.inBitmap != bitmap) {
            reuseBitmapOptions = new BitmapFactory.Options();
            reuseBitmapOptions.inBitmap = bitmap;
            // inBitmap needs a mutable target, and a sample size of 1 keeps the decoded size equal
            // to the resource's own size.
            reuseBitmapOptions.inMutable = true;
            reuseBitmapOptions.inSampleSize = 1;
        }
        return reuseBitmapOptions;
    }

    private int moveToNextFrame() {
        int nextFrameId = dataSource.getFrameResourceId(nextFrame);
        // Returns the id for the current index, then advances with wraparound. With 3 frames and
        // nextFrame 2, frame 2's id is returned and nextFrame becomes 0. The frame count must be
        // positive, or the modulo throws.
        nextFrame = ++nextFrame % dataSource.getFramesCount();
        return nextFrameId;
    }

    private class LoadNextFrameRunnable implements Runnable {
        @Override
        public void run() {
            // updating which image is shown in the background according
            // to the frame duration between renders
            final long renderStartTime = System.currentTimeMillis();
            // Captured before moveToNextFrame advances nextFrame; it is used only in the warning
            // log.
            final int frameNumber = nextFrame;
            final long desiredFrameDuration = getFrameDurationInMillis();
            loadFrame(frameNumber, moveToNextFrame());

            final long timeElapsed = System.currentTimeMillis() - renderStartTime;
            // The delay is the frame duration minus the time spent loading, never below 0. With a
            // 40ms duration and 15ms of decoding, the next run is posted in 25ms; if decoding took
            // 50ms, it is posted immediately.
            animationHandler
                    .postDelayed(this, Math.max(desiredFrameDuration - timeElapsed, 0));
        }

        private void loadFrame(int frameNumber, int frameResId) {
            Drawable surfaceDrawable = imageView.getDrawable();
            Bitmap reusedBitmap = null;
            // Only a bitmap already on screen can be decoded into. On the first frame there is no
            // drawable, so it goes straight to setImageResource.
            if (surfaceDrawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) surfaceDrawable;
                try {
                    reusedBitmap = BitmapFactoryInstrumentation.decodeResource(getResources(), frameResId,
                            getReusableBitmapOptions(bitmapDrawable.getBitmap()));
                } catch (Exception e) {
                    // log it and continue without interrupting the animation;
                    // the frame is then loaded from its resource id
                    Log.warning("Error loading bitmap: " + frameResId +frameNumber);
                }
            }
            // Falls back to loading by resource id when there was nothing to reuse, when decoding
            // threw, or when it returned null.
            if (reusedBitmap != null) {
                imageView.setImageBitmap(reusedBitmap);
            } else {
                imageView.setImageResource(frameResId);
            }
        }

    }
}
