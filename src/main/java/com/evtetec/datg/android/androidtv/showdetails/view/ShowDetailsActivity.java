/*
 * Shows one show's details page and hands every user choice to ShowDetailsViewController, which
 * calls back through the ShowDetailsView methods. onCreate builds a rows adapter whose presenter
 * is picked by row class and attaches it to the rows fragment. It then registers the click
 * listener, and only after that creates the controller and asks it to load the show named by the
 * SHOW_ID extra. When the layout arrives, onShowDetailsLoaded stores it, rebuilds the rows with
 * the details row first, and lets the controller add the rest. The navigation callbacks open the
 * About, activation, video player, error or another details screen.
 */
package com.evtetec.datg.android.androidtv.showdetails.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v17.leanback.app.h;
import android.support.v17.leanback.widget.ListRow;
import android.support.v17.leanback.widget.ListRowPresenter;
import android.support.v17.leanback.widget.OnItemViewClickedListener;
import android.support.v17.leanback.widget.Action;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.Row;
import android.support.v17.leanback.widget.RowPresenter;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.ClassPresenterSelector;
import android.support.v17.leanback.widget.ControlButtonPresenterSelector;
import android.support.v17.leanback.widget.DetailsOverviewRow;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evtetec.datg.android.androidtv.BaseActivity;
import com.evtetec.datg.android.androidtv.R;
import com.evtetec.datg.android.androidtv.activation.presenter.ActivationViewController;
import com.evtetec.datg.android.androidtv.activation.view.ActivationActivity;
import com.evtetec.datg.android.androidtv.error.ErrorScreenHelper;
import com.evtetec.datg.android.androidtv.showdetails.ShowDetailsViewController;
import com.evtetec.datg.android.androidtv.showdetails.presenter.ShowDetailsDescriptionPresenter;
import com.evtetec.datg.android.androidtv.showdetails.presenter.ShowDetailsOverviewLogoPresenter;
import com.evtetec.datg.android.androidtv.showdetails.presenter.ShowDetailsPresenter;
import com.evtetec.datg.android.androidtv.util.LayoutUtil;
import com.evtetec.datg.android.androidtv.util.event.VideoEventInfo;
import com.evtetec.datg.android.androidtv.videoplayer.view.BaseVideoPlayerActivity;
import com.evtetec.datg.android.androidtv.videoplayer.view.VideoPlayerActivity;
import com.evtetec.datg.nebula.pluto.model.Layout;
import com.evtetec.datg.nebula.pluto.model.Theme;
import com.evtetec.datg.nebula.pluto.model.Video;
import com.evtetec.datg.nebula.pluto.model.module.About;
import com.evtetec.datg.nebula.pluto.model.module.TileGroup;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * A show's details: the details row (title, theme, logo and an About action), then the show's
 * video rows and its related shows.
 */
public class ShowDetailsActivity extends BaseActivity implements ShowDetailsView {

    /**
     * Intent extra key for the show id. startShowDetailsActivity uses it too, so a related show
     * opens another instance of this screen.
     */
    public static final String SHOW_ID = "SHOW_ID";

