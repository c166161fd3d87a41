/*
 * Lets the user turn captions on or off, choose a subtitle track and set the caption style: size,
 * text, background and window colour and opacity, typeface and edge type. The constructor inflates
 * the layout once and selects defaults. initializeCaptions pushes a stored state to the player and
 * syncs the controls to it. showDialog rebuilds the track list and pauses playback if it can.
 * Apply turns the spinner strings into a CaptionStyle through resource arrays and passes it to
 * applySelections, while Cancel or back only resumes playback. The fields mLastTrackNum and
 * mResumePlay carry state between these calls.
 */
package com.tormezo.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.tormezo.media.CaptionStyle;
import com.tormezo.media.MediaPlayer;
import com.tormezo.uplynklib.R;

import java.util.Vector;

public class CaptionSettings {
    private final Context mContext;
    private final MediaController.MediaPlayerControl mPlayerControl;
    private final View mLayoutView;
    private final CheckBox mCheckboxEnabled;
    private final Spinner mLanguage;
    private final Spinner mTextSize;
    private final Spinner mTextColor;
    private final Spinner mTextOpacity;
    private final Spinner mTypeface;
    private final Spinner mEdgeType;
    private final Spinner mBackgroundColor;
    private final Spinner mBackgroundOpacity;
    private final Spinner mWindowColor;
    private final Spinner mWindowOpacity;
    private AlertDialog mDialog;
    /**
     * Subtitle track number last sent to selectSubtitleTrack, 0 at first; applySelections compares
     * against it to skip re-selecting the same track.
     */
    private int mLastTrackNum = 0;
    /**
     * True only while a dialog opened by showDialog has paused playback; applySelections and
     * onCancelled read it to restart the player.
     */
    private boolean mResumePlay = false;

