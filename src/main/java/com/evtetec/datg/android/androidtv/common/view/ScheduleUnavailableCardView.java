/*
 * A schedule card for programs that can't be watched. It switches between a "watch live" section
 * and an information-message section, and shows a sign-in instruction only when the user is signed
 * out. The constructor inflates the layout into this frame and caches its children. setIsWatchLive
 * and setIsSignedIn then toggle visibility and focusability.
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

public class ScheduleUnavailableCardView
        extends FrameLayout {

    /**
     * "Watch live" view.
     */
    private final View watchLiveView;

    /**
     * Thumbnail.
     */
    private final ImageView thumbImageView;

    /**
     * Sign in instruction.
     */
    private final TextView signInInstructionTextView;

    /**
     * Information message.
     */
    private final View informationMessageView;

    /**
     * Information message content.
     */
    private final TextView informationMessageTextView;

    public ScheduleUnavailableCardView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.schedule_unavailable_card_view, this);

        watchLiveView = findViewById(R.id.watch_live);
        thumbImageView = (ImageView) findViewById(R.id.thumb);
        signInInstructionTextView = (TextView) findViewById(R.id.sign_in_instruction);
        informationMessageView = findViewById(R.id.information);
        informationMessageTextView = (TextView) findViewById(R.id.information_message);
    }

    /**
     * Each view is null-checked before use, so the layout may leave out the watch-live or
     * information view. The card is focusable only in watch-live mode. When not watch live, the
     * information message takes the section's place.
     */
    public void setIsWatchLive(boolean isWatchLive) {
        if (watchLiveView != null) {
            watchLiveView.setVisibility(isWatchLive ? View.VISIBLE : View.GONE);
        }
        if (informationMessageView != null) {
            informationMessageView.setVisibility(isWatchLive ? View.GONE : View.VISIBLE);
        }
        setFocusable(isWatchLive);
        setFocusableInTouchMode(isWatchLive);
    }

    /**
     * Signed-in users lose the instruction entirely: GONE also frees its layout space.
     */
    public void setIsSignedIn(boolean isSignedIn) {
        if (signInInstructionTextView != null) {
            signInInstructionTextView.setVisibility(isSignedIn ? GONE : VISIBLE);
        }
    }

    public void setInformationMessage(String message) {
        ViewUtil.setText(informationMessageTextView, message);
    }

    public ImageView getThumbImageView() {
        return thumbImageView;
    }

}
