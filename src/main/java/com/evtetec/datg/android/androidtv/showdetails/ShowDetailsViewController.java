/*
 * Handles the data side of the show details screen: it fetches a Layout through ShowService on an
 * IO thread, receives it on the main thread, and drives a ShowDetailsView with it. addRows turns
 * that layout into leanback rows and keeps paging each row in the background. The stored layout
 * and the cached sign-in flag are shared by the click and about handlers, so loadShowDetails must
 * have delivered a layout before those run. Dependencies are injected from the application
 * component during construction.
 */
package com.evtetec.datg.android.androidtv.showdetails;

import android.content.Context;
import android.support.v17.leanback.widget.HeaderItem;
import android.support.v17.leanback.widget.ListRow;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.ArrayObjectAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.evtetec.datg.android.androidtv.AndroidTvApplication;
import com.evtetec.datg.android.androidtv.R;
import com.evtetec.datg.android.androidtv.analytics.Analytics;
import com.evtetec.datg.android.androidtv.auth.AuthenticationManager;
import com.evtetec.datg.android.androidtv.auth.util.AuthenticationUtil;
import com.evtetec.datg.android.androidtv.common.presenter.ShowCardPresenter;
import com.evtetec.datg.android.androidtv.common.presenter.VideoPresenter;
import com.evtetec.datg.android.androidtv.config.MessageConfig;
import com.evtetec.datg.android.androidtv.config.MessageHandler;
import com.evtetec.datg.android.androidtv.di.module.MainActivityModule;
import com.evtetec.datg.android.androidtv.home.service.ShowService;
import com.evtetec.datg.android.androidtv.showdetails.view.ShowDetailsView;
import com.evtetec.datg.android.androidtv.util.ImageUtil;
import com.evtetec.datg.android.androidtv.util.LayoutUtil;
import com.evtetec.datg.android.androidtv.util.event.VideoEventInfo;
import com.evtetec.datg.android.androidtv.videoplayer.helper.VideoPlayerHistoryManager;
import com.evtetec.datg.groot_old.Log;
import com.evtetec.datg.groot_old.event.VideoEvent;
import com.evtetec.datg.nebula.pluto.model.AdaptiveTileGroup;
import com.evtetec.datg.nebula.pluto.model.Layout;
import com.evtetec.datg.nebula.pluto.model.ShowTile;
import com.evtetec.datg.nebula.pluto.model.Tile;
import com.evtetec.datg.nebula.pluto.model.VideoTile;
import com.evtetec.datg.nebula.pluto.model.module.TileGroup;

import javax.inject.Inject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads a show's details layout and turns it into rows: the show's video groups, then its related
 * shows. Tile clicks start the player (or activation for gated videos when signed out) and other
 * shows' details.
 */
public class ShowDetailsViewController {
    private static final String TAG = "ShowDetailsViewController";

    @Inject
    ShowService showService;
    @Inject
    AuthenticationManager authenticationManager;
    @Inject
    Analytics analytics;
    @Inject
    MessageHandler messageHandler;
    @Inject
    VideoPlayerHistoryManager videoPlayerHistoryManager;

    private final ShowDetailsView view;
    private final Context context;
    /**
     * Set by each loaded result, even an empty one, and read by the click and about handlers.
     */
    private Layout layout;
    /**
     * Sign-in state cached at construction and changed only by refreshAuthStatus; onItemClicked
     * gates videos on it.
     */
    private boolean isAuthenticated;

    public ShowDetailsViewController(ShowDetailsView view, Context context) {
        this.view = view;
        this.context = context;
        // Must run before the next line, which uses the injected authenticationManager.
        AndroidTvApplication.get(context).getApplicationComponent().plus(new MainActivityModule()).inject(this);
        isAuthenticated = AuthenticationUtil.isAuthenticated(authenticationManager.getLatestAuthenticatedStatus());
    }

    public void loadShowDetails(String showId) {
        // Network work runs on the IO scheduler and every callback on the main thread, so the view
        // can be touched directly inside them.
        showService.requestShowDetails(showId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Layout>() {
                    @Override
                    public void onCompleted() {
                        Log.debug(TAG, "requestShowDetails.onCompleted");
                    }

                    @Override
                    public void onError(Throwable error) {
                        Log.error(TAG, "requestShowDetails.onError", error);
                        // A failed request shows a connectivity message; the layout field keeps
                        // its previous value.
                        view.showNetworkError(messageHandler.getMessage(MessageConfig.CONNECTIVITY_ERROR));
                    }

                    @Override
                    public void onNext(Layout loaded) {
                        // Stored before the empty check, so an empty layout still replaces the
                        // previous one.
                        layout = loaded;
                        if (LayoutUtil.isLayoutEmpty(loaded)) {
                            // An empty layout goes to the error screen and skips the show
                            // callback, images and analytics.
                            view.startErrorActivity(messageHandler.getMessage(MessageConfig.SOMETHING_WENT_WRONG));
                            return;
                        }
                        view.onShowDetailsLoaded(loaded);
                        // Without a show object the screen keeps its current background and badge.
                        if (loaded.getShow() != null) {
                            view.updateBackground(ImageUtil.getImageOfType(loaded.getShow().getImages(), ImageUtil.TYPE_BACKGROUND));
                            loadBadge(ImageUtil.getImageOfType(loaded.getShow().getImages(), ImageUtil.TYPE_SHOWDETAILS));
                        }
                        analytics.pageEvents().onShowInFocus(loaded);
                    }
                });
    }

