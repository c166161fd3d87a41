/*
 * Full-width details row presenter that passes its description and logo presenters to the leanback
 * base class and overrides only how the logo is laid out. On each logo layout pass, it makes the
 * overview view non-focusable and sets the logo's start and top margins from leanback dimensions.
 */
package com.evtetec.datg.android.androidtv.showdetails.presenter;

import android.support.v17.leanback.widget.FullWidthDetailsOverviewRowPresenter;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.DetailsOverviewLogoPresenter;
import android.view.View;
import android.view.ViewGroup;

import com.evtetec.datg.android.androidtv.R;

public class ShowDetailsPresenter extends FullWidthDetailsOverviewRowPresenter {

    public ShowDetailsPresenter(Presenter descriptionPresenter, DetailsOverviewLogoPresenter logoPresenter) {
        super(descriptionPresenter, logoPresenter);
    }

    @Override
    protected void onLayoutLogo(FullWidthDetailsOverviewRowPresenter.ViewHolder viewHolder, int oldState, boolean logoChanged) {
        // Ensure image view can't hold focus
        View logoView = viewHolder.getLogoViewHolder().view;
        // The flags go on the whole overview view, not on logoView. They are reapplied on every
        // layout pass.
        viewHolder.getOverviewView().setFocusable(false);
        viewHolder.getOverviewView().setFocusableInTouchMode(false);

        // Align logo relative to the description panel and the blank area above it
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) logoView.getLayoutParams();
        // Mode 1 puts the logo's end edge at the lb_details_v2_left offset. For example, an offset
        // of 200px and a logo width of 150px give a start margin of 50px. Every other mode uses
        // the fixed logo start margin.
        switch (getAlignmentMode()) {
            case 1:
                lp.setMarginStart(
                    logoView.getResources().getDimensionPixelSize(R.dimen.lb_details_v2_left) -
                        lp.width);
                break;
            default:
                lp.setMarginStart(
                    logoView.getResources().getDimensionPixelSize(R.dimen.lb_details_v2_logo_margin_start));
                break;
        }
        // Centers the logo on the bottom edge of the blank area above the panel. A blank height of
        // 100px and a logo height of 60px give a top margin of 70px, so half the logo sits above
        // that edge.
        lp.topMargin = logoView.getResources().getDimensionPixelSize(R.dimen.lb_details_v2_blank_height) -
            lp.height / 2;
        // Setting the params again makes the margin changes take effect.
        logoView.setLayoutParams(lp);
    }
}
