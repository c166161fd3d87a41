/*
 * Lets the user choose one of four caption sizes, each container tagged with its
 * ClosedCaptionFontSize. setupFontSizeDialogView inflates the layout and wires every container to
 * one click listener that writes the tagged size into the shared settings and checks that
 * container. Checking it reapplies and saves the caption style through the base class.
 * updateSelection simulates a click on the matching container, so it needs setup to have run
 * first.
 */
package com.evtetec.datg.android.androidtv.closedcaption;

import android.app.Activity;
import android.view.View;

import com.evtetec.datg.android.androidtv.R;
import com.evtetec.datg.android.androidtv.closedcaption.model.ClosedCaptionFontSize;
import com.evtetec.datg.android.androidtv.closedcaption.model.ClosedCaptionSettings;
import com.evtetec.datg.novacorps.player.factory.MediaPlayer;

public class CloseCaptionFontSizeDialog extends CloseCaptionDialog {
    private View smallView;
    private View mediumView;
    private View largeView;
    private View xlargeView;

    public CloseCaptionFontSizeDialog(Activity activity,
                                      CloseCaptionDialog parent,
                                      MediaPlayer mp, ClosedCaptionSettings settings,
                                      ClosedCaptionNavigationHandler navigationHandler) {
        super(activity, parent, mp, settings, navigationHandler);
    }

    /**
     * Must run before updateSelection, since it assigns the four container fields.
     */
    public void setupFontSizeDialogView() {
        super.setupDialogView(R.layout.closed_captioning_font_size_dialog);

        // Shared by all four containers; the size comes from the clicked view's tag.
        View.OnClickListener fontSizeItemOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view != null) {
                    // Clears every check mark so only the clicked size remains marked.
                    unselectAll();
                    // Settings change before the check mark is set, so the style applied by
                    // setViewSelection uses the new size.
                    settings.setFontSize((ClosedCaptionFontSize) view.getTag());
                    setViewSelection(view, true);
                }
            }
        };

        // Tagging each container maps a click to its size, for example the large container to
        // ClosedCaptionFontSize.LARGE.
        smallView = findViewById(R.id.font_size_small_container);
        smallView.setOnClickListener(fontSizeItemOnClickListener);
        smallView.setTag(ClosedCaptionFontSize.SMALL);

        mediumView = findViewById(R.id.font_size_medium_container);
        mediumView.setOnClickListener(fontSizeItemOnClickListener);
        mediumView.setTag(ClosedCaptionFontSize.MEDIUM);

        largeView = findViewById(R.id.font_size_large_container);
        largeView.setOnClickListener(fontSizeItemOnClickListener);
        largeView.setTag(ClosedCaptionFontSize.LARGE);

        xlargeView = findViewById(R.id.font_size_xlarge_container);
        xlargeView.setOnClickListener(fontSizeItemOnClickListener);
        xlargeView.setTag(ClosedCaptionFontSize.EXTRA_LARGE);

    }

    /**
     * Passes false to every container, so no style is reapplied while clearing.
     */
    private void unselectAll() {
        setViewSelection(smallView, false);
        setViewSelection(mediumView, false);
        setViewSelection(largeView, false);
        setViewSelection(xlargeView, false);
    }

    /**
     * Selects by simulating a click, so settings, check mark and saved style all follow one path.
     */
    public void updateSelection(ClosedCaptionFontSize fontSize) {
        switch (fontSize) {
            case SMALL:
                smallView.performClick();
                break;
            case MEDIUM:
                mediumView.performClick();
                break;
            case LARGE:
                largeView.performClick();
                break;
            case EXTRA_LARGE:
                xlargeView.performClick();
                break;
            // Any size without its own case falls back to SMALL.
            default:
                smallView.performClick();
        }
    }
}
