/*
 * Shows a TV rating and an optional description with a separator between them. It also records
 * whether a rating has been applied, and callers can read that through isSet. The code and XML
 * constructors all chain to the three-argument one, so each path inflates the same layout and
 * looks up the same three views.
 */
package com.evtetec.datg.android.androidtv.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evtetec.datg.android.androidtv.R;
import com.evtetec.datg.android.androidtv.util.ViewUtil;

public class TvRatingView
        extends FrameLayout {

    private final TextView ratingTextView;
    private final TextView descriptionTextView;
    private final TextView separatorTextView;

    private boolean isSet;

    public TvRatingView(Context context) {
        this(context, null);
    }

    public TvRatingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TvRatingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.tv_rating_view, this);

        ratingTextView = (TextView) findViewById(R.id.rating);
        descriptionTextView = (TextView) findViewById(R.id.description);
        separatorTextView = (TextView) findViewById(R.id.separator);
    }

    public void setRating(String rating, String description) {
        ViewUtil.setText(ratingTextView, rating);

        // A null or empty description hides the separator and the description with INVISIBLE,
        // which keeps their space. For example, setRating("TV-14", "") shows only "TV-14", and the
        // separator is never left without a description.
        if (description == null || description.isEmpty()) {
            separatorTextView.setVisibility(INVISIBLE);
            descriptionTextView.setVisibility(INVISIBLE);
        } else {
            separatorTextView.setVisibility(VISIBLE);
            descriptionTextView.setVisibility(VISIBLE);
            ViewUtil.setText(descriptionTextView, description);
        }

        // The flag turns true on any call, even with a null rating, and nothing resets it.
        isSet = true;
    }

    public boolean isSet() {
        return isSet;
    }
}
