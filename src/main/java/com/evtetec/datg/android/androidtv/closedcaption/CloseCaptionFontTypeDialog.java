/*
 * A menu dialog that draws each font entry in its own typeface. setupMenuDialogView keeps the item
 * names. When the dialog starts, the inherited onStart calls modifyItemView for each row. That
 * method maps the row's name to a list type, looks up the settings' font tag for it, and sets that
 * typeface on the row's label.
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

/**
 * The font tags (monospaced sans serif, serif, casual...), each drawn in the typeface chosen for it.
 */
public class CloseCaptionFontTypeDialog extends CloseCaptionMenuDialog {

    private final ClosedCaptionTypeface closedCaptionTypeface;
    private List<String> fontTypeNames;

    public CloseCaptionFontTypeDialog(Activity activity,
                                      CloseCaptionDialog parent,
                                      MediaPlayer mp,
                                      ClosedCaptionSettings settings,
                                      ClosedCaptionNavigationHandler navigationHandler) {
        super(activity, parent, mp, settings, navigationHandler);
        // One ClosedCaptionTypeface is built per dialog and serves every row's typeface lookup.
        closedCaptionTypeface = new ClosedCaptionTypeface(activity);
    }

    @Override
    public void setupMenuDialogView(List<String> items, ClosedCaptionController.ClosedCaptionListType listType) {
        // Stored before the rows are built, so modifyItemView can read the name at the same
        // position as each row.
        fontTypeNames = items;
        super.setupMenuDialogView(items, listType);
    }

    @Override
    protected void modifyItemView(int position, View view) {
        TextView textLabel = (TextView) view.findViewById(R.id.cc_selection_name);
        String fontType = fontTypeNames.get(position);
        String typeface = settings.getFontTag().get(ClosedCaptionController.getListType(activity, fontType));
        // A row with no label view, or with no font tag for its type, keeps its default typeface.
        if (textLabel != null && typeface != null) {
            textLabel.setTypeface(closedCaptionTypeface.getTypeface(typeface));
        }
    }
}
