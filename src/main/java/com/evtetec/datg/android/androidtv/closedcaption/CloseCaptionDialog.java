/*
 * Base dialog for the closed-caption settings screens: it holds the player, settings and
 * navigation handler, applies the chosen caption style and shows a preview line. setupDialogView
 * must run before show, because show and every selection call updateCaptionStyle, which writes
 * padding into the activity's caption container found during setup. updateCaptionStyle builds a
 * preset from the settings, sends it to the player, shows the preview and saves the settings.
 * onKeyUp handles back, menu and captions keys, either returning to the parent dialog or clicking
 * this dialog's on/off control.
 */
package com.evtetec.datg.android.androidtv.closedcaption;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evtetec.datg.android.androidtv.R;
import com.evtetec.datg.android.androidtv.closedcaption.model.ClosedCaptionFontSize;
import com.evtetec.datg.android.androidtv.closedcaption.model.ClosedCaptionPresets;
import com.evtetec.datg.android.androidtv.closedcaption.model.ClosedCaptionSettings;
import com.evtetec.datg.novacorps.player.factory.MediaPlayer;
import com.evtetec.datg.walkman.CaptionStyle;

public class CloseCaptionDialog extends Dialog {
    /**
     * Host activity; used to find the caption container, read the visible frame and load strings.
     */
    protected Activity activity = null;
    /**
     * Dialog to return to on back; null for a top-level dialog.
     */
    protected CloseCaptionDialog parentDialog = null;
    protected ImageButton dialogCloseButton = null;
    protected CloseCaptionDialog thisDialog = null;
    protected MediaPlayer mediaPlayer = null;
    protected RelativeLayout ccContainer = null;
    /**
     * Shared settings object; subclasses change it and updateCaptionStyle reads and saves it.
     */
    protected final ClosedCaptionSettings settings;
    /**
     * Visible frame size measured once in the constructor; not refreshed if the window later
     * changes.
     */
    protected int windowW = 0;
    protected int windowH = 0;

    protected ClosedCaptionNavigationHandler navigationHandler;

    public CloseCaptionDialog(Activity currentActivity,
                              CloseCaptionDialog parent,
                              MediaPlayer mp,
                              ClosedCaptionSettings settings,
                              ClosedCaptionNavigationHandler navigationHandler) {
        super(currentActivity);
        this.activity = currentActivity;
        this.parentDialog = parent;
        this.mediaPlayer = mp;
        this.thisDialog = this;
        this.settings = settings;
        this.navigationHandler = navigationHandler;

        // Measured here because the activity window already exists, even though this dialog is not
        // yet shown.
        calculateWindowDimensions();
    }

    /**
     * Back, menu and captions keys always report the event as consumed; any other key returns
     * false without calling the superclass.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_CAPTIONS:
                result = true;
                // A child dialog closes and hands control back to its hidden parent.
                if (parentDialog != null && !parentDialog.isShowing()) {
                    dismiss();

                    parentDialog.show();
                    // show already reapplies the style, and this second call repeats it for the
                    // parent's settings.
                    parentDialog.updateCaptionStyle();

                    // If the parent holds the on control, the preview text that show just added is
                    // removed again.
                    if (parentDialog.findViewById(R.id.closed_captioning_on) != null) {
                        hidePreviewText();
                    }
                } else {
                    boolean ccEnabled = settings.isClosedCaptionEnabled();
                    // Without a hidden parent, the key acts like a click on the control matching
                    // the current caption state, and its click result becomes the return value.
                    View v = findViewById((ccEnabled) ? R.id.closed_captioning_on : R.id.closed_captioning_off);
                    if (v != null) {
                        result = v.performClick();
                    } else {
                        // No matching control in this layout, so only the preview is removed.
                        hidePreviewText();
                    }
                }
                break;
        }

        return result;
    }

    /**
     * Makes the dialog transparent, full-screen and not cancelable, so only the key handling above
     * closes it.
     */
    public void setupDialogView(int view) {
        requestWindowFeature(1);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        setContentView(view);

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        // Runs after setContentView so the container is found and the first style is applied once
        // the layout exists.
        setupClosedCaptionContainer();
    }

    protected void setupClosedCaptionContainer() {
        // Searches the activity's view tree, not the dialog's, because the captions render behind
        // the dialog.
        ccContainer = (RelativeLayout) activity.findViewById(R.id.cc_container);
        updateCaptionStyle();
    }

    public void updateCaptionStyle() {
        // With no player nothing is applied, previewed or saved.
        if (mediaPlayer != null) {
            ClosedCaptionPresets closedCaptionPresets = new ClosedCaptionPresets(activity);
            CaptionStyle style = closedCaptionPresets.getPreset(settings);
            mediaPlayer.setCaptionStyle(style);

            showPreviewText();

            // Every style change persists the settings, so the last choice survives leaving the
            // screen.
            ClosedCaptionRepositoryKyln repository = new ClosedCaptionRepositoryKyln(activity);
            repository.saveClosedCaptionSettings(settings);
        }
    }

    /**
     * Resets the padding that showPreviewText added and clears the preview text by passing null.
     */
    public void hidePreviewText() {
        ccContainer.setPadding(0, 0, 0, 0);
        mediaPlayer.setCaptionPreviewText(0, 0, null);
    }

    private void showPreviewText() {
        // Medium values are the default; for example, a preset named preset_large_text, matched
        // regardless of case, switches both values to LARGE.
        int paddingTop = ClosedCaptionFontSize.MEDIUM.getPaddingTop();
        int paddingBottom = ClosedCaptionFontSize.MEDIUM.getColumnSpace();
        if (settings.getSelectedPresetName().equalsIgnoreCase("PRESET_LARGE_TEXT")) {
            paddingTop = ClosedCaptionFontSize.LARGE.getPaddingTop();
            paddingBottom = ClosedCaptionFontSize.LARGE.getColumnSpace();
        } else if (settings.getSelectedPresetName().equalsIgnoreCase("PRESET_USER_DEFINED")) {
            // Only the user-defined preset uses the font size chosen in settings.
            paddingTop = settings.getFontSize().getPaddingTop();
            paddingBottom = settings.getFontSize().getColumnSpace();
        }

        // Top padding goes to the container, while the font size's column space is passed to the
        // player with the preview string.
        ccContainer.setPadding(0, paddingTop, 0, 0);
        mediaPlayer.setCaptionPreviewText(0, paddingBottom, activity.getString(R.string.cc_preview_text));
    }

    public ImageButton getDialogCloseButton() {
        return dialogCloseButton;
    }

    public void calculateWindowDimensions() {
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

        windowW = r.width();
        windowH = r.height();
    }

    /**
     * Reapplies the style before becoming visible, which needs the container from setupDialogView.
     */
    @Override
    public void show() {
        updateCaptionStyle();
        super.show();
    }

    /**
     * Only the check-mark child is toggled; a view without one is still accepted.
     */
    protected void setViewSelection(View view, boolean setChecked) {
        if (view != null) {

            ImageView checkMark = (ImageView) view
                    .findViewById(R.id.cc_selection_check_mark);

            if (checkMark != null) {
                checkMark.setVisibility((setChecked) ? View.VISIBLE : View.INVISIBLE);
            }

            // Only selection triggers updateCaptionStyle, so clearing marks does not apply or save
            // a style.
            if (setChecked) {
                updateCaptionStyle();
            }
        }
    }
}
