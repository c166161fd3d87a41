package com.evtetec.datg.android.androidtv.closedcaption;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtetec.datg.android.androidtv.R;
import com.evtetec.datg.android.androidtv.closedcaption.model.ClosedCaptionSettings;
import com.evtetec.datg.novacorps.player.factory.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of values of which one is chosen (check mark); the choice goes to the navigation handler.
 */
public class CloseCaptionSelectionDialog extends CloseCaptionDialog {

    protected final List<View> itemViews = new ArrayList<>();

    public CloseCaptionSelectionDialog(Activity activity,
                                       CloseCaptionDialog parent,
                                       MediaPlayer mp,
                                       ClosedCaptionSettings settings,
                                       ClosedCaptionNavigationHandler navigationHandler) {
        super(activity, parent, mp, settings, navigationHandler);
    }

    public void setupSelectionDialogView(final List<String> items,
                                         final ClosedCaptionController.ClosedCaptionListType listType,
                                         String selectedItem) {
        setupListView(items, listType, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (View itemView : itemViews) {
                    setViewSelection(itemView, false);
                }
                // the handler changes the settings before the check mark reapplies and saves them
                navigationHandler.onSelectionDialogValuesChanged(listType, (String) view.getTag());
                setViewSelection(view, true);
            }
        });
        for (View itemView : itemViews) {
            setViewSelection(itemView, itemView.getTag().equals(selectedItem));
        }
    }

    /** Fills the dialog with one row per item, titled by the list type. */
    protected void setupListView(List<String> items, ClosedCaptionController.ClosedCaptionListType listType,
                                 View.OnClickListener onClickListener) {
        super.setupDialogView(R.layout.closed_captioning_selection_dialog);
        if (listType != null) {
            ((TextView) findViewById(R.id.cc_selection_title)).setText(listType.getTitleTextId());
        }
        ViewGroup list = (ViewGroup) findViewById(R.id.cc_selection_list);
        LayoutInflater inflater = LayoutInflater.from(activity);
        itemViews.clear();
        for (int position = 0; position < items.size(); position++) {
            View view = inflater.inflate(R.layout.closed_captioning_selection_item, list, false);
            ((TextView) view.findViewById(R.id.cc_selection_name)).setText(items.get(position));
            view.setTag(items.get(position));
            view.setOnClickListener(onClickListener);
            modifyItemView(position, view);
            list.addView(view);
            itemViews.add(view);
        }
        if (!itemViews.isEmpty()) {
            itemViews.get(0).requestFocus();
        }
    }

    protected void modifyItemView(int position, View view) {
        // rows are shown as inflated
    }
}
