/*
 * A selection dialog for caption fonts that draws each list item in its own typeface. It keeps the
 * names passed to setupSelectionDialogView and, as each item view is prepared, looks up the
 * typeface for the name at that item's position.
 */
package com.evtetec.datg.android.androidtv.closedcaption;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.evtetec.datg.android.androidtv.R;
import com.evtetec.datg.android.androidtv.closedcaption.model.ClosedCaptionSettings;
import com.evtetec.datg.android.androidtv.closedcaption.model.ClosedCaptionTypeface;
import com.evtetec.datg.novacorps.player.factory.MediaPlayer;

import java.util.List;

public class CloseCaptionFontDialog extends CloseCaptionSelectionDialog {
    /**
     * Resolves a typeface name to a Typeface object.
     */
    private ClosedCaptionTypeface closedCaptionTypeface;
    private List<String> fontDialogTypefaceNames;

    public CloseCaptionFontDialog(Activity activity,
                                  CloseCaptionDialog parent,
                                  MediaPlayer mp,
                                  ClosedCaptionSettings settings,
                                  ClosedCaptionNavigationHandler navigationHandler) {
        super(activity, parent, mp, settings, navigationHandler);
        closedCaptionTypeface = new ClosedCaptionTypeface(activity);
    }

    @Override
    public void setupSelectionDialogView(List<String> items,
                                         ClosedCaptionController.ClosedCaptionListType listType,
                                         String selectedItem) {
        super.setupSelectionDialogView(items, listType, selectedItem);
        // Kept so modifyItemView can map a position back to its name; positions must stay within
        // this list.
        fontDialogTypefaceNames = items;
    }

    @Override
    protected void modifyItemView(int position, View view) {
        super.modifyItemView(position, view);

        TextView textLabel = (TextView) view.findViewById(R.id.cc_selection_name);
        if (textLabel != null) {
            // For example, item 2 is drawn in the typeface named by the third entry in items.
            textLabel.setTypeface(closedCaptionTypeface.getTypeface(fontDialogTypefaceNames.get(position)));
        }
    }

}