    private void loadBadge(String url) {
        int width = context.getResources().getDimensionPixelSize(R.dimen.show_details_thumb_width);
        int height = context.getResources().getDimensionPixelSize(R.dimen.show_details_thumb_height);
        // Glide is bound to the context rather than a view, and the drawable is passed on only
        // once ready; a failed load leaves the badge as it was.
        Glide.with(context).load(url).into(new SimpleTarget<GlideDrawable>(width, height) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                view.updateBadge(resource);
            }
        });
    }

    /**
     * Adds a row for each group of the show's videos, then one of its related shows.
     */
    public void addRows(ArrayObjectAdapter rowsAdapter, Layout layout) {
        // Video rows come first, in the order LayoutUtil returns them, each with a presenter given
        // the player history manager.
        for (TileGroup tileGroup : LayoutUtil.getVideoTileGroups(layout)) {
            addRow(rowsAdapter, tileGroup, VideoPresenter.createShowDetailsPresenter(context, videoPlayerHistoryManager));
        }
        TileGroup relatedShows = LayoutUtil.getRelatedShowTileGroup(layout);
        // Related shows get a row only when LayoutUtil.hasTiles reports tiles, so an empty group
        // adds no header.
        if (LayoutUtil.hasTiles(relatedShows)) {
            addRow(rowsAdapter, relatedShows, new ShowCardPresenter());
        }
    }

    private void addRow(ArrayObjectAdapter rowsAdapter, TileGroup tileGroup, Presenter presenter) {
        // Each row gets its own tiles adapter, which the paging below keeps appending to after the
        // row is shown.
        ArrayObjectAdapter tiles = new ArrayObjectAdapter(presenter);
        for (Tile tile : tileGroup.getTiles()) {
            tiles.add(tile);
        }
        // The row is added before paging starts, so its first tiles appear without waiting for the
        // network.
        rowsAdapter.add(new ListRow(new HeaderItem(tileGroup.getTitle()), tiles));
        addRemainingTiles(tiles, tileGroup);
    }

    /**
     * Pages in the rest of a row, a page of the config's show-detail size at a time, until a page
     * adds nothing.
     */
    private void addRemainingTiles(final ArrayObjectAdapter tiles, final TileGroup tileGroup) {
        // The current tile count is the offset of the next page; e.g. with 10 tiles shown, the
        // request starts at 10.
        showService.requestTileGroupPage(tileGroup.getResource(), tiles.size())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AdaptiveTileGroup>() {
                    @Override
                    public void onCompleted() {
                        Log.debug(TAG, "requestTileGroupPage.onCompleted");
                    }

                    @Override
                    public void onError(Throwable error) {
                        // A failed page is only logged; the row keeps what it has and paging
                        // stops.
                        Log.error(TAG, "requestTileGroupPage.onError", error);
                    }

                    @Override
                    public void onNext(AdaptiveTileGroup page) {
                        int shown = tiles.size();
                        if (page.getTiles() != null) {
                            for (Tile tile : page.getTiles()) {
                                // Tiles already present are skipped, so a page that repeats
                                // earlier tiles adds nothing; contains relies on Tile equality.
                                if (!tiles.unmodifiableList().contains(tile)) {
                                    tiles.add(tile);
                                }
                            }
                        }
                        // Paging recurses only while a page grows the row: 10 tiles plus a page of
                        // 10 new ones makes 20 and asks again from 20, while a page of only
                        // repeats leaves 20 and stops.
                        if (tiles.size() > shown) {
                            addRemainingTiles(tiles, tileGroup);
                        }
                    }
                });
    }

    public void onItemClicked(Object item, TileGroup tileGroup, int position) {
        // Position of the group among the layout's modules, found by equals; -1 if the group is
        // not one of them.
        int modulePosition = layout.getModules().indexOf(tileGroup);
        // Tiles without a video or show, and any other item type, are ignored.
        if (item instanceof VideoTile && ((VideoTile) item).getVideo() != null) {
            VideoTile videoTile = (VideoTile) item;
            analytics.pageEvents().onShowVodSelected(videoTile, layout, position, modulePosition);

            VideoEventInfo videoEventInfo = new VideoEventInfo();
            videoEventInfo.setVideo(videoTile.getVideo());
            videoEventInfo.setLayoutModule(layout, modulePosition);
            videoEventInfo.setInitiationType(VideoEvent.InitiationType.GENERAL_CLICK);
            // Play when the video needs no sign-in or the cached flag says signed in; otherwise go
            // to activation with the same event info.
            if (!AuthenticationUtil.contentRequiresAuthentication(videoTile.getVideo()) || isAuthenticated) {
                view.startVideoPlayerActivity(videoTile.getVideo(), videoEventInfo, null);
            } else {
                view.startActivationActivity(videoTile.getVideo(), videoEventInfo);
            }
        } else if (item instanceof ShowTile && ((ShowTile) item).getShow() != null) {
            ShowTile showTile = (ShowTile) item;
            analytics.pageEvents().onShowSelected(showTile, layout, position, modulePosition);
            view.startShowDetailsActivity(showTile.getShow().getId());
        }
    }

    public void onAboutSelected() {
        // All three values are read from the stored layout, so this depends on a layout having
        // loaded.
        view.startAboutShowActivity(LayoutUtil.getShowTitle(layout), LayoutUtil.getAbout(layout), LayoutUtil.getFirstTheme(layout));
    }

    /**
     * Redraws the tiles when the sign-in state changed, so the lock icons follow it.
     */
    public void refreshAuthStatus() {
        boolean authenticated = AuthenticationUtil.isAuthenticated(authenticationManager.getLatestAuthenticatedStatus());
        // Also updates the flag onItemClicked uses, so the next click follows the new state.
        if (authenticated != isAuthenticated) {
            isAuthenticated = authenticated;
            view.notifyRowAdapters();
        }
    }
}
