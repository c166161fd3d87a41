/*
 * Presents placeholder cards for a schedule row that has no schedule to show. A WATCH_LIVE card is
 * schedule-card width with a fallback thumbnail, and an INFORMATION_MESSAGE card uses a different
 * width. Each bind gives the view its type, a signed-in flag and a message, all derived from the
 * live-availability status and MVPD name fixed at construction, so every card from one presenter
 * shares them. Message text comes from the message handler.
 */
package com.evtetec.datg.android.androidtv.common.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v17.leanback.widget.Presenter;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evtetec.datg.android.androidtv.AndroidTvApplication;
import com.evtetec.datg.android.androidtv.R;
import com.evtetec.datg.android.androidtv.common.view.ScheduleUnavailableCardView;
import com.evtetec.datg.android.androidtv.config.MessageConfig;
import com.evtetec.datg.android.androidtv.config.MessageHandler;
import com.evtetec.datg.android.androidtv.di.module.MainActivityModule;
import com.evtetec.datg.android.androidtv.live.LiveAvailableStatus;

import javax.inject.Inject;

public class ScheduleUnavailablePresenter extends Presenter {

    private final Context context;
    private final LiveAvailableStatus liveAvailableStatus;
    private final String mvpd;

    @Inject
    MessageHandler messageHandler;

    /**
     * These constants are the items this presenter binds. onBindViewHolder branches on them rather
     * than on a model object.
     */
    public enum CardType {
        WATCH_LIVE,
        INFORMATION_MESSAGE
    }

    public ScheduleUnavailablePresenter(Context context, MessageHandler messageHandler, LiveAvailableStatus liveAvailableStatus, String mvpd) {
        this.context = context;
        this.messageHandler = messageHandler;
        this.liveAvailableStatus = liveAvailableStatus;
        // Injection runs after the argument is assigned to messageHandler, so any value the
        // component injects into that field replaces the argument.
        initConfiguration();
        // mvpd is assigned after injection, but it is read only at bind time, in
        // getMessageBasedOn.
        this.mvpd = mvpd;
    }

    private void initConfiguration() {
        AndroidTvApplication.get(context)
                .getApplicationComponent()
                .plus(new MainActivityModule())
                .inject(this);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        ScheduleUnavailableCardView scheduleUnavailableCardView = new ScheduleUnavailableCardView(context);
        // The WRAP_CONTENT size is temporary: onBindViewHolder overwrites width and height once
        // the card type is known.
        scheduleUnavailableCardView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(scheduleUnavailableCardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object object) {
        if (viewHolder != null && object instanceof CardType) {
            CardType cardType = (CardType) object;
            if (viewHolder.view instanceof ScheduleUnavailableCardView) {

                ScheduleUnavailableCardView mScheduleUnavailableCardView = (ScheduleUnavailableCardView) viewHolder.view;
                Resources resources = context.getResources();

                // Both card types get the signed-in flag and the message; only the width and the
                // thumbnail depend on the type.
                boolean isWatchLive = cardType == CardType.WATCH_LIVE;
                mScheduleUnavailableCardView.setIsWatchLive(isWatchLive);
                mScheduleUnavailableCardView.setIsSignedIn(isSignedIn());
                mScheduleUnavailableCardView.setInformationMessage(getMessageBasedOn(liveAvailableStatus));

                int width;
                int height = resources.getDimensionPixelSize(
                        R.dimen.schedule_card_height);

                if (isWatchLive) {
                    width = resources.getDimensionPixelSize(R.dimen.schedule_card_width);
                    ImageView imageView = mScheduleUnavailableCardView.getThumbImageView();
                    if (imageView != null) {
                        Glide.with(context).load(R.drawable.live_tile_fallback)
                                .centerCrop()
                                .into(imageView);
                    }
                } else {
                    width = resources.getDimensionPixelSize(
                            R.dimen.schedule_unavailable_card_width);
                }

                // The layout params created in onCreateViewHolder are changed in place. Height is
                // the same for both types, and only width differs.
                mScheduleUnavailableCardView.getLayoutParams().width = width;
                mScheduleUnavailableCardView.getLayoutParams().height = height;
            }
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        // no-op
    }

    private String getMessageBasedOn(LiveAvailableStatus liveAvailableStatus) {
        // Example: LIVE_NOT_AVAILABLE formats the unsupported-provider template with mvpd as its
        // argument. Any other status, including null, gets the plain schedule-not-available text.
        return LiveAvailableStatus.LIVE_NOT_AVAILABLE.equals(liveAvailableStatus) ?
                String.format(messageHandler.getMessage(MessageConfig.PLAYBACK_LIVE_UNSUPPORTED_MVPD), mvpd) :
                messageHandler.getMessage(MessageConfig.SCHEDULE_NOT_AVAILABLE);
    }

    private boolean isSignedIn() {
        // Every status except UNAUTHENTICATED, including null, counts as signed in.
        return !LiveAvailableStatus.UNAUTHENTICATED.equals(liveAvailableStatus);
    }
}
