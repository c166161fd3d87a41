/*
 * Frame source that finds each frame as a drawable by name: the format string is filled with the
 * frame number and looked up in the application's package. The frame count and duration are
 * returned exactly as passed to the constructor.
 */
package com.evtetec.datg.android.androidtv.startup;

import android.content.Context;

public class SplashScreenAnimatedViewFrameSource implements AnimatedViewFrameSource {

    private String resourceNameFormat;
    private int totalFrames;
    private int frameDuration;
    private Context context;

    public SplashScreenAnimatedViewFrameSource(String resourceNameFormat, int totalFrames, int frameDuration,
            Context context) {
        this.resourceNameFormat = resourceNameFormat;
        this.totalFrames = totalFrames;
        this.frameDuration = frameDuration;
        this.context = context;
    }

    @Override
    public int getFramesCount() {
        return totalFrames;
    }

    @Override
    public int getFrameResourceId(int frameNumber) {
        // With a format such as "frame_%d", frame 4 looks up the drawable named "frame_4".
        // getIdentifier returns 0 when no drawable has that name.
        String resFileName = String.format(resourceNameFormat, frameNumber);
        return context.getResources().getIdentifier(resFileName,
                "drawable", context.getApplicationInfo().packageName);
    }

    @Override
    public int getFrameDurationInMillis() {
        return frameDuration;
    }

}
