// Stand-in for the ExoPlayer 2.2-era API: ExoPlaybackException.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    public static final int TYPE_SOURCE = 0;
    public static final int TYPE_RENDERER = 1;
    public static final int TYPE_UNEXPECTED = 2;

    public final int type;
    public final int rendererIndex;

    /**
     * Public here, whereas in ExoPlayer the constructor is private and instances come from
     * createForSource, createForRenderer and createForUnexpected, which set the type.
     */
    public ExoPlaybackException(int type, Throwable cause, int rendererIndex) {
        super(cause);
        this.type = type;
        this.rendererIndex = rendererIndex;
    }
}
