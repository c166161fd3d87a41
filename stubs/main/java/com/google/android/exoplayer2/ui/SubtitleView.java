// Stand-in for the ExoPlayer 2.2-era API: ui.SubtitleView.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.google.android.exoplayer2.text.CaptionStyleCompat;
import com.google.android.exoplayer2.text.Cue;

import java.util.List;

/** Shows the current cues' text, one per line, in the caption style. */
public final class SubtitleView extends TextView {
    public static final float DEFAULT_TEXT_SIZE_FRACTION = 0.0533f;

    public SubtitleView(Context context) {
        this(context, null);
    }

    public SubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCues(List<Cue> cues) {
        StringBuilder text = new StringBuilder();
        if (cues != null) {
            for (Cue cue : cues) {
                if (cue.text == null) continue;
                if (text.length() > 0) text.append('\n');
                text.append(cue.text);
            }
        }
        setText(text);
    }

    public void setStyle(CaptionStyleCompat style) {
        // Window colour, edge type and edge colour are ignored here, unlike ExoPlayer's
        // SubtitleView.
        setTextColor(style.foregroundColor);
        setBackgroundColor(style.backgroundColor);
        setTypeface(style.typeface);
    }

    public void setFractionalTextSize(float fractionOfHeight) {
        // ExoPlayer applies the fraction at each draw; here the size is fixed now.
        int height = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        setTextSize(TypedValue.COMPLEX_UNIT_PX, fractionOfHeight * height);
    }
}
