// Stand-in for the outside player SDK's caption style (text colour, size in percent, edge type, typeface, background and window colours).
package com.tormezo.media;

import android.graphics.Color;
import android.graphics.Typeface;

public class CaptionStyle {

    private int textColor = Color.WHITE;
    private int textSize = 100;
    private int edgeType;
    private Typeface typeface = Typeface.DEFAULT;
    private int backgroundColor = Color.BLACK;
    private int windowColor = Color.TRANSPARENT;

    public int getTextColor() { return textColor; }
    public void setTextColor(int textColor) { this.textColor = textColor; }
    public int getTextSize() { return textSize; }
    public void setTextSize(int textSize) { this.textSize = textSize; }
    public int getEdgeType() { return edgeType; }
    public void setEdgeType(int edgeType) { this.edgeType = edgeType; }
    public Typeface getTypeface() { return typeface; }
    public void setTypeface(Typeface typeface) { this.typeface = typeface; }
    public int getBackgroundColor() { return backgroundColor; }
    public void setBackgroundColor(int backgroundColor) { this.backgroundColor = backgroundColor; }
    public int getWindowColor() { return windowColor; }
    public void setWindowColor(int windowColor) { this.windowColor = windowColor; }
}
