/*
 * Binds ScheduleCard items to fixed-size schedule card views in a Leanback row. A card airing now
 * gets the show title and the affiliate logo. A later card gets the show title and its formatted
 * air time. Both kinds load the video thumbnail with a fallback drawable.
 */
package com.evtetec.datg.android.androidtv.common.presenter;

import android.content.Context;
import android.support.v17.leanback.widget.Presenter;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evtetec.datg.android.androidtv.R;
import com.evtetec.datg.android.androidtv.common.model.ScheduleCard;
import com.evtetec.datg.android.androidtv.common.view.ScheduleCardView;
import com.evtetec.datg.android.androidtv.util.GeneralUtil;
import com.evtetec.datg.android.androidtv.util.ImageUtil;
import com.evtetec.datg.nebula.pluto.model.Show;
import com.evtetec.datg.nebula.pluto.model.Video;

public class SchedulePresenter extends Presenter {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        Context context = parent.getContext();

        // Every card takes the same pixel size from dimension resources, whatever its content.
        int width = context.getResources().getDimensionPixelSize(R.dimen.schedule_card_width);
        int height = context.getResources().getDimensionPixelSize(R.dimen.schedule_card_height);

        ScheduleCardView scheduleCardView = new ScheduleCardView(context);
        scheduleCardView.setLayoutParams(new ViewGroup.LayoutParams(width, height));

        return new ViewHolder(scheduleCardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object object) {
        // A null holder or an item of any other type is ignored, and the view is left as it was.
        if (viewHolder != null && object instanceof ScheduleCard) {

            ScheduleCard mScheduleCard = (ScheduleCard) object;
            if (viewHolder.view instanceof ScheduleCardView) {

                ScheduleCardView scheduleCardView = (ScheduleCardView) viewHolder.view;
                Context context = scheduleCardView.getContext();

                Video video = mScheduleCard.getVideo();
                // If the card has no video, or the video has no show, nothing is set on the view,
                // not even the on-now flag.
                if (video != null) {
                    Show show = video.getShow();
                    String imageUrl = ImageUtil.getImageUrl(video);

                    if (show != null) {
                        // The on-now flag is set on every card that is bound. The branch below
                        // then sets only the fields for that state: the on-now title and logo, or
                        // the later title and time.
                        scheduleCardView.setIsOnNow(mScheduleCard.isOnNow());

                        if (mScheduleCard.isOnNow()) {
                            scheduleCardView.setOnNowTitle(show.getTitle());

                            ImageView affiliateLogoImageView = scheduleCardView.getAffiliateLogoImageView();
                            if (affiliateLogoImageView != null) {
                                // The logo fades in. If the view has no logo ImageView, the logo
                                // is not loaded at all.
                                Glide.with(context)
                                        .load(mScheduleCard.getAffiliateLogo())
                                        .crossFade()
                                        .into(affiliateLogoImageView);
                            }
                        } else {
                            scheduleCardView.setOnLaterTitle(show.getTitle());
                            scheduleCardView.setOnLaterTime(GeneralUtil
                                    .formatDateForSchedule(video.getAirTime()));
                        }

                        ImageView imageView = scheduleCardView.getThumbImageView();
                        if (imageView != null) {
                            // The placeholder shows until the thumbnail loads. The URL comes from
                            // the video and is used in both states.
                            Glide.with(context)
                                    .load(imageUrl)
                                    .placeholder(R.drawable.live_tile_fallback)
                                    .into(imageView);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        // no-op
    }

}