    private ShowDetailsViewController controller;
    private ArrayObjectAdapter rowsAdapter;
    private DetailsOverviewRow detailsRow;
    /**
     * Set by onShowDetailsLoaded before any tile rows are added, so it is non-null whenever
     * tileGroupOf runs from a click.
     */
    private Layout layout;
    private ImageView background;
    /**
     * One shared Action instance, so the click listener can recognise it by reference rather than
     * by label or id.
     */
    private final Action aboutAction = new Action();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_details);
        background = (ImageView) findViewById(R.id.show_details_background);
        aboutAction.setLabel1(getString(R.string.about_show));

        ClassPresenterSelector presenters = new ClassPresenterSelector();
        // DetailsOverviewRow items get the details presenter with its description and logo
        // sub-presenters; ListRow items get the stock list presenter.
        presenters.addClassPresenter(DetailsOverviewRow.class, new ShowDetailsPresenter(new ShowDetailsDescriptionPresenter(), new ShowDetailsOverviewLogoPresenter()));
        presenters.addClassPresenter(ListRow.class, new ListRowPresenter());
        rowsAdapter = new ArrayObjectAdapter(presenters);

        // The fragment at show_details_rows is cast to h, so the layout must place a fragment of
        // that type there.
        h rows = (h) getFragmentManager().findFragmentById(R.id.show_details_rows);
        rows.setAdapter(rowsAdapter);
        rows.setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
                // Checked first because the About action lives in the details row, not in a
                // ListRow.
                if (item == aboutAction) {
                    controller.onAboutSelected();
                } else if (row instanceof ListRow) {
                    ArrayObjectAdapter tiles = (ArrayObjectAdapter) ((ListRow) row).getAdapter();
                    // The position is the tile's index in its row's adapter, for example 2 for the
                    // third tile; indexOf gives -1 if the item is no longer in that adapter.
                    controller.onItemClicked(item, tileGroupOf((ListRow) row), tiles.indexOf(item));
                }
            }
        });

        controller = new ShowDetailsViewController(this, this);
        controller.loadShowDetails(getIntent().getStringExtra(SHOW_ID));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including coming back from ActivationActivity, so
        // the controller re-checks authentication each time.
        controller.refreshAuthStatus();
    }

    /**
     * Matches the row's header name against each video tile group title and returns the first
     * equal one. Any row without a match, such as the related shows row, falls back to the
     * related-show tile group.
     */
    private TileGroup tileGroupOf(ListRow row) {
        for (TileGroup tileGroup : LayoutUtil.getVideoTileGroups(layout)) {
            if (row.getHeaderItem().getName().equals(tileGroup.getTitle())) {
                return tileGroup;
            }
        }
        return LayoutUtil.getRelatedShowTileGroup(layout);
    }

    @Override
    public void onShowDetailsLoaded(Layout layout) {
        this.layout = layout;
        // Clearing first stops a second load from stacking a duplicate set of rows.
        rowsAdapter.clear();
        detailsRow = new DetailsOverviewRow(layout);
        // The About action is added only when the layout has an About module, so onAboutSelected
        // cannot be reached otherwise.
        if (LayoutUtil.getAbout(layout) != null) {
            ArrayObjectAdapter actions = new ArrayObjectAdapter(new ControlButtonPresenterSelector());
            actions.add(aboutAction);
            detailsRow.setActionsAdapter(actions);
        }
        rowsAdapter.add(detailsRow);
        controller.addRows(rowsAdapter, layout);
    }

    @Override
    public void updateBadge(Drawable badge) {
        // A badge that arrives before the layout has loaded is dropped.
        if (detailsRow != null) {
            detailsRow.setImageDrawable(badge);
            // Only position 0 is refreshed, because onShowDetailsLoaded always puts the details
            // row there.
            rowsAdapter.notifyArrayItemRangeChanged(0, 1);
        }
    }

    @Override
    public void updateBackground(String url) {
        Glide.with(this).load(url).centerCrop().into(background);
    }

    @Override
    public void notifyRowAdapters() {
        rowsAdapter.notifyArrayItemRangeChanged(0, rowsAdapter.size());
    }

    @Override
    public void showNetworkError(String message) {
        // Network failures get a try-again screen, while startErrorActivity below shows one with
        // only an OK button.
        new ErrorScreenHelper.Builder().defaultTryAgainErrorScreen(this).errorMessage(message).build().showErrorScreen();
    }

    @Override
    public void startAboutShowActivity(String showTagline, About about, Theme theme) {
        startActivity(new Intent(this, AboutShowActivity.class)
                .putExtra(AboutShowActivity.TITLE, showTagline)
                .putExtra(AboutShowActivity.ABOUT, about)
                .putExtra(AboutShowActivity.THEME, theme));
    }

    @Override
    public void startErrorActivity(String errorMessage) {
        new ErrorScreenHelper.Builder().defaultOkErrorScreen(this).errorMessage(errorMessage).build().showErrorScreen();
    }

    @Override
    public void startActivationActivity(Video videoContent, VideoEventInfo videoEventInfo) {
        // Started for a result with ActivationActivity's request code, naming the video player as
        // the destination and carrying the video and its event info.
        startActivityForResult(new Intent(this, ActivationActivity.class)
                .putExtra(ActivationActivity.DESTINATION_SCREEN_KEY, ActivationViewController.DestinationScreen.VideoPlayer)
                .putExtra(ActivationActivity.DESTINATION_VIDEO_KEY, videoContent)
                .putExtra(VideoEventInfo.VIDEO_EVENT_INFO, videoEventInfo), ActivationActivity.ACTIVATION_REQUEST_CODE);
    }

    @Override
    public void startShowDetailsActivity(String id) {
        startActivity(new Intent(this, ShowDetailsActivity.class).putExtra(SHOW_ID, id));
    }

    @Override
    public void startVideoPlayerActivity(Video video, VideoEventInfo videoEventInfo, String providerLogoUrl) {
        startActivity(new Intent(this, VideoPlayerActivity.class)
                .putExtra(BaseVideoPlayerActivity.VIDEO_EXTRA, video)
                .putExtra(VideoEventInfo.VIDEO_EVENT_INFO, videoEventInfo));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its font substitution to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
