/*
 * Builds a list of sub-menu entries through the inherited list setup. On a click it passes the
 * list type and the clicked row's tag, which is the item text, to onSubMenuItemClicked. No check
 * mark is set here.
 */
package com.evtetec.datg.android.androidtv.closedcaption;

import android.app.Activity;
import android.view.View;

import com.evtetec.datg.android.androidtv.closedcaption.model.ClosedCaptionSettings;
import com.evtetec.datg.novacorps.player.factory.MediaPlayer;

import java.util.List;

/**
 * A list of sub-pages; a click opens one through the navigation handler.
 */
public class CloseCaptionMenuDialog extends CloseCaptionSelectionDialog {

    public CloseCaptionMenuDialog(Activity activity,
                                  CloseCaptionDialog parent,
                                  MediaPlayer mp,
                                  ClosedCaptionSettings settings,
                                  ClosedCaptionNavigationHandler navigationHandler) {
        super(activity, parent, mp, settings, navigationHandler);
    }

    /**
     * listType is final so the click listener can use it; when not null it also titles the list.
     */
    public void setupMenuDialogView(List<String> items, final ClosedCaptionController.ClosedCaptionListType listType) {
        setupListView(items, listType, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigationHandler.onSubMenuItemClicked(listType, (String) view.getTag());
            }
        });
    }
}
