/*
 * Drives the closed-caption on/off menu and a tree of caption settings dialogs for a media player.
 * It holds one ClosedCaptionSettings instance, and every dialog it builds receives and edits that
 * same instance. The constructor loads the last saved settings and forces captions off. It then
 * builds the main dialog and dismisses it at once, which pushes the off state to the player.
 * Clicks in the main dialog go through selectItem, which records analytics, flips the enabled
 * flag, applies it to the player and saves the settings. Every dialog gets this controller as its
 * ClosedCaptionNavigationHandler; the handler methods here dismiss the calling dialog, create or
 * refresh the next one and show it, while value callbacks write picks straight into the shared
 * settings.
 */
package com.evtetec.datg.android.androidtv.closedcaption;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtetec.datg.android.androidtv.AndroidTvApplication;
import com.evtetec.datg.android.androidtv.R;
import com.evtetec.datg.android.androidtv.analytics.Analytics;
import com.evtetec.datg.android.androidtv.closedcaption.model.ClosedCaptionCharacterEdge;
import com.evtetec.datg.android.androidtv.closedcaption.model.ClosedCaptionColor;
import com.evtetec.datg.android.androidtv.closedcaption.model.ClosedCaptionOpacity;
import com.evtetec.datg.android.androidtv.closedcaption.model.ClosedCaptionSettings;
import com.evtetec.datg.android.androidtv.closedcaption.model.ClosedCaptionTypeface;
import com.evtetec.datg.android.androidtv.di.module.MainActivityModule;
import com.evtetec.datg.android.androidtv.util.event.VideoEventInfo;
import com.evtetec.datg.groot.telemetry.StopWatch;
import com.evtetec.datg.groot_old.Log;
import com.evtetec.datg.groot_old.event.VideoEvent;
import com.evtetec.datg.novacorps.player.factory.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ClosedCaptionController implements
        ClosedCaptionNavigationHandler {

    private static final String TAG = "CCController";

    private Activity activity;
    private MediaPlayer mediaPlayer;
    /**
     * Built by initClosedCaptionMainDialog during construction and kept afterwards; later init
     * calls see it non-null and do nothing.
     */
    private CloseCaptionDialog closedCaptionMainDialog = null;

    /**
     * Shared by reference with every dialog and edited in place by the callbacks below, so dialogs
     * see changes without being rebuilt; it is final, so it is only ever mutated, never replaced.
     */
    private final ClosedCaptionSettings settings;

    /**
     * On and off rows of the main dialog, recolored by updateClosedCaptionDisplayState; they stay
     * null if the layout lacks those ids, and every use checks for that.
     */
    private TextView ccOnTextView = null;
    private TextView ccOffTextView = null;

    /**
     * Rows of the main dialog in on, off, settings order, each added only if its view was found;
     * getSelectedIndex and unSelectAll walk this list.
     */
    private ArrayList<View> selectableItemViews = null;

    private boolean cancel = false;

    /**
     * When true, analytics reports position 0 instead of asking the player for its current
     * position.
     */
    private boolean isLive = false;

    /**
     * Passed on to analytics; a null stopwatch makes the reported elapsed time 0.
     */
    private final StopWatch stopwatch;
    private final VideoEventInfo videoEventInfo;

    /**
     * Filled by inject() as the last step of the constructor, so it is still null while the main
     * dialog is first built and dismissed; it is only read from click handling, which comes after
     * construction.
     */
    @Inject
    Analytics analytics;

    /**
     * Layout the player draws captions into while they are enabled; when they are off,
     * dismissClosedCaptionMainDialog gives the player null instead.
     */
    private RelativeLayout originalClosedCaptionContainer;


    /**
     * Built on first display and reused afterwards, keeping the parent dialog it was first built
     * with.
     */
    private CloseCaptionSettingsDialog settingsDialog;
    private CloseCaptionSelectionDialog ccSettingsLanguageDialog;
    private CloseCaptionMenuDialog ccSettingsTextMenuDialog;
    private CloseCaptionMenuDialog ccSettingsAdvancedMenuDialog;
    private CloseCaptionColorPickerDialog ccSettingsFontColorDialog;
    private CloseCaptionFontDialog ccSettingsFontDialog;
    private CloseCaptionFontDialog ccAdvancedFontDialog;
    private CloseCaptionColorPickerDialog ccCaptionWindowColorDialog;
    private CloseCaptionSelectionDialog ccTextOpacityDialog;
    private CloseCaptionFontTypeDialog ccSettingsFontTypeDialog;
    private CloseCaptionFontSizeDialog ccSettingsFontSizeDialog;
    private CloseCaptionMenuDialog ccSettingsWindowOptionsMenuDialog;
    private CloseCaptionPresetsDialog ccPresetsDialog;


    private CloseCaptionSelectionDialog ccTextCharacterEdgeDialog;
    private CloseCaptionSelectionDialog ccTextWindowOpacityDialog;
    /**
     * Supplies the font type list for the font tag menu and the typeface list for the font
     * pickers.
     */
    private ClosedCaptionTypeface closedCaptionTypeface;

    /**
     * Order matters here: settings must exist before the main dialog is built, because the dialog
     * reads and receives them. The dismiss right after building sends the forced off state to the
     * player: a null caption layout and captions disabled. Analytics is injected last, so nothing
     * earlier in the constructor may track events.
     */
    public ClosedCaptionController(Activity activity, MediaPlayer mediaPlayer, boolean isLive, RelativeLayout closedCaptionContainer, VideoEventInfo videoEventInfo, StopWatch stopwatch) {
        this.settings = new ClosedCaptionRepositoryKyln(activity).previousClosedCaptionSettings();
        // Whatever was saved, each new controller starts with captions off; the rest of the saved
        // style is kept.
        this.settings.setClosedCaptionEnabled(false);
        this.activity = activity;
        this.mediaPlayer = mediaPlayer;
        this.isLive = isLive;
        this.videoEventInfo = videoEventInfo;

        this.stopwatch = stopwatch;

        originalClosedCaptionContainer = closedCaptionContainer;

        initClosedCaptionMainDialog();
        // The dialog has not been shown yet, so this call matters for its player update rather
        // than for hiding anything.
        dismissClosedCaptionMainDialog();

        closedCaptionTypeface = new ClosedCaptionTypeface(activity);

        inject(activity);
    }

    private void inject(Context context) {
        AndroidTvApplication.get(context)
                .getApplicationComponent()
                .plus(new MainActivityModule())
                .inject(this);
    }

    /**
     * Get enum whose title matches the provided name, falling back to TYPE_MONO_SANS_SERIF
     */
    public static ClosedCaptionListType getListType(Context context, String enumType) {

        // Compares against each constant's localized title, ignoring case, so the result depends
        // on the current locale's strings. The first match in declaration order wins. For example,
        // text equal to the FONT_TAG title returns FONT_TAG, not a font type.
        for (ClosedCaptionListType type : ClosedCaptionListType.values()) {
            if (context.getString(type.getTitleTextId()).equalsIgnoreCase(enumType))
                return type;
        }

        // Unmatched or null input lands here instead of returning null, because
        // equalsIgnoreCase(null) is false; callers always get a usable constant.
        return ClosedCaptionListType.TYPE_MONO_SANS_SERIF;
    }

    /**
     * False both before the dialog exists and while it is hidden.
     */
    public boolean isClosedCaptionMainDialogShown() {
        return closedCaptionMainDialog != null && closedCaptionMainDialog.isShowing();
    }

    private void initClosedCaptionMainDialog() {
        // The null check makes later calls no-ops, so listeners and the selectable list are set up
        // only once.
        if (closedCaptionMainDialog == null) {
            closedCaptionMainDialog = new CloseCaptionDialog(activity, null, mediaPlayer, settings, this);
            closedCaptionMainDialog.setupDialogView(R.layout.closed_captioning_dialog);

            Rect windowRect = new Rect();

            // Visible area of the activity window, measured only to be written to the debug log
            // below.
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(windowRect);

            int windowWidth = windowRect.width();
            int windowHeight = windowRect.height();

            Log.debug( new String[] { "ClosedCaptionController", "windowH : " + Integer.toString(windowHeight) });
            Log.debug( new String[] { "ClosedCaptionController", "windowW : " + Integer.toString(windowWidth) });

            // Filled in on, off, settings order, so the indexes from getSelectedIndex follow that
            // order.
            selectableItemViews = new ArrayList<>();

            ccOnTextView = closedCaptionMainDialog.findViewById(R.id.closed_captioning_on);

            if(ccOnTextView != null) {
                // At construction the enabled flag is always false here, so the on row gets the
                // bordered selected style and the off row is left unselected.
                if(!settings.isClosedCaptionEnabled()) {
                    setSelectedStyle(ccOnTextView);
                } else {
                    ccOnTextView.setSelected(false);
                }
                selectableItemViews.add(ccOnTextView);
                ccOnTextView.setOnClickListener(onClickListener);
            }

            ccOffTextView = closedCaptionMainDialog.findViewById(R.id.closed_captioning_off);

            if(ccOffTextView != null) {
                if(settings.isClosedCaptionEnabled()) {
                    ccOffTextView.setSelected(true);
                    setSelectedStyle(ccOffTextView);
                } else {
                    ccOffTextView.setSelected(false);
                }
                selectableItemViews.add(ccOffTextView);
                ccOffTextView.setOnClickListener(onClickListener);
            }

            // This local reuses the on-row field's name but holds the settings row; the field
            // still points at the on row.
            TextView ccOnTextView = closedCaptionMainDialog.findViewById(R.id.closed_captioning_settings);

            if(ccOnTextView != null) {
                selectableItemViews.add(ccOnTextView);
                ccOnTextView.setOnClickListener(onClickListener);
            }

            // Colors the on and off rows to match the current enabled flag.
            updateClosedCaptionDisplayState();

        }
    }

    public void displayClosedCaptionMainDialog() {
        // Rebuilds the dialog if needed and shows it only when it is hidden, so repeated calls do
        // not re-show it; the preview text is hidden after each show.
        if (closedCaptionMainDialog == null) {
            initClosedCaptionMainDialog();
        }

        if (closedCaptionMainDialog != null && !closedCaptionMainDialog.isShowing()) {
            closedCaptionMainDialog.show();
            closedCaptionMainDialog.hidePreviewText();
        }
    }

    public void dismissClosedCaptionMainDialog() {
        // Each time the main dialog closes, the current flag is applied to the player: enabled
        // gets the original container and captions on, disabled gets a null layout and captions
        // off. Without a player nothing happens, not even the dismiss.
        if (closedCaptionMainDialog != null && mediaPlayer != null) {
            closedCaptionMainDialog.dismiss();
            RelativeLayout container = null;

            if (settings.isClosedCaptionEnabled()) {
                container = originalClosedCaptionContainer;
            }

            mediaPlayer.setCaptionLayout(container);
            mediaPlayer.setCaptionsEnabled(settings.isClosedCaptionEnabled());
        }
    }

    /**
     * Set cancel flag
     */

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    /**
     * Get index of the last focused selectable item, or 0
     */

    private int getSelectedIndex() {
        // Keeps the last focused row found in the scan; with no focused row or an empty list the
        // result is 0, the on row.
        int selectedIndex = 0;
        if(selectableItemViews != null && selectableItemViews.size() > 0) {
            for (int i = 0; i < selectableItemViews.size(); i++) {
                if (selectableItemViews.get(i).isFocused()) {
                    selectedIndex = i;
                }
            }
        }
        return selectedIndex;
    }

    /**
     * Unselect all
     */

    private void unSelectAll() {
        // Undoes setSelectedStyle on every row by clearing both the selected state and the border
        // drawable.
        if(selectableItemViews != null && selectableItemViews.size() > 0) {
            for (View v : selectableItemViews) {
                if(v != null) {
                    v.setSelected(false);
                    v.setBackground(null);
                }
            }
        }
    }

    /**
     * One listener for all three main rows; selectItem tells them apart by view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            selectItem(v);
        }
    };

    /**
     * Select item
     */

    private void selectItem(View v) {
        // Null views and ids other than the three rows are ignored.
        if (v != null) {
            switch (v.getId()) {

                case R.id.closed_captioning_off:
                    // Off and on follow the same order: track the click, change the flag, recolor
                    // the rows, apply to the player through the dismiss, then persist. The saved
                    // settings are what the next constructor loads before it resets the flag.
                    trackClosedCaptionClicked(false);
                    if (settings != null) {
                        settings.setClosedCaptionEnabled(false);
                    }
                    updateClosedCaptionDisplayState();
                    dismissClosedCaptionMainDialog();
                    ClosedCaptionRepositoryKyln repo = new ClosedCaptionRepositoryKyln(activity);
                    repo.saveClosedCaptionSettings(settings);

                    break;
                case R.id.closed_captioning_on:
                    trackClosedCaptionClicked(true);
                    if (settings != null) {
                        settings.setClosedCaptionEnabled(true);
                    }
                    updateClosedCaptionDisplayState();
                    dismissClosedCaptionMainDialog();

                    ClosedCaptionRepositoryKyln repo2 = new ClosedCaptionRepositoryKyln(activity);
                    repo2.saveClosedCaptionSettings(settings);

                    break;
                case R.id.closed_captioning_settings:
                    // Opens the settings dialog, which closes the main dialog first.
                    displayClosedCaptionSettingsDialog(closedCaptionMainDialog);
                    break;
            }
        }
    }

    /**
     * Names both menus and the individual values the dialogs edit; each constant carries the
     * string resource of its title, which getListType and the submenu routing match against. The
     * TYPE_ constants are font tags and serve as keys into settings.getFontTag().
     */
    public enum ClosedCaptionListType {

        LANGUAGE(R.string.language_title),
        TEXT(R.string.text_title),
        FONT(R.string.font_title),
        FONT_COLOR(R.string.cc_settings_font_color_title),
        FONT_SIZE(R.string.font_size_title),
        TEXT_OPACITY(R.string.font_opacity_title),
        ADVANCED(R.string.advanced_title),
        CHARACTER_EDGE(R.string.character_edge),
        WINDOW_OPTIONS(R.string.caption_window_options_title),
        FONT_TAG(R.string.font_tag),
        CAPTION_BACKGROUND(R.string.cc_settings_caption_background_color_title),
        CAPTION_BACKGROUND_OPACITY(R.string.cc_settings_caption_background_opacity_title),
        WINDOW_BACKGROUND(R.string.cc_settings_window_background_color_title),
        WINDOW_BACKGROUND_OPACITY(R.string.cc_settings_window_background_opacity_title),
        TYPE_MONO_SANS_SERIF(R.string.cc_character_font_tag_monospaced_sans_serif),
        TYPE_MONO_SERIF(R.string.cc_character_font_tag_monospaced_serif),
        TYPE_SANS_SERIF(R.string.cc_character_font_tag_sans_serif),
        TYPE_SERIF(R.string.cc_character_font_tag_serif),
        TYPE_CASUAL(R.string.cc_character_font_tag_casual),
        TYPE_CURSIVE(R.string.cc_character_font_tag_cursive),
        TYPE_SMALL_CAPITALS(R.string.cc_character_font_tag_small_capitals);

        /**
         * -1 is only the field's initial value; every constant passes a resource id.
         */
        private int titleTextId = -1;

        ClosedCaptionListType(int titleTextId) {
            this.titleTextId = titleTextId;
        }

        public int getTitleTextId() {
            return this.titleTextId;
        }

    }

    /**
     * Set selected view style
     */

    private void setSelectedStyle(View v) {
        // Marks the view selected and gives it the border drawable; unSelectAll reverses both.
        if (v != null) {
            v.setSelected(true);
            v.setBackground(activity.getResources().getDrawable(R.drawable.cc_item_border));
        }
    }

    /**
     * Track CC clicked
     *
     * @param ttmlEnabled whether captions are being turned on
     */
    private void trackClosedCaptionClicked(boolean ttmlEnabled) {

        // The label sent to analytics is the localized on or off string, not the text of the
        // clicked view.
        String closedCaptionOnOff = getClosedCaptionsButtonName(ttmlEnabled);

        VideoEvent.Type videoEvent = ttmlEnabled? VideoEvent.Type.CC_ON : VideoEvent.Type.CC_OFF;

        // Position comes from the player only for on-demand playback; live streams and a missing
        // player report 0.
        int currentPosition = 0;

        if (!isLive && mediaPlayer != null) {
            currentPosition = mediaPlayer.getCurrentPosition();
        }

        int adjustedStopwatchTimeInSeconds = 0;

        if (stopwatch != null) {
            adjustedStopwatchTimeInSeconds = stopwatch.getElapsedSeconds();
        }

        // Needs analytics to be injected, which the constructor finishes before any click can
        // reach here.
        analytics.videoEvents().onClosedCaptionClick(videoEventInfo, videoEvent, closedCaptionOnOff, isLive,
                currentPosition, adjustedStopwatchTimeInSeconds);
    }

    /**
     * Get CC button name
     * @param ttmlEnabled whether the "on" button name is wanted
     */

    private String getClosedCaptionsButtonName(boolean ttmlEnabled) {

        if(ttmlEnabled) {
            return activity.getResources().getString(R.string.closed_captioning_on_text);
        } else {
            return activity.getResources().getString(R.string.closed_captioning_off_text);
        }
    }

    /**
     * Display closed caption settings dialog
     */

    public void displayClosedCaptionSettingsDialog(CloseCaptionDialog parentDialog) {

        // The caller's dialog is closed before the settings dialog appears, so only one caption
        // dialog is on screen at a time.
        if (parentDialog != null && parentDialog.isShowing()) {
            parentDialog.dismiss();
        }

        if (settingsDialog == null) {
            // The first parent passed in is the one this dialog keeps, even if later calls pass a
            // different one.
            settingsDialog = new CloseCaptionSettingsDialog(activity, parentDialog, mediaPlayer, settings, this);
            settingsDialog.setupSettingsDialogView();
        }

        if (settingsDialog != null && !settingsDialog.isShowing()) {
            settingsDialog.show();
        }
    }

    public void updateClosedCaptionDisplayState() {

        // Highlights the row that matches the state: when enabled, the on row takes the on color
        // and the off row the off color, and the two swap when disabled. Rows that were not found
        // are skipped.
        if(settings.isClosedCaptionEnabled()) {
            if(ccOnTextView != null) {
                ccOnTextView.setTextColor(activity.getResources().getColor(R.color.closed_captioning_on_textcolor));
            }

            if(ccOffTextView != null) {
                ccOffTextView.setTextColor(activity.getResources().getColor(R.color.closed_captioning_off_textcolor));
            }
        } else {
            if(ccOnTextView != null) {
                ccOnTextView.setTextColor(activity.getResources().getColor(R.color.closed_captioning_off_textcolor));
            }

            if(ccOffTextView != null) {
                ccOffTextView.setTextColor(activity.getResources().getColor(R.color.closed_captioning_on_textcolor));
            }
        }

    }

    @Override
    public void onSettingsPresetsContainerClicked(CloseCaptionDialog parentDialog) {

        if(parentDialog != null && parentDialog.isShowing()) {
            parentDialog.dismiss();
        }

        if(ccPresetsDialog == null){

            ccPresetsDialog = new CloseCaptionPresetsDialog(activity, parentDialog, mediaPlayer, settings, this);
            ccPresetsDialog.setupPresetsDialogView();
        } else {
            ccPresetsDialog.updateCaptionStyle();
        }

        ccPresetsDialog.updateSelection(settings.getSelectedPresetName());

        if (ccPresetsDialog != null && !ccPresetsDialog.isShowing()) {
            ccPresetsDialog.show();
        }
    }

    @Override
    public void onSettingsLanguageContainerClicked(CloseCaptionDialog parentDialog) {
        // English is the only language offered, and it is always passed as the selected value.
        ArrayList<String> itemList = new ArrayList<>();
        itemList.add("English");

        displayMenuDialog(ccSettingsLanguageDialog, parentDialog, itemList, ClosedCaptionListType.LANGUAGE, "English");
    }

    @Override
    public void onSettingsTextContainerClicked(CloseCaptionDialog parentDialog) {

        if(parentDialog != null && parentDialog.isShowing()) {
            parentDialog.dismiss();
        }

        if(ccSettingsTextMenuDialog == null){

            ccSettingsTextMenuDialog = new CloseCaptionMenuDialog(activity, parentDialog, mediaPlayer, settings, this);

            ArrayList<String> itemList = new ArrayList<>();
            itemList.add(activity.getString(R.string.font_title));
            itemList.add(activity.getString(R.string.color_title));
            itemList.add(activity.getString(R.string.size_title));
            itemList.add(activity.getString(R.string.opacity_title));
            ccSettingsTextMenuDialog.setupMenuDialogView(itemList, ClosedCaptionListType.TEXT);

        } else {
            ccSettingsTextMenuDialog.updateCaptionStyle();
        }

        if (ccSettingsTextMenuDialog != null && !ccSettingsTextMenuDialog.isShowing()) {
            ccSettingsTextMenuDialog.show();
        }
    }

    @Override
    public void onSettingsAdvancedContainerClicked(CloseCaptionDialog parentDialog) {

        if(parentDialog != null && parentDialog.isShowing()) {
            parentDialog.dismiss();
        }

        if(ccSettingsAdvancedMenuDialog == null){

            ccSettingsAdvancedMenuDialog = new CloseCaptionMenuDialog(activity, parentDialog, mediaPlayer, settings, this);

            ArrayList<String> itemList = new ArrayList<>();
            itemList.add(activity.getString(R.string.font_tag));
            itemList.add(activity.getString(R.string.character_edge));
            ccSettingsAdvancedMenuDialog.setupMenuDialogView(itemList, ClosedCaptionListType.ADVANCED);
        } else {
            ccSettingsAdvancedMenuDialog.updateCaptionStyle();
        }

        if (ccSettingsAdvancedMenuDialog != null && !ccSettingsAdvancedMenuDialog.isShowing()) {
            ccSettingsAdvancedMenuDialog.show();
        }
    }

    @Override
    public void onSettingsWindowOptionsContainerClicked(CloseCaptionDialog parentDialog) {

        if(parentDialog != null && parentDialog.isShowing()) {
            parentDialog.dismiss();
        }

        if(ccSettingsWindowOptionsMenuDialog == null){

            ccSettingsWindowOptionsMenuDialog = new CloseCaptionMenuDialog(activity, parentDialog, mediaPlayer, settings, this);

            ArrayList<String> itemList = new ArrayList<>();
            itemList.add(activity.getString(R.string.cc_settings_caption_background_color_title));
            itemList.add(activity.getString(R.string.cc_settings_caption_background_opacity_title));
            itemList.add(activity.getString(R.string.cc_settings_window_background_color_title));
            itemList.add(activity.getString(R.string.cc_settings_window_background_opacity_title));

            ccSettingsWindowOptionsMenuDialog.setupMenuDialogView(itemList, ClosedCaptionListType.WINDOW_OPTIONS);
        } else {
            ccSettingsWindowOptionsMenuDialog.updateCaptionStyle();
        }

        if (ccSettingsWindowOptionsMenuDialog != null && !ccSettingsWindowOptionsMenuDialog.isShowing()) {
            ccSettingsWindowOptionsMenuDialog.show();
        }
    }

    @Override
    public void onSelectionDialogValuesChanged(ClosedCaptionListType listType, String strSelectedValue) {

        switch (listType) {
            case LANGUAGE: {
                settings.setLanguage(strSelectedValue);
                break;
            }
            case FONT: {
                settings.setTypeface(strSelectedValue);
                break;
            }
            case CHARACTER_EDGE: {
                settings.setCharacterEdge(strSelectedValue);
                break;
            }
            case TEXT_OPACITY : {
                settings.setTextOpacity(strSelectedValue);
                break;
            }
            case TYPE_MONO_SANS_SERIF: {
                settings.getFontTag().setMonoSansSerif(strSelectedValue);
                break;
            }
            case TYPE_MONO_SERIF: {
                settings.getFontTag().setMonoSerif(strSelectedValue);
                break;
            }
            case TYPE_SANS_SERIF: {
                settings.getFontTag().setSansSerif(strSelectedValue);
                break;
            }
            case TYPE_SERIF: {
                settings.getFontTag().setSerif(strSelectedValue);
                break;
            }
            case TYPE_CASUAL: {
                settings.getFontTag().setCasual(strSelectedValue);
                break;
            }
            case TYPE_CURSIVE: {
                settings.getFontTag().setCursive(strSelectedValue);
                break;
            }
            case TYPE_SMALL_CAPITALS: {
                settings.getFontTag().setSmallCapitals(strSelectedValue);
                break;
            }
            case CAPTION_BACKGROUND_OPACITY: {
                settings.setCaptionBackgroundOpacity(strSelectedValue);
                break;
            }
            case WINDOW_BACKGROUND_OPACITY: {
                settings.setWindowBackgroundOpacity(strSelectedValue);
                break;
            }
        }
    }

    @Override
    public void onSubMenuItemClicked(ClosedCaptionListType listType, String strSelectedMenu) {
        // Tests the text against localized titles in order, and the first match wins. Font and
        // color are compared case-sensitively, the rest ignoring case. Text that matches no text
        // or advanced title counts as a font type when the list is FONT_TAG; for example, the
        // casual label opens the advanced font dialog for TYPE_CASUAL. Window option titles are
        // checked only after that. Each branch passes the stored menu dialog as parent, not the
        // sender.
        if(strSelectedMenu != null) {
            if (strSelectedMenu.equals(activity.getString(R.string.font_title))) {
                displayClosedCaptionSettingsFontDialog(ccSettingsTextMenuDialog);
            } else if (strSelectedMenu.equals(activity.getString(R.string.color_title))) {
                displayClosedCaptionSettingsTextColorDialog(ccSettingsTextMenuDialog);
            } else if (strSelectedMenu.equalsIgnoreCase(activity.getString(R.string.size_title))) {
                displayClosedCaptionSettingsFontSizeDialog(ccSettingsTextMenuDialog);
            } else if (strSelectedMenu.equalsIgnoreCase(activity.getString(R.string.opacity_title))) {
                displayTextOpacityDialog(ccSettingsTextMenuDialog);
            } else if (strSelectedMenu.equalsIgnoreCase(activity.getString(R.string.font_tag))) {
                displayFontTagMenuDialog(ccSettingsAdvancedMenuDialog);
            } else if (strSelectedMenu.equalsIgnoreCase(activity.getString(R.string.character_edge))) {
                displayTextCharacterEdgeDialog(ccSettingsAdvancedMenuDialog);
            } else if (listType.equals(ClosedCaptionListType.FONT_TAG)) {
                displayClosedCaptionAdvancedFontDialog(ccSettingsFontTypeDialog, strSelectedMenu);
            } else if (strSelectedMenu.equalsIgnoreCase(activity.getString(R.string.cc_settings_window_background_opacity_title))) {
                displayWindowBackgroundOpacityDialog(ccSettingsWindowOptionsMenuDialog);
            } else if (strSelectedMenu.equalsIgnoreCase(activity.getString(R.string.cc_settings_caption_background_opacity_title))) {
                displayCaptionBackgroundOpacityDialog(ccSettingsWindowOptionsMenuDialog);
            } else if (strSelectedMenu.equalsIgnoreCase(activity.getString(R.string.cc_settings_window_background_color_title))) {
                displayWindowBackgroundColorDialog(ccSettingsWindowOptionsMenuDialog);
            } else if (strSelectedMenu.equalsIgnoreCase(activity.getString(R.string.cc_settings_caption_background_color_title))) {
                displayCaptionBackgroundColorDialog(ccSettingsWindowOptionsMenuDialog);
            }
        }
    }

    @Override
    public void onColorSelected(ClosedCaptionListType listType, ClosedCaptionColor color) {
        // Any list type not named here falls through to the font color, so a picker with another
        // type still changes the text color.
        switch(listType) {
            case FONT_COLOR: {
                settings.setFontColor(color);
                break;
            }
            case WINDOW_BACKGROUND: {
                settings.setWindowBackground(color);
                break;
            }
            case CAPTION_BACKGROUND: {
                settings.setCaptionBackground(color);
                break;
            }
            default: {
                settings.setFontColor(color);
                break;
            }
        }
    }

    private void displayFontTagMenuDialog(CloseCaptionMenuDialog parentDialog) {

        // The font type list comes from closedCaptionTypeface; picking an entry returns through
        // onSubMenuItemClicked with FONT_TAG.
        if(parentDialog != null && parentDialog.isShowing()) {
            parentDialog.dismiss();
        }

        if(ccSettingsFontTypeDialog == null){

            ccSettingsFontTypeDialog = new CloseCaptionFontTypeDialog(activity, parentDialog, mediaPlayer, settings, this);
            ccSettingsFontTypeDialog.setupMenuDialogView(closedCaptionTypeface.getFontTypeList(), ClosedCaptionListType.FONT_TAG);
        } else {
            ccSettingsFontTypeDialog.updateCaptionStyle();
        }

        if (ccSettingsFontTypeDialog != null && !ccSettingsFontTypeDialog.isShowing()) {
            ccSettingsFontTypeDialog.show();
        }
    }

    private void displayClosedCaptionSettingsFontSizeDialog(CloseCaptionDialog parentDialog) {

        if(parentDialog != null && parentDialog.isShowing()) {
            parentDialog.dismiss();
        }

        if(ccSettingsFontSizeDialog == null){

            ccSettingsFontSizeDialog = new CloseCaptionFontSizeDialog(activity, parentDialog, mediaPlayer, settings, this);
            ccSettingsFontSizeDialog.setupFontSizeDialogView();
        } else {
            ccSettingsFontSizeDialog.updateCaptionStyle();
        }

        // The stored size is applied to the selection on every display, not only when the dialog
        // is created.
        ccSettingsFontSizeDialog.updateSelection(settings.getFontSize());

        if (ccSettingsFontSizeDialog != null && !ccSettingsFontSizeDialog.isShowing()) {
            ccSettingsFontSizeDialog.show();
        }
    }

    private void displayClosedCaptionSettingsTextColorDialog(CloseCaptionDialog parentDialog) {
        // The three color helpers differ only in list type and current color; caption and window
        // background pass the same dialog field.
        displayColorDialog(ccSettingsFontColorDialog,  parentDialog, ClosedCaptionListType.FONT_COLOR, settings.getFontColor());
    }

    private void displayCaptionBackgroundColorDialog(CloseCaptionDialog parentDialog) {
        displayColorDialog(ccCaptionWindowColorDialog,  parentDialog, ClosedCaptionListType.CAPTION_BACKGROUND, settings.getCaptionBackground());
    }

    private void displayWindowBackgroundColorDialog(CloseCaptionDialog parentDialog) {
        displayColorDialog(ccCaptionWindowColorDialog,  parentDialog, ClosedCaptionListType.WINDOW_BACKGROUND, settings.getWindowBackground());
    }

    private void displayColorDialog(CloseCaptionColorPickerDialog dialog, CloseCaptionDialog parentDialog, ClosedCaptionListType listType, ClosedCaptionColor selectedColor) {

        // Common steps for color pickers: dismiss the parent, build a picker for this list type or
        // restyle a given one, mark the current color, then show it if hidden.
        if(parentDialog != null && parentDialog.isShowing()) {
            parentDialog.dismiss();
        }

        if(dialog == null){

            dialog = new CloseCaptionColorPickerDialog(activity, parentDialog, mediaPlayer, settings, this);
            dialog.setupColorPickerDialogView(listType);
        } else {
            dialog.updateCaptionStyle();
        }

        dialog.updateSelection(selectedColor);

        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    private void displayClosedCaptionSettingsFontDialog(CloseCaptionDialog parentDialog) {
        displayFontDialog(ccSettingsFontDialog,  parentDialog, ClosedCaptionListType.FONT, settings.getTypeface());
    }

    private void displayClosedCaptionAdvancedFontDialog(CloseCaptionDialog parentDialog, String strSelectedMenu) {
        // Unknown menu text maps to TYPE_MONO_SANS_SERIF, and the current font for that tag is
        // read from the font tag settings.
        ClosedCaptionListType listType = getListType(activity, strSelectedMenu);
        displayFontDialog(ccAdvancedFontDialog,  parentDialog, listType, settings.getFontTag().get(listType));
    }

    private void displayFontDialog(CloseCaptionFontDialog dialog, CloseCaptionDialog parentDialog, ClosedCaptionListType listType, String selectedFont) {

        // The selected font and list type are used only when a dialog is built; a dialog passed in
        // is only restyled.
        if(parentDialog != null && parentDialog.isShowing()) {
            parentDialog.dismiss();
        }

        if(dialog == null){

            dialog = new CloseCaptionFontDialog(activity, parentDialog, mediaPlayer, settings, this);
            dialog.setupSelectionDialogView(closedCaptionTypeface.getTypefaceList(), listType, selectedFont);
        } else {
            dialog.updateCaptionStyle();
        }

        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    private void displayTextOpacityDialog(CloseCaptionDialog parentDialog) {
        // The three opacity pickers share the ClosedCaptionOpacity list and differ only in list
        // type and current value.
        displayMenuDialog(ccTextOpacityDialog, parentDialog, ClosedCaptionOpacity.getOpacityList(), ClosedCaptionListType.TEXT_OPACITY, settings.getTextOpacity());
    }

    private void displayWindowBackgroundOpacityDialog(CloseCaptionDialog parentDialog) {
        displayMenuDialog(ccTextWindowOpacityDialog, parentDialog, ClosedCaptionOpacity.getOpacityList(), ClosedCaptionListType.WINDOW_BACKGROUND_OPACITY, settings.getWindowBackgroundOpacity());
    }

    private void displayCaptionBackgroundOpacityDialog(CloseCaptionDialog parentDialog) {
        displayMenuDialog(ccTextWindowOpacityDialog, parentDialog, ClosedCaptionOpacity.getOpacityList(), ClosedCaptionListType.CAPTION_BACKGROUND_OPACITY, settings.getCaptionBackgroundOpacity());
    }

    private void displayTextCharacterEdgeDialog(CloseCaptionDialog parentDialog) {
        // Character edge labels are built from the activity's resources, so they follow the
        // current locale.
        displayMenuDialog(ccTextCharacterEdgeDialog, parentDialog, ClosedCaptionCharacterEdge.getCharacterEdgeList(activity), ClosedCaptionListType.CHARACTER_EDGE, settings.getCharacterEdge());
    }

    /**
     * Display selection dialog
     * @param dialog existing dialog, or null to create one
     * @param parentDialog dialog to dismiss first
     * @param itemsList items to choose from
     * @param listType list type
     * @param selectedTitle initially selected item
     */

    private void displayMenuDialog(CloseCaptionSelectionDialog dialog, CloseCaptionDialog parentDialog, List<String> itemsList, ClosedCaptionListType listType, String selectedTitle) {

        if(parentDialog != null && parentDialog.isShowing()) {
            parentDialog.dismiss();
        }

        // A dialog passed in keeps whatever items and selection it already has and only gets
        // updateCaptionStyle; a new one is set up with itemsList and selectedTitle.
        if(dialog == null){

            dialog = new CloseCaptionSelectionDialog(activity, parentDialog, mediaPlayer, settings, this);
            dialog.setupSelectionDialogView(itemsList, listType, selectedTitle);
        } else {
            dialog.updateCaptionStyle();
        }

        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public boolean isClosedCaptionEnabled() {
        // False from construction until the user picks the on row, because the constructor resets
        // the loaded flag.
        return settings.isClosedCaptionEnabled();
    }

}
