/*
 * Shows the fixed preset list with a check mark on the chosen preset. Rows are built from the
 * PRESETS keys, which become the row tags, and are relabelled from PRESET_NAMES when the dialog
 * starts. A click writes the tag to the settings as the selected preset name, without going
 * through the navigation handler. updateSelection moves the check mark to a given preset from
 * outside.
 */
package com.evtetec.datg.android.androidtv.closedcaption;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.evtetec.datg.android.androidtv.R;
import com.evtetec.datg.android.androidtv.closedcaption.model.ClosedCaptionPresets;
import com.evtetec.datg.android.androidtv.closedcaption.model.ClosedCaptionSettings;
import com.evtetec.datg.novacorps.player.factory.MediaPlayer;

import java.util.Arrays;
import java.util.List;

/**
 * The caption presets; the chosen one becomes the settings' preset and styles the captions.
 */
public class CloseCaptionPresetsDialog extends CloseCaptionSelectionDialog {

    private static final List<String> PRESETS = Arrays.asList(
            ClosedCaptionPresets.PRESET_DEFAULT,
            ClosedCaptionPresets.PRESET_CLASSIC,
            ClosedCaptionPresets.PRESET_LARGE_TEXT,
            ClosedCaptionPresets.PRESET_YELLOW_TEXT,
            ClosedCaptionPresets.PRESET_HIGH_CONTRAST,
            ClosedCaptionPresets.PRESET_USER_DEFINED);
    /**
     * Must keep the same order and length as PRESETS: row i shows PRESET_NAMES[i] for
     * PRESETS.get(i), and a shorter array throws when the rows are relabelled.
     */
    private static final int[] PRESET_NAMES = {
            R.string.cc_preset_default,
            R.string.cc_preset_classic,
            R.string.cc_preset_large_text,
            R.string.cc_preset_yellow_text,
            R.string.cc_preset_high_contrast,
            R.string.cc_preset_user_defined};

    public CloseCaptionPresetsDialog(Activity activity,
                                     CloseCaptionDialog parent,
                                     MediaPlayer mp,
                                     ClosedCaptionSettings settings,
                                     ClosedCaptionNavigationHandler navigationHandler) {
        super(activity, parent, mp, settings, navigationHandler);
    }

    public void setupPresetsDialogView() {
        // A null list type leaves the layout's title alone; the line after the rows are built sets
        // the presets title.
        setupListView(PRESETS, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (View itemView : itemViews) {
                    setViewSelection(itemView, false);
                }
                settings.setSelectedPresetName((String) view.getTag());
                setViewSelection(view, true);
            }
        });
        ((TextView) findViewById(R.id.cc_selection_title)).setText(R.string.cc_presets_title);
    }

    @Override
    protected void modifyItemView(int position, View view) {
        ((TextView) view.findViewById(R.id.cc_selection_name)).setText(PRESET_NAMES[position]);
    }

    public void updateSelection(String preset) {
        for (View itemView : itemViews) {
            // A preset that matches no tag clears every check mark.
            setViewSelection(itemView, itemView.getTag().equals(preset));
        }
    }
}
