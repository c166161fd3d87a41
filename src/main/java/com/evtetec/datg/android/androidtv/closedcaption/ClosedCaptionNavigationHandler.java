/*
 * Implemented by whatever reacts to the caption dialogs. The settings page calls the five
 * container methods with itself as parent. Selection dialogs call onSelectionDialogValuesChanged
 * before setting the check mark. Menu dialogs call onSubMenuItemClicked with the clicked row's
 * text.
 */
package com.evtetec.datg.android.androidtv.closedcaption;

import com.evtetec.datg.android.androidtv.closedcaption.model.ClosedCaptionColor;

/**
 * Told what the caption dialogs chose: which settings page to open and which value was picked.
 */
public interface ClosedCaptionNavigationHandler {

    void onSettingsPresetsContainerClicked(CloseCaptionDialog parentDialog);

    void onSettingsLanguageContainerClicked(CloseCaptionDialog parentDialog);

    void onSettingsTextContainerClicked(CloseCaptionDialog parentDialog);

    void onSettingsAdvancedContainerClicked(CloseCaptionDialog parentDialog);

    void onSettingsWindowOptionsContainerClicked(CloseCaptionDialog parentDialog);

    /**
     * strSelectedValue is the row tag, the item string as shown in the list.
     */
    void onSelectionDialogValuesChanged(ClosedCaptionController.ClosedCaptionListType listType, String strSelectedValue);

    void onSubMenuItemClicked(ClosedCaptionController.ClosedCaptionListType listType, String strSelectedMenu);

    void onColorSelected(ClosedCaptionController.ClosedCaptionListType listType, ClosedCaptionColor color);
}
