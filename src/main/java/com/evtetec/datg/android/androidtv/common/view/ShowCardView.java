/*
 * A show card with a thumbnail and a title, built from one inflated layout and always focusable so
 * it can be selected. The title is set through ViewUtil. The thumbnail view is returned so the
 * caller can load the image into it.
 */
package com.evtetec.datg.android.androidtv.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtetec.datg.android.androidtv.R;
import com.evtetec.datg.android.androidtv.util.ViewUtil;

public class ShowCardView
        extends FrameLayout {

    /**
     * Thumbnail image.
     */
    private final ImageView thumbImageView;

    /**
     * Title.
     */
    private final TextView titleTextView;

    public ShowCardView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.show_card, this);

        // can receive focus.
        setFocusable(true);
        // Touch mode is also enabled, so the card keeps focus when the device is in touch mode.
        setFocusableInTouchMode(true);

        thumbImageView = (ImageView) findViewById(R.id.thumb);
        titleTextView = (TextView) findViewById(R.id.title);
    }

    public void setTitle(String title) {
        ViewUtil.setText(titleTextView, title);
    }

    public ImageView getThumbImageView() {
        return thumbImageView;
    }

}
