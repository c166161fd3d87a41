/*
 * The top caption settings page. After the layout is set, five container views share one click
 * listener. That listener chooses the handler call by the clicked view's id and passes thisDialog
 * as the parent dialog. Nothing is bound until setupSettingsDialogView runs, since the containers
 * come from the layout it sets.
 */
package com.evtetec.datg.android.androidtv.closedcaption;

import android.app.Activity;
import android.view.View;

import com.evtetec.datg.android.androidtv.R;
import com.evtetec.datg.android.androidtv.closedcaption.model.ClosedCaptionSettings;
import com.evtetec.datg.novacorps.player.factory.MediaPlayer;

/**
 * The caption settings page: presets, language, text, advanced and window options.
 */
public class CloseCaptionSettingsDialog extends CloseCaptionDialog {

    public CloseCaptionSettingsDialog(Activity activity,
                                      CloseCaptionDialog parent,
                                      MediaPlayer mp,
                                      ClosedCaptionSettings settings,
                                      ClosedCaptionNavigationHandler navigationHandler) {
        super(activity, parent, mp, settings, navigationHandler);
    }

    public void setupSettingsDialogView() {
        super.setupDialogView(R.layout.closed_captioning_settings_dialog);

        // One listener serves all five containers; the id decides which handler method runs, and a
        // view with any other id does nothing.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.cc_settings_presets_container) {
                    // thisDialog, from the base class, is passed as parentDialog.
                    navigationHandler.onSettingsPresetsContainerClicked(thisDialog);
                } else if (id == R.id.cc_settings_language_container) {
                    navigationHandler.onSettingsLanguageContainerClicked(thisDialog);
                } else if (id == R.id.cc_settings_text_container) {
                    navigationHandler.onSettingsTextContainerClicked(thisDialog);
                } else if (id == R.id.cc_settings_advanced_container) {
                    navigationHandler.onSettingsAdvancedContainerClicked(thisDialog);
                } else if (id == R.id.cc_settings_window_options_container) {
                    navigationHandler.onSettingsWindowOptionsContainerClicked(thisDialog);
                }
            }
        };
        // These lookups run after setupDialogView; a container missing from that layout would make
        // the call throw a NullPointerException.
        findViewById(R.id.cc_settings_presets_container).setOnClickListener(onClickListener);
        findViewById(R.id.cc_settings_language_container).setOnClickListener(onClickListener);
        findViewById(R.id.cc_settings_text_container).setOnClickListener(onClickListener);
        findViewById(R.id.cc_settings_advanced_container).setOnClickListener(onClickListener);
        findViewById(R.id.cc_settings_window_options_container).setOnClickListener(onClickListener);
    }
}
