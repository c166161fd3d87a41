/*
 * Shows a closed-caption color grid for one list type and turns a tapped swatch into a selection.
 * setupColorPickerDialogView inflates the layout, then tags each of the eight swatch containers
 * with its ClosedCaptionColor and gives all of them one shared click listener. A click clears
 * every check mark, reports the tagged color to the navigation handler, then checks the clicked
 * swatch, which reapplies the caption style through the base class. updateSelection reuses that
 * same path by simulating a click, so it must only be called after setup has assigned the views.
 */
package com.evtetec.datg.android.androidtv.closedcaption;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.evtetec.datg.android.androidtv.R;
import com.evtetec.datg.android.androidtv.closedcaption.model.ClosedCaptionColor;
import com.evtetec.datg.android.androidtv.closedcaption.model.ClosedCaptionSettings;
import com.evtetec.datg.novacorps.player.factory.MediaPlayer;

public class CloseCaptionColorPickerDialog extends CloseCaptionDialog {
    private static final String TAG = "CCColorPickerDialog";

    /**
     * One field per swatch container; each is null until setupColorPickerDialogView runs, and
     * unselectAll and updateSelection rely on them being set.
     */
    private View blackView;
    private View redView;
    private View blueView;
    private View magentaView;
    private View whiteView;
    private View greenView;
    private View cyanView;
    private View yellowView;
    private TextView colorTitle = null;

    public CloseCaptionColorPickerDialog(Activity activity,
                                         CloseCaptionDialog parentDialog,
                                         MediaPlayer mediaPlayer,
                                         ClosedCaptionSettings settings,
                                         ClosedCaptionNavigationHandler navigationHandler) {
        super(activity, parentDialog, mediaPlayer, settings, navigationHandler);
    }

    /**
     * Must be called before updateSelection or show, because the swatch fields and the base
     * class's caption container are assigned here.
     */
    public void setupColorPickerDialogView(final ClosedCaptionController.ClosedCaptionListType listType) {
        // Inflates the layout and looks up the activity's caption container; the findViewById
        // calls below depend on this running first.
        super.setupDialogView(R.layout.closed_captioning_color_dialog);

        colorTitle = (TextView) findViewById(R.id.cc_settings_color_title);
        // The list type supplies the title string resource, so one dialog class serves every color
        // setting.
        colorTitle.setText(listType.getTitleTextId());

        // Shared by all eight swatches; the color comes from the view's tag rather than from which
        // view was clicked.
        View.OnClickListener colorItemOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view != null) {
                    // Clears every check mark first, so exactly one swatch stays checked after the
                    // click.
                    unselectAll();
                    // Tags are set in setup below; a view without a ClosedCaptionColor tag would
                    // pass null to the handler.
                    ClosedCaptionColor newColor = (ClosedCaptionColor) view.getTag();
                    // The handler is told before the check mark is set, so it can update settings
                    // before updateCaptionStyle reads them.
                    navigationHandler.onColorSelected(listType, newColor);

                    // Checking the swatch calls updateCaptionStyle, which applies the preset to
                    // the player and saves the settings.
                    setViewSelection(view, true);
                }
            }
        };

        // Each swatch gets the listener and its color tag; for example, tapping the red container
        // sends ClosedCaptionColor.RED.
        blackView = findViewById(R.id.cc_settings_color_black_circle_container);
        blackView.setOnClickListener(colorItemOnClickListener);
        blackView.setTag(ClosedCaptionColor.BLACK);

        redView = findViewById(R.id.cc_settings_color_red_circle_container);
        redView.setOnClickListener(colorItemOnClickListener);
        redView.setTag(ClosedCaptionColor.RED);

        blueView = findViewById(R.id.cc_settings_color_blue_circle_container);
        blueView.setOnClickListener(colorItemOnClickListener);
        blueView.setTag(ClosedCaptionColor.BLUE);

        magentaView = findViewById(R.id.cc_settings_color_magenta_circle_container);
        magentaView.setOnClickListener(colorItemOnClickListener);
        magentaView.setTag(ClosedCaptionColor.MAGENTA);

        whiteView = findViewById(R.id.cc_settings_color_white_circle_container);
        whiteView.setOnClickListener(colorItemOnClickListener);
        whiteView.setTag(ClosedCaptionColor.WHITE);

        greenView = findViewById(R.id.cc_settings_color_green_circle_container);
        greenView.setOnClickListener(colorItemOnClickListener);
        greenView.setTag(ClosedCaptionColor.GREEN);

        cyanView = findViewById(R.id.cc_settings_color_cyan_circle_container);
        cyanView.setOnClickListener(colorItemOnClickListener);
        cyanView.setTag(ClosedCaptionColor.CYAN);

        yellowView = findViewById(R.id.cc_settings_color_yellow_circle_container);
        yellowView.setOnClickListener(colorItemOnClickListener);
        yellowView.setTag(ClosedCaptionColor.YELLOW);
    }

    /**
     * Passes false to every swatch, so no caption style is reapplied while clearing.
     */
    private void unselectAll() {
        setViewSelection(blackView, false);
        setViewSelection(redView, false);
        setViewSelection(blueView, false);
        setViewSelection(magentaView, false);
        setViewSelection(whiteView, false);
        setViewSelection(greenView, false);
        setViewSelection(cyanView, false);
        setViewSelection(yellowView, false);
    }

    /**
     * Selects by simulating a click, so the handler is notified and the style saved just as for a
     * user tap.
     */
    public void updateSelection(ClosedCaptionColor color) {
        if (color != null) {
            switch(color) {
                case BLACK:
                    blackView.performClick();
                    break;
                case RED:
                    redView.performClick();
                    break;
                case BLUE:
                    blueView.performClick();
                    break;
                case MAGENTA:
                    magentaView.performClick();
                    break;
                case WHITE:
                    whiteView.performClick();
                    break;
                case GREEN:
                    greenView.performClick();
                    break;
                case CYAN:
                    cyanView.performClick();
                    break;
                case YELLOW:
                    yellowView.performClick();
                    break;
                // Any color without its own case falls back to black.
                default:
                    blackView.performClick();
                    break;
            }
        } else {
            // A null color also selects black.
            blackView.performClick();
        }
    }
}