    public CaptionSettings(Context context, MediaController.MediaPlayerControl player) {
        mContext = context;
        mPlayerControl = player;

        mLayoutView = LayoutInflater.from(mContext).inflate(R.layout.caption_settings, null);
        mCheckboxEnabled = (CheckBox) mLayoutView.findViewById(R.id.enabledCheckbox);
        // This runs on user clicks only; setChecked calls do not reach it. It enables or disables
        // all ten style and language spinners together.
        mCheckboxEnabled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = mCheckboxEnabled.isChecked();
                mLanguage.setEnabled(checked);
                mTextSize.setEnabled(checked);
                mTextColor.setEnabled(checked);
                mTextOpacity.setEnabled(checked);
                mTypeface.setEnabled(checked);
                mEdgeType.setEnabled(checked);
                mBackgroundColor.setEnabled(checked);
                mBackgroundOpacity.setEnabled(checked);
                mWindowColor.setEnabled(checked);
                mWindowOpacity.setEnabled(checked);
            }
        });

        mLanguage = (Spinner)mLayoutView.findViewById(R.id.languageSpinner);
        mTextSize = (Spinner)mLayoutView.findViewById(R.id.textSizeSpinner);
        mTextColor = (Spinner)mLayoutView.findViewById(R.id.textColorSpinner);
        mTextOpacity = (Spinner)mLayoutView.findViewById(R.id.textOpacitySpinner);
        mTypeface = (Spinner)mLayoutView.findViewById(R.id.typefaceSpinner);
        mEdgeType = (Spinner)mLayoutView.findViewById(R.id.edgeTypeSpinner);
        mBackgroundColor = (Spinner)mLayoutView.findViewById(R.id.backgroundColorSpinner);
        mBackgroundOpacity = (Spinner)mLayoutView.findViewById(R.id.backgroundOpacitySpinner);
        mWindowColor = (Spinner)mLayoutView.findViewById(R.id.windowColorSpinner);
        mWindowOpacity = (Spinner)mLayoutView.findViewById(R.id.windowOpacitySpinner);


        // initialize caption styles.
        initTextSizeSelection(100);
        initColorSelection(0xFFFFFF, mTextColor);
        initOpacitySelection(255, mTextOpacity);
        initTypefaceSelection(Typeface.DEFAULT);
        initEdgeTypeSelection(0);
        initColorSelection(0x000000, mBackgroundColor);
        initOpacitySelection(255, mBackgroundOpacity);
        initColorSelection(0x000000, mWindowColor);
        initOpacitySelection(0x00, mWindowOpacity);
    }

    // Initialize the caption controls with stored style.
    public void initializeCaptions(boolean enabled, CaptionStyle style, int lastselTrackNum) {
        // Pushes the stored settings to the player before the controls are synced.
        applySelections(enabled, style, lastselTrackNum);
        mCheckboxEnabled.setChecked(enabled);
        // lastselTrackNum is used directly as a spinner position here, while showDialog maps track
        // numbers to positions through getTrackPosition.
        mLanguage.setSelection(lastselTrackNum);
        initTextSizeSelection(style.getTextSize());
        // Stored colours are ARGB ints: the low 24 bits pick the colour entry and the top byte,
        // shifted with >>> so 0xFF gives 255 and not -1, picks the opacity. For example,
        // 0x80FFFF00 selects colour position 5 and opacity 128, which is position 2.
        initColorSelection(style.getTextColor() & 0xFFFFFF, mTextColor);
        initOpacitySelection((style.getTextColor() & 0xFF000000) >>> 24, mTextOpacity);
        initTypefaceSelection(style.getTypeface());
        initEdgeTypeSelection(style.getEdgeType());
        initColorSelection(style.getBackgroundColor() & 0xFFFFFF, mBackgroundColor);
        initOpacitySelection((style.getBackgroundColor() & 0xFF000000) >>> 24, mBackgroundOpacity);
        initColorSelection(style.getWindowColor() & 0xFFFFFF, mWindowColor);
        initOpacitySelection((style.getWindowColor() & 0xFF000000) >>> 24, mWindowOpacity);
    }

    /**
     * Maps RGB to a spinner index, and any unlisted color falls to index 7; the same order as
     * colorStringToValue.
     */
    private void initColorSelection(int rgbColorVal, Spinner view) {
        if (rgbColorVal == 0xFFFFFF) {
            view.setSelection(0);
        } else if (rgbColorVal == 0x00FF00) {
            view.setSelection(1);
        } else if (rgbColorVal == 0x0000FF) {
            view.setSelection(2);
        } else if (rgbColorVal == 0x00FFFF) {
            view.setSelection(3);
        } else if (rgbColorVal == 0xFF0000) {
            view.setSelection(4);
        } else if (rgbColorVal == 0xFFFF00) {
            view.setSelection(5);
        } else if (rgbColorVal == 0xFF00FF) {
            view.setSelection(6);
        } else {
            // Position 7 stands for black, which colorStringToValue maps back to 0x000000, so any
            // unlisted colour is saved as black after Apply.
            view.setSelection(7);
        }
    }

    /**
     * Alphas 255, 160, 128, 64 and 0 map to positions 0 to 4, the same order getOpacityVal reads
     * back. Any other alpha, such as 200, falls to position 2 (128).
     */
    private void initOpacitySelection(int val, Spinner view) {
        if (val == 255) {
            view.setSelection(0);
        } else if (val == 160) {
            view.setSelection(1);
        } else if (val == 128) {
            view.setSelection(2);
        } else if (val == 64) {
            view.setSelection(3);
        } else if (val == 0) {
            view.setSelection(4);
        } else {
            view.setSelection(2);
        }
    }

    /**
     * Edge types 0 to 4 keep their number as the position, and anything outside that range shows
     * as 0.
     */
    private void initEdgeTypeSelection(int val) {
        if (val == 0) {
            mEdgeType.setSelection(0);
        } else if (val == 1) {
            mEdgeType.setSelection(1);
        } else if (val == 2) {
            mEdgeType.setSelection(2);
        } else if (val == 3) {
            mEdgeType.setSelection(3);
        } else if (val == 4) {
            mEdgeType.setSelection(4);
        } else {
            mEdgeType.setSelection(0);
        }
    }

    private void initTypefaceSelection(Typeface type) {
        // Typefaces are compared by reference, so only the shared static Typeface instances match;
        // any other Typeface object shows as position 0.
        if (type == Typeface.DEFAULT) {
            mTypeface.setSelection(0);
        } else if (type == Typeface.DEFAULT_BOLD) {
            mTypeface.setSelection(1);
        } else if (type == Typeface.MONOSPACE) {
            mTypeface.setSelection(2);
        } else if (type == Typeface.SERIF) {
            mTypeface.setSelection(3);
        } else if (type == Typeface.SANS_SERIF) {
            mTypeface.setSelection(4);
        } else {
            mTypeface.setSelection(0);
        }
    }

    private void initTextSizeSelection(int textSize) {
        // Sizes 50, 75, 100, 150 and 200 map to positions 0 to 4, and any other size shows as 100
        // (position 2).
        if (textSize == 50) {
            mTextSize.setSelection(0);
        } else if (textSize == 75) {
            mTextSize.setSelection(1);
        } else if (textSize == 100) {
            mTextSize.setSelection(2);
        } else if (textSize == 150) {
            mTextSize.setSelection(3);
        } else if (textSize == 200) {
            mTextSize.setSelection(4);
        } else {
            mTextSize.setSelection(2);
        }
    }

    /**
     * Replaces any open dialog and detaches the reused layout first, because a view can only have
     * one parent.
     */
    public void showDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }

        // Detach the layout from any previous dialog before reusing it.
        if (mLayoutView.getParent() != null) {
            ((ViewGroup)mLayoutView.getParent()).removeView(mLayoutView);
        }

        // Set up language (track) list.
        Vector<MediaPlayer.TormezoTrackInfo> tracks = mPlayerControl.getSubtitleTracks();
        TormezoTrackAdapter adapterSpinner = new TormezoTrackAdapter(mContext, android.R.layout.simple_spinner_item, tracks);
        adapterSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mLanguage.setAdapter(adapterSpinner);
        // Set after the adapter is replaced, because a new adapter resets the selection. The last
        // chosen track is restored when the current track list still has it.
        int lastTrackPosition = adapterSpinner.getTrackPosition(mLastTrackNum);
        if (lastTrackPosition >= 0) {
            mLanguage.setSelection(lastTrackPosition);
        }


        // Show the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(mLayoutView);
        builder.setTitle(R.string.captionSettingsTitle);
        // Apply reads the language spinner's item id as the track number and builds the style from
        // the spinners' current text through getCaptionStyle.
        builder.setPositiveButton("Apply", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                int trackNum = (int) mLanguage.getSelectedItemId();
                boolean enabled = mCheckboxEnabled.isChecked();
                CaptionStyle style = getCaptionStyle();
                applySelections(enabled, style, trackNum);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                onCancelled();
            }
        });
        builder.setInverseBackgroundForced(true);
        mDialog = builder.create();
        // This cancel listener handles back or outside-touch cancel, while the negative button
        // handles Cancel. Both only restart playback that this dialog paused.
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onCancelled();
            }
        });
        // Playback is paused before the dialog appears, and only if the player can pause and is
        // playing. The result is recorded so Apply or Cancel knows whether to restart.
        mResumePlay = mPlayerControl.canPause() && mPlayerControl.isPlaying();
        if (mResumePlay) {
            mPlayerControl.pause();
        }
        mDialog.show();
    }

    private CaptionStyle getCaptionStyle() {
        // Each spinner's selected text is matched against a resource string array, so the order of
        // each array must match the index mappings in the init helpers.
        CaptionStyle style = new CaptionStyle();
        style.setTextSize(textSizeStringToEnum(mTextSize.getSelectedItem().toString()));
        style.setTextColor(colorStringToValue(mTextColor.getSelectedItem().toString(), mTextOpacity.getSelectedItem().toString()));
        style.setTypeface(typefaceStringToEnum(mTypeface.getSelectedItem().toString()));
        style.setEdgeType(edgeTypeStringToEnum(mEdgeType.getSelectedItem().toString()));
        style.setBackgroundColor(colorStringToValue(mBackgroundColor.getSelectedItem().toString(), mBackgroundOpacity.getSelectedItem().toString()));
        style.setWindowColor(colorStringToValue(mWindowColor.getSelectedItem().toString(), mWindowOpacity.getSelectedItem().toString()));
        return style;
    }

    private void onCancelled() {
        if (mResumePlay) {
            mPlayerControl.start();
        }
    }

    /**
     * Called from initializeCaptions and from Apply. selectSubtitleTrack is skipped when the track
     * number equals mLastTrackNum.
     */
    private void applySelections(boolean enabled, CaptionStyle style, int trackNum) {
        // Playback paused by showDialog is resumed whether or not a different track is selected.
        // Captions are enabled or disabled in both cases, but the style is applied only
        // when they are enabled.
        if (trackNum != mLastTrackNum) {
            mLastTrackNum = trackNum;
            mPlayerControl.selectSubtitleTrack(mLastTrackNum);
        }
        if (mResumePlay) {
            mPlayerControl.start();
        }
        mPlayerControl.setCaptionsEnabled(enabled);
        if (enabled) {
            mPlayerControl.setCaptionStyle(style);
        }
    }

    // HELPERS for converting string -> enum.
    private int textSizeStringToEnum(String str) {
        // Text matching none of the first four entries yields 200, so any unknown string selects
        // the largest size.
        String[] captionSizeValues = mContext.getResources().getStringArray(R.array.captionSizeValues);
        if (str.equals(captionSizeValues[0])) { // 50%
            return 50;
        } else if (str.equals(captionSizeValues[1])) { // 75%
            return 75;
        } else if (str.equals(captionSizeValues[2])) { // 100%
            return 100;
        } else if (str.equals(captionSizeValues[3])) { // 150%
            return 150;
        } else { // 200%
            return 200;
        }
    }

    private int colorStringToValue(String clr, String opacity) {
        // The colour stays 0 (black) when no entry matches, and the opacity goes into the top
        // byte. For example, entry 5 with opacity 128 gives 0x00FFFF00 | 0x80000000 = 0x80FFFF00.
        // Opacity 255 sets the sign bit, which is only a bit pattern here.
        int retval = 0;
        String[] captionColorValues = mContext.getResources().getStringArray(R.array.captionColorValues);

        if (clr.equals(captionColorValues[0])) {
            retval = 0x00FFFFFF;
        } else if (clr.equals(captionColorValues[1])) {
            retval = 0x0000FF00;
        } else if (clr.equals(captionColorValues[2])) {
            retval = 0x000000FF;
        } else if (clr.equals(captionColorValues[3])) {
            retval = 0x0000FFFF;
        } else if (clr.equals(captionColorValues[4])) {
            retval = 0x00FF0000;
        } else if (clr.equals(captionColorValues[5])) {
            retval = 0x00FFFF00;
        } else if (clr.equals(captionColorValues[6])) {
            retval = 0x00FF00FF;
        } else if (clr.equals(captionColorValues[7])) {
            retval = 0x00000000;
        }
        return retval | (getOpacityVal(opacity) << 24);
    }

    private int getOpacityVal(String opacity) {
        // Entries 0 to 3 give 255, 160, 128 and 64. Entry 4, or any unmatched text, leaves 0,
        // which is fully transparent.
        int retval = 0;
        String[] captionOpacityValues = mContext.getResources().getStringArray(R.array.captionOpacityValues);
        if (opacity.equals(captionOpacityValues[0])) {
            retval = 255;
        } else if (opacity.equals(captionOpacityValues[1])) {
            retval = 160;
        } else if (opacity.equals(captionOpacityValues[2])) {
            retval = 128;
        } else if (opacity.equals(captionOpacityValues[3])) {
            retval = 64;
        }
        return retval;
    }

    private Typeface typefaceStringToEnum(String str) {
        String[] captionTypefaceValues = mContext.getResources().getStringArray(R.array.captionTypefaceValues);
        // Any text not matching the first four entries falls to SANS_SERIF.
        if (str.equals(captionTypefaceValues[0])) { // Default
            return Typeface.DEFAULT;
        } else if (str.equals(captionTypefaceValues[1])) { // Bold
            return Typeface.DEFAULT_BOLD;
        } else if (str.equals(captionTypefaceValues[2])) { // Monospace
            return Typeface.MONOSPACE;
        } else if (str.equals(captionTypefaceValues[3])) { // Serif
            return Typeface.SERIF;
        } else { // Sansserif
            return Typeface.SANS_SERIF;
        }
    }

    private int edgeTypeStringToEnum(String str) {
        String[] captionEdgeTypeValues = mContext.getResources().getStringArray(R.array.captionEdgeTypeValues);
        // Entries 0 to 3 return their index, and any other text returns 4.
        if (str.equals(captionEdgeTypeValues[0])) {
            return 0;
        } else if (str.equals(captionEdgeTypeValues[1])) {
            return 1;
        } else if (str.equals(captionEdgeTypeValues[2])) {
            return 2;
        } else if (str.equals(captionEdgeTypeValues[3])) {
            return 3;
        } else {
            return 4;
        }
    }
}
