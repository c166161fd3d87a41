/*
 * Builds caption styles for the player. Five fixed presets are created once in the constructor
 * from color constants and typeface names. getPreset chooses among them by the settings' preset
 * name, ignoring case. Any other name, including PRESET_USER_DEFINED, produces a new style from
 * the user's individual settings on each call. The fixed presets are shared instances, so changes
 * a caller makes to a returned style persist into later calls on the same object.
 */
package com.evtetec.datg.android.androidtv.closedcaption.model;

import android.content.Context;

import com.evtetec.datg.android.androidtv.closedcaption.util.ColorUtil;
import com.evtetec.datg.walkman.CaptionStyle;

public class ClosedCaptionPresets {

    public static final String PRESET_DEFAULT = "PRESET_DEFAULT";
    public static final String PRESET_CLASSIC = "PRESET_CLASSIC";
    public static final String PRESET_LARGE_TEXT = "PRESET_LARGE_TEXT";
    public static final String PRESET_YELLOW_TEXT = "PRESET_YELLOW_TEXT";
    public static final String PRESET_HIGH_CONTRAST = "PRESET_HIGH_CONTRAST";
    public static final String PRESET_USER_DEFINED = "PRESET_USER_DEFINED";

    /**
     * Built once per instance and returned as-is by getPreset.
     */
    private CaptionStyle defaultPreset;
    private CaptionStyle classicPreset;
    private CaptionStyle largePreset;
    private CaptionStyle yellowPreset;
    private CaptionStyle highContrastPreset;
    private Context context;

    public ClosedCaptionPresets(Context context) {
        this.context = context;
        defaultPreset = createPreset(
                ClosedCaptionColor.WHITE,
                ClosedCaptionColor.BLACK,
                ClosedCaptionColor.BLACK,
                "Roboto Regular");

        classicPreset = createPreset(
                ClosedCaptionColor.WHITE,
                ClosedCaptionColor.BLACK,
                ClosedCaptionColor.BLACK,
                "Droid Sans Mono");

        largePreset = createPreset(
                ClosedCaptionColor.WHITE,
                ClosedCaptionColor.BLACK,
                ClosedCaptionColor.BLACK,
                "Roboto Regular");
        // The only difference from the default preset is the text size; 150 matches
        // ClosedCaptionFontSize.LARGE's value.
        largePreset.setTextSize(150);

        yellowPreset = createPreset(
                ClosedCaptionColor.YELLOW,
                ClosedCaptionColor.BLACK,
                ClosedCaptionColor.BLACK,
                "Roboto Regular");

        // Inverts the usual scheme, putting black text on white caption and window backgrounds.
        highContrastPreset = createPreset(
                ClosedCaptionColor.BLACK,
                ClosedCaptionColor.WHITE,
                ClosedCaptionColor.WHITE,
                "Roboto Regular");
    }

    public CaptionStyle getPreset(ClosedCaptionSettings settings) {
        String preset = settings.getSelectedPresetName();
        if (preset.equalsIgnoreCase(PRESET_DEFAULT)) {
            return defaultPreset;
        } else if (preset.equalsIgnoreCase(PRESET_CLASSIC)) {
            return classicPreset;
        } else if (preset.equalsIgnoreCase(PRESET_LARGE_TEXT)) {
            return largePreset;
        } else if (preset.equalsIgnoreCase(PRESET_YELLOW_TEXT)) {
            return yellowPreset;
        } else if (preset.equalsIgnoreCase(PRESET_HIGH_CONTRAST)) {
            return highContrastPreset;
        } else {
            return createUserDefinedPreset(settings);
        }
    }

    /**
     * Sets only colors and typeface, leaving text size and edge type at whatever a new
     * CaptionStyle starts with. A new ClosedCaptionTypeface resolves the name each time.
     */
    private CaptionStyle createPreset(
            ClosedCaptionColor fontColor,
            ClosedCaptionColor captionBackground,
            ClosedCaptionColor windowBackground,
            String typeface) {
        CaptionStyle preset = new CaptionStyle();
        preset.setTextColor(fontColor.getColor(context));
        preset.setBackgroundColor(captionBackground.getColor(context));
        preset.setWindowColor(windowBackground.getColor(context));
        preset.setTypeface(new ClosedCaptionTypeface(context).getTypeface(typeface));
        return preset;
    }

    /**
     * Combines each color with its opacity string through ColorUtil. Size comes from the font size
     * value, and the edge type from a locale label lookup, so an unmatched label gives no edge.
     */
    private CaptionStyle createUserDefinedPreset(ClosedCaptionSettings settings) {

        CaptionStyle preset = new CaptionStyle();
        preset.setTextColor(ColorUtil.getColorWithOpacity(settings.getTextOpacity(), settings.getFontColor(), context));
        preset.setTextSize(settings.getFontSize().getValue());
        preset.setEdgeType(ClosedCaptionCharacterEdge.getEdgeType(settings.getCharacterEdge(), context));
        preset.setTypeface(new ClosedCaptionTypeface(context).getTypeface(settings.getTypeface()));

        preset.setBackgroundColor(ColorUtil.getColorWithOpacity(
                settings.getCaptionBackgroundOpacity(),
                settings.getCaptionBackground(),
                context));
        preset.setWindowColor(ColorUtil.getColorWithOpacity(
                settings.getWindowBackgroundOpacity(),
                settings.getWindowBackground(),
                context));

        return preset;
    }

}
