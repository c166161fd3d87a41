// Stand-in for the ExoPlayer 2.2-era API: text.Cue.
package com.google.android.exoplayer2.text;

public class Cue {
    public final CharSequence text;

    public Cue(CharSequence text) {
        this.text = text;
    }
}
