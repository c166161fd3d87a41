/*
 * Supplies an AnimatedView with its frame count, the drawable resource id for each frame index,
 * and the time each frame stays on screen.
 */
package com.evtetec.datg.android.androidtv.startup;

public interface AnimatedViewFrameSource {

    int getFramesCount();

    int getFrameResourceId(int frameNumber);

    int getFrameDurationInMillis();
}
