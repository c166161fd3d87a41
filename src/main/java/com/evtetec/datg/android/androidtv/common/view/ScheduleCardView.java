/*
 * A schedule card that holds an "on now" section and an "on later" section in one inflated layout,
 * and shows one of them at a time. The constructor inflates the layout into this frame and caches
 * the child views it needs. setIsOnNow chooses the visible section and sets whether the card can
 * take focus. The text setters write through ViewUtil.setText. The thumbnail and affiliate-logo
 * image views are handed out through getters, so the caller fills them.
 */
package com.evtetec.datg.android.androidtv.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtetec.datg.android.androidtv.R;
import com.evtetec.datg.android.androidtv.util.ViewUtil;

public class ScheduleCardView
        extends FrameLayout {

    /**
     * Contains information about programs that is "on now".
     */
    private final View onNowView;

    /**
     * Contains information about programs that will be available "on later".
     */
    private final View onLaterView;

    /**
     * "On now" title.
     */
    private final TextView onNowTitleTextView;

    /**
     * "On later" title.
     */
    private final TextView onLaterTitleTextView;

    /**
     * "On later" time and duration.
     */
    private final TextView onLaterTimeTextView;

    /**
     * Thumb image.
     */
    private final ImageView thumbImageView;

    /**
     * Affiliate logo.
     */
    private final ImageView affiliateLogoImageView;

    public ScheduleCardView(Context context) {
        super(context);
        // Inflating with this as the root attaches the children to this frame, which is why the
        // findViewById calls below, made on this, can find them.
        LayoutInflater.from(context).inflate(R.layout.schedule_card_view, this);

        onNowView = findViewById(R.id.on_now);
        onLaterView = findViewById(R.id.on_later);
        onNowTitleTextView = (TextView) findViewById(R.id.on_now_title);
        onLaterTitleTextView = (TextView) findViewById(R.id.on_later_title);
        onLaterTimeTextView = (TextView) findViewById(R.id.on_later_time);
        thumbImageView = (ImageView) findViewById(R.id.thumb);
        affiliateLogoImageView = (ImageView) findViewById(R.id.affiliate_logo);
    }

    /**
     * Exactly one section is visible after this call, and GONE frees the hidden section's space.
     * For example, false hides onNowView and shows onLaterView.
     */
    public void setIsOnNow(boolean isOnNow) {
        onNowView.setVisibility(isOnNow ? View.VISIBLE : View.GONE);
        onLaterView.setVisibility(isOnNow ? View.GONE : View.VISIBLE);
        // Only on-now cards can take focus, so D-pad navigation passes over on-later cards. The
        // touch-mode flag is set the same way so this also holds in touch mode.
        setFocusable(isOnNow);
        setFocusableInTouchMode(isOnNow);
    }

    public void setOnNowTitle(String title) {
        ViewUtil.setText(onNowTitleTextView, title);
    }

    public void setOnLaterTitle(String title) {
        ViewUtil.setText(onLaterTitleTextView, title);
    }

    public void setOnLaterTime(String time) {
        ViewUtil.setText(onLaterTimeTextView, time);
    }

    public ImageView getThumbImageView() {
        return thumbImageView;
    }

    public ImageView getAffiliateLogoImageView() {
        return affiliateLogoImageView;
    }

}
