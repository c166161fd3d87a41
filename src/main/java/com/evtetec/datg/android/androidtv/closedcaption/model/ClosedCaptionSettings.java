/*
 * Holds a user's closed-caption choices (on/off, size, preset, language, typeface, colors,
 * opacities and edge style) as mutable fields, and renders them as a JSON-style string.
 * Construction replaces the color, size and typeface defaults with values taken from a freshly
 * built CaptionStyle. Those values are mapped back through ClosedCaptionColor,
 * ClosedCaptionFontSize and ClosedCaptionTypeface, while the other fields keep their declared
 * defaults. The key constants name each field in the output of toJsonString, which resolves colors
 * through a Context at call time.
 */
package com.evtetec.datg.android.androidtv.closedcaption.model;

import android.content.Context;

import com.evtetec.datg.walkman.CaptionStyle;

public class ClosedCaptionSettings {

    /**
     * Output keys for toJsonString, one per serialized field, in the same order the fields are
     * written.
     */
    public static final String IS_CLOSED_CAPTION_ENABLED = "isClosedCaptionEnabled";
    public static final String FONT_SIZE = "fontSize";
    public static final String SELECTED_PRESET_NAME = "selectedPresetName";
    public static final String LANGUAGE = "language";
    public static final String TYPEFACE = "typeface";
    public static final String FONT_COLOR = "fontColor";
    public static final String WINDOW_BACKGROUND = "windowBackground";
    public static final String CAPTION_BACKGROUND = "captionBackground";
    public static final String TEXT_OPACITY = "textOpacity";
    public static final String CAPTION_BACKGROUND_OPACITY = "captionBackgroundOpacity";
    public static final String WINDOW_BACKGROUND_OPACITY = "windowBackgroundOpacity";
    public static final String CHARACTER_EDGE = "characterEdge";

    /**
     * JSON_COMMA_QUOTATION opens every key after the first, and JSON_SEPARATOR closes a key and
     * opens a quoted string value. Numeric and boolean values are instead preceded by
     * QUOTATION_MARK plus a colon, so they stay unquoted.
     */
    public static final String JSON_COMMA_QUOTATION = ", \"";
    public static final String JSON_SEPARATOR = "\": \"";
    public static final String QUOTATION_MARK = "\"";

    private boolean isClosedCaptionEnabled;
    /**
     * Declared defaults. The constructor overwrites fontSize, typeface, fontColor,
     * windowBackground and captionBackground, so on a new instance only the remaining fields keep
     * these values.
     */
    private ClosedCaptionFontSize fontSize = ClosedCaptionFontSize.MEDIUM;
    private String selectedPresetName = "PRESET_USER_DEFINED";
    private String language = "English";
    private String typeface = ClosedCaptionTypeface.FONT_OS_MONOSPACE;
    private ClosedCaptionColor fontColor = ClosedCaptionColor.WHITE;
    private ClosedCaptionColor windowBackground = ClosedCaptionColor.BLACK;

    private ClosedCaptionColor captionBackground = ClosedCaptionColor.BLACK;

    /**
     * Opacities are percent strings such as "100%". ColorUtil.getColorWithOpacity strips the "%"
     * and parses the rest as an int, so any other text makes it throw NumberFormatException.
     */
    private String textOpacity = "100%";

    private String captionBackgroundOpacity = "100%";
    private String windowBackgroundOpacity = "100%";
    /**
     * Stored as the enum constant's name, for example "NONE", not as the EDGE_ display labels kept
     * in ClosedCaptionTypeface.
     */
    private String characterEdge = CaptionStyle.EdgeType.NONE.name();
    private ClosedCaptionFontTag fontTag;

    /**
     * The font tag is created first. The Context is then used to resolve color values and to load
     * typeface assets while reading the CaptionStyle defaults.
     */
    public ClosedCaptionSettings(Context context) {
        fontTag = new ClosedCaptionFontTag();
        getDefaultValues(context);
    }

    /**
     * Returns nothing; it overwrites five fields in place. Colors are matched back to
     * ClosedCaptionColor by their int value and size by its value. The typeface goes through
     * getTypefaceName, which yields "Monospaced Sans Serif" when the default typeface is null or
     * not in its table.
     */
    private void getDefaultValues(Context context) {
        CaptionStyle defaultCaptionStyle = new CaptionStyle();
        fontColor = ClosedCaptionColor.getByColorValue(defaultCaptionStyle.getTextColor(), context);
        fontSize = ClosedCaptionFontSize.getByValue(defaultCaptionStyle.getTextSize());
        typeface = new ClosedCaptionTypeface(context).getTypefaceName(defaultCaptionStyle.getTypeface());
        captionBackground = ClosedCaptionColor.getByColorValue(defaultCaptionStyle.getBackgroundColor(), context);
        windowBackground = ClosedCaptionColor.getByColorValue(defaultCaptionStyle.getWindowColor(), context);
    }

