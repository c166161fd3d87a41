/*
 * Maps caption typeface names to Android Typeface objects and supplies the lists of names offered
 * for selection. Three structures are built lazily on first use and then kept in the instance: a
 * list of selectable font names, a name-to-Typeface table, and a list of generic font-type labels.
 * The table loads eight fonts from the closedCaptionFonts asset folder through the stored Context,
 * so those asset reads happen once per instance. The edge-style labels are plain string constants
 * alongside them.
 */
package com.evtetec.datg.android.androidtv.closedcaption.model;

import android.content.Context;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class ClosedCaptionTypeface {

    /**
     * FONT_ constants are the keys of typefaceTable. The OS_ ones map to built-in Typeface
     * constants, and the APP_ ones map to fonts loaded from assets.
     */
    public static final String FONT_OS_DEFAULT = "DEFAULT";
    public static final String FONT_OS_DEFAULT_BOLD = "DEFAULT_BOLD";
    public static final String FONT_OS_MONOSPACE = "Droid Sans Mono";
    public static final String FONT_OS_SERIF = "Droid Serif";
    public static final String FONT_OS_SANS_SERIF = "Droid Sans";
    public static final String FONT_APP_ROBOTO_REGULAR = "Roboto Regular";
    public static final String FONT_APP_MONO_SANS_SERIF = "Screen Sans Monospaced";
    public static final String FONT_APP_MONO_SERIF = "Screen Serif Monospaced";
    public static final String FONT_APP_SANS_SERIF = "Screen Sans";
    public static final String FONT_APP_SERIF = "Screen Serif";
    public static final String FONT_APP_CASUAL = "Ashley Script";
    public static final String FONT_APP_CURSIVE = "Floridian";
    public static final String FONT_APP_SMALL_CAPITALS = "Plate Gothic";
    /**
     * TYPE_ strings are the generic labels returned by getFontTypeList. None of them is a key of
     * typefaceTable, so getTypeface returns null for them.
     */
    public static final String TYPE_MONO_SANS_SERIF = "Monospaced Sans Serif";
    public static final String TYPE_MONO_SERIF = "Monospaced Serif";
    public static final String TYPE_SANS_SERIF = "Sans Serif";
    public static final String TYPE_SERIF = "Serif";
    public static final String TYPE_CASUAL = "Casual";
    public static final String TYPE_CURSIVE = "Cursive";
    public static final String TYPE_SMALL_CAPITALS = "Small Capitals";
    public static final String EDGE_NONE = "None";
    public static final String EDGE_UNIFORM = "Uniform";
    public static final String EDGE_DROP_SHADOW = "Drop Shadow";
    public static final String EDGE_RAISED = "Raised";
    public static final String EDGE_DEPRESSED = "Depressed";

    /**
     * Each cache stays null until its init method fills it. After that, every caller gets the same
     * instance, so changes a caller makes to a returned list are seen by later calls.
     */
    private final Context context;
    private List<String> typefaceList;
    private Hashtable<String,Typeface> typefaceTable;
    private List<String> fontTypeList;


    public ClosedCaptionTypeface(Context context) {
        this.context = context;
    }

    public List<String> getTypefaceList() {
        initTypefaceList();
        return typefaceList;
    }

    /**
     * An unknown name, including any TYPE_ label, gives null. A null name makes Hashtable.get
     * throw NullPointerException.
     */
    public Typeface getTypeface(String typefaceName) {
        initTypefaceTable();
        return typefaceTable.get(typefaceName);
    }

    /**
     * Reverse lookup that compares each table value with equals. A null or unknown typeface
     * returns TYPE_MONO_SANS_SERIF, which is a label rather than a table key. If two keys held
     * equal Typeface objects, Hashtable iteration order would decide which key comes back.
     */
    public String getTypefaceName(Typeface typeface) {
        initTypefaceTable();
        if (typeface == null || !typefaceTable.containsValue(typeface)) {
            return ClosedCaptionTypeface.TYPE_MONO_SANS_SERIF;
        }

        for (String key : typefaceTable.keySet()) {
            if (typeface.equals(typefaceTable.get(key))) {
                return key;
            }
        }

        return ClosedCaptionTypeface.TYPE_MONO_SANS_SERIF;
    }

    /**
     * Eleven selectable names in display order: three OS fonts (not DEFAULT or DEFAULT_BOLD), then
     * the eight app fonts.
     */
    private void initTypefaceList() {
        if (typefaceList == null) {
            typefaceList = new ArrayList<>();
            typefaceList.add(FONT_OS_MONOSPACE);
            typefaceList.add(FONT_OS_SERIF);
            typefaceList.add(FONT_OS_SANS_SERIF);
            typefaceList.add(FONT_APP_ROBOTO_REGULAR);
            typefaceList.add(FONT_APP_MONO_SANS_SERIF);
            typefaceList.add(FONT_APP_MONO_SERIF);
            typefaceList.add(FONT_APP_SANS_SERIF);
            typefaceList.add(FONT_APP_SERIF);
            typefaceList.add(FONT_APP_CASUAL);
            typefaceList.add(FONT_APP_CURSIVE);
            typefaceList.add(FONT_APP_SMALL_CAPITALS);
        }
    }

    /**
     * Thirteen entries: five built-in Typeface constants and eight created from asset files.
     * Typeface.createFromAsset throws if an asset path cannot be loaded.
     */
    private void initTypefaceTable() {
        if (typefaceTable == null) {
            typefaceTable = new Hashtable<>();
            typefaceTable.put(FONT_OS_DEFAULT, Typeface.DEFAULT);
            typefaceTable.put(FONT_OS_DEFAULT_BOLD, Typeface.DEFAULT_BOLD);
            typefaceTable.put(FONT_OS_MONOSPACE, Typeface.MONOSPACE);
            typefaceTable.put(FONT_OS_SERIF, Typeface.SERIF);
            typefaceTable.put(FONT_OS_SANS_SERIF, Typeface.SANS_SERIF);
            typefaceTable.put(FONT_APP_ROBOTO_REGULAR, Typeface.createFromAsset(context.getAssets(), "closedCaptionFonts/roboto_regular.ttf"));
            typefaceTable.put(FONT_APP_MONO_SANS_SERIF, Typeface.createFromAsset(context.getAssets(), "closedCaptionFonts/monospaced_sans_serif_-_screen_sans_monospaced.ttf"));
            typefaceTable.put(FONT_APP_MONO_SERIF, Typeface.createFromAsset(context.getAssets(), "closedCaptionFonts/monospaced_serif_-_screen_serif_monospaced.ttf"));
            typefaceTable.put(FONT_APP_SANS_SERIF, Typeface.createFromAsset(context.getAssets(), "closedCaptionFonts/proportional_sans_serif_-_screen_sans.ttf"));
            typefaceTable.put(FONT_APP_SERIF, Typeface.createFromAsset(context.getAssets(), "closedCaptionFonts/proportional_serif_-_screen_serif.ttf"));
            typefaceTable.put(FONT_APP_CASUAL, Typeface.createFromAsset(context.getAssets(), "closedCaptionFonts/casual_-_ashley_script.ttf"));
            typefaceTable.put(FONT_APP_CURSIVE, Typeface.createFromAsset(context.getAssets(), "closedCaptionFonts/cursive_-_floridian.ttf"));
            typefaceTable.put(FONT_APP_SMALL_CAPITALS, Typeface.createFromAsset(context.getAssets(), "closedCaptionFonts/small_capitals_-_plate_gothic.ttf"));
        }
    }

    public List<String> getFontTypeList() {
        initFontTypeList();
        return fontTypeList;
    }

    /**
     * Seven generic labels in display order; unlike typefaceList, these do not match the keys of
     * typefaceTable.
     */
    private void initFontTypeList() {
        if (fontTypeList == null) {
            fontTypeList = new ArrayList<>();
            fontTypeList.add(TYPE_MONO_SANS_SERIF);
            fontTypeList.add(TYPE_MONO_SERIF);
            fontTypeList.add(TYPE_SANS_SERIF);
            fontTypeList.add(TYPE_SERIF);
            fontTypeList.add(TYPE_CASUAL);
            fontTypeList.add(TYPE_CURSIVE);
            fontTypeList.add(TYPE_SMALL_CAPITALS);
        }
    }
}
