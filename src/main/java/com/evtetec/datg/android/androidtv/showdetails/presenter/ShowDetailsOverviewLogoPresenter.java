/*
 * Supplies the logo slot of a full-width details row as a fixed-size, center-cropped ImageView
 * showing the row's image drawable. onCreateViewHolder inflates the leanback logo layout and sizes
 * it with the show_details thumb dimensions. onBindViewHolder sets the drawable and then signals
 * the parent row presenter that the logo is bound, which is what lets the parent lay the logo out.
 */
package com.evtetec.datg.android.androidtv.showdetails.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.DetailsOverviewLogoPresenter;
import android.support.v17.leanback.widget.DetailsOverviewRow;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evtetec.datg.android.androidtv.R;

public class ShowDetailsOverviewLogoPresenter extends DetailsOverviewLogoPresenter {

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Context context = parent.getContext();

        // attachToRoot is false so the parent row adds the view itself; the inflated layout params
        // are replaced just below.
        ImageView imageView = (ImageView) LayoutInflater.from(context)
                .inflate(R.layout.lb_fullwidth_details_overview_logo, parent, false);
        Resources res = context.getResources();
        int width = res.getDimensionPixelSize(R.dimen.show_details_thumb_width);
        int height = res.getDimensionPixelSize(R.dimen.show_details_thumb_height);
        // The logo's size is fixed here from resources, and ShowDetailsPresenter later reads
        // lp.width and lp.height to place it.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        return new DetailsOverviewLogoPresenter.ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        if (item instanceof DetailsOverviewRow) {
            DetailsOverviewRow detailsOverview = (DetailsOverviewRow) item;
            ((ImageView) viewHolder.view).setImageDrawable(detailsOverview.getImageDrawable());
            DetailsOverviewLogoPresenter.ViewHolder holder = (DetailsOverviewLogoPresenter.ViewHolder) viewHolder;
            // This call is made only for a DetailsOverviewRow item and only after the drawable is
            // set, so the parent lays out a logo that already has its image.
            holder.getParentPresenter().notifyOnBindLogo(holder.getParentViewHolder());
        }
    }
}