    public boolean isClosedCaptionEnabled() {
        return isClosedCaptionEnabled;
    }

    public void setClosedCaptionEnabled(boolean closedCaptionEnabled) {
        isClosedCaptionEnabled = closedCaptionEnabled;
    }

    public ClosedCaptionFontSize getFontSize() {
        return fontSize;
    }

    public void setFontSize(ClosedCaptionFontSize fontSize) {
        this.fontSize = fontSize;
    }

    public String getSelectedPresetName() {
        return selectedPresetName;
    }

    public void setSelectedPresetName(String selectedPresetName) {
        this.selectedPresetName = selectedPresetName;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getTypeface() {
        return typeface;
    }

    public void setTypeface(String typeface) {
        this.typeface = typeface;
    }

    public ClosedCaptionColor getFontColor() {
        return fontColor;
    }

    public void setFontColor(ClosedCaptionColor fontColor) {
        this.fontColor = fontColor;
    }

    public String getTextOpacity() {
        return textOpacity;
    }

    public void setTextOpacity(String textOpacity) {
        this.textOpacity = textOpacity;
    }

    public String getCharacterEdge() {
        return characterEdge;
    }

    public void setCharacterEdge(String characterEdge) {
        this.characterEdge = characterEdge;
    }

    public ClosedCaptionFontTag getFontTag() {
        return fontTag;
    }

    public void setFontTag(ClosedCaptionFontTag fontTag) {
        this.fontTag = fontTag;
    }

    public String getCaptionBackgroundOpacity() {
        return captionBackgroundOpacity;
    }

    public void setCaptionBackgroundOpacity(String captionBackgroundOpacity) {
        this.captionBackgroundOpacity = captionBackgroundOpacity;
    }

    public String getWindowBackgroundOpacity() {
        return windowBackgroundOpacity;
    }

    public void setWindowBackgroundOpacity(String windowBackgroundOpacity) {
        this.windowBackgroundOpacity = windowBackgroundOpacity;
    }

    public ClosedCaptionColor getWindowBackground() {
        return windowBackground;
    }

    public void setWindowBackground(ClosedCaptionColor windowBackground) {
        this.windowBackground = windowBackground;
    }

    public ClosedCaptionColor getCaptionBackground() {
        return captionBackground;
    }

    public void setCaptionBackground(ClosedCaptionColor captionBackground) {
        this.captionBackground = captionBackground;
    }

    /**
     * Builds the text by plain concatenation. The boolean, fontSize.getValue() and the three
     * resolved color ints are written unquoted, and every other value is wrapped in quotes. A new
     * disabled instance therefore begins {"isClosedCaptionEnabled" : false, "fontSize": followed
     * by the size value. Colors are resolved through context on every call, and a null fontSize or
     * color field throws NullPointerException here.
     */
    public String toJsonString(Context context) {
        return "{" + QUOTATION_MARK + IS_CLOSED_CAPTION_ENABLED + QUOTATION_MARK + " : " + isClosedCaptionEnabled +
                JSON_COMMA_QUOTATION + FONT_SIZE + QUOTATION_MARK + ": " + fontSize.getValue() +
                JSON_COMMA_QUOTATION + SELECTED_PRESET_NAME + JSON_SEPARATOR + selectedPresetName + QUOTATION_MARK +
                JSON_COMMA_QUOTATION + LANGUAGE + JSON_SEPARATOR + language + QUOTATION_MARK +
                JSON_COMMA_QUOTATION + TYPEFACE + JSON_SEPARATOR + typeface + QUOTATION_MARK +
                JSON_COMMA_QUOTATION + FONT_COLOR + QUOTATION_MARK + " :" + fontColor.getColor(context) +
                JSON_COMMA_QUOTATION + WINDOW_BACKGROUND + QUOTATION_MARK + ": " + windowBackground.getColor(context) +
                JSON_COMMA_QUOTATION + CAPTION_BACKGROUND + QUOTATION_MARK + ": " + captionBackground.getColor(context) +
                JSON_COMMA_QUOTATION + TEXT_OPACITY + JSON_SEPARATOR + textOpacity + QUOTATION_MARK +
                JSON_COMMA_QUOTATION + CAPTION_BACKGROUND_OPACITY + JSON_SEPARATOR + captionBackgroundOpacity + QUOTATION_MARK +
                JSON_COMMA_QUOTATION + WINDOW_BACKGROUND_OPACITY + JSON_SEPARATOR + windowBackgroundOpacity + QUOTATION_MARK +
                JSON_COMMA_QUOTATION + CHARACTER_EDGE + JSON_SEPARATOR + characterEdge + QUOTATION_MARK + "}";
    }
}
