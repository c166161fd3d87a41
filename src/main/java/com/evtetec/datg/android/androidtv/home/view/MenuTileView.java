/*
 * Builds a focusable menu tile from the menu_tile_view layout, showing a label and sub-label and
 * switching between an icon state and a no-icon state, and hands out its thumbnail ImageView for
 * callers to fill.
 */
package com.evtetec.datg.android.androidtv.home.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtetec.datg.android.androidtv.R;
import com.evtetec.datg.android.androidtv.util.ViewUtil;

public class MenuTileView extends FrameLayout {

    private final View noIconStateView;
    private final View withIconStateView;
    private final TextView labelTextView;
    private final TextView subLabelTextView;
    private final ImageView thumbImageView;

    public MenuTileView(Context context) {
        super(context);
        // Inflating into this before the lookups matters, because the child views exist only once
        // the layout is attached here.
        LayoutInflater.from(context).inflate(R.layout.menu_tile_view, this);

        setFocusable(true);
        setFocusableInTouchMode(true);

        noIconStateView = findViewById(R.id.no_icon_state);
        withIconStateView = findViewById(R.id.with_icon_state);
        labelTextView = (TextView) findViewById(R.id.label);
        thumbImageView = (ImageView) findViewById(R.id.thumb);
        subLabelTextView = (TextView) findViewById(R.id.sub_label);
    }

    public void setLabel(String label) {
        ViewUtil.setText(labelTextView, label);
    }

    public void setSubLabel(String subLabel) {
        ViewUtil.setText(subLabelTextView, subLabel);
    }

    public void setHasIconState(boolean hasIconState) {
        // The two state views are set opposite each other, so exactly one of them is visible after
        // any call.
        noIconStateView.setVisibility(hasIconState ? GONE : VISIBLE);
        withIconStateView.setVisibility(hasIconState ? VISIBLE : GONE);
    }

    public ImageView getThumbImageView() {
        return thumbImageView;
    }
}
