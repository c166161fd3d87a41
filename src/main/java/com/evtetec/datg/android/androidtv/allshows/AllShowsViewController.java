/*
 * Pages the all-shows list into a shared rows adapter, with one ListRow per tile group title.
 * Requests go to ShowService on an IO thread, and results are applied on the main thread. The
 * offset of each request is the count of tiles added so far. The loading and allLoaded flags keep
 * requests from overlapping and stop them once a page adds nothing. The activity drives it:
 * loadNextPage once at start, onItemSelected to page on near the end of the last row, and
 * onItemClicked to log the choice and open show details.
 */
package com.evtetec.datg.android.androidtv.allshows;

import android.content.Context;
import android.support.v17.leanback.widget.HeaderItem;
import android.support.v17.leanback.widget.ListRow;
import android.support.v17.leanback.widget.ArrayObjectAdapter;

import com.evtetec.datg.android.androidtv.AndroidTvApplication;
import com.evtetec.datg.android.androidtv.analytics.Analytics;
import com.evtetec.datg.android.androidtv.auth.AuthenticationManager;
import com.evtetec.datg.android.androidtv.common.presenter.ShowCardPresenter;
import com.evtetec.datg.android.androidtv.config.ConfigurationManagerUtil;
import com.evtetec.datg.android.androidtv.di.module.MainActivityModule;
import com.evtetec.datg.android.androidtv.home.service.ShowService;
import com.evtetec.datg.groot_old.Log;
import com.evtetec.datg.nebula.pluto.model.Layout;
import com.evtetec.datg.nebula.pluto.model.ShowTile;
import com.evtetec.datg.nebula.pluto.model.Tile;
import com.evtetec.datg.nebula.pluto.model.module.LayoutModule;
import com.evtetec.datg.nebula.pluto.model.module.TileGroup;

import javax.inject.Inject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Pages in the shows A to Z: the first page at the config's initial size, each next one at its
 * page size when the user reaches the end of what is shown; a show tile opens the show's details.
 */
public class AllShowsViewController {
    private static final String TAG = "AllShowsViewController";

    @Inject
    ShowService showService;
    @Inject
    Analytics analytics;
    @Inject
    AuthenticationManager authenticationManager;

    private final AllShowsActivity view;
    private final ArrayObjectAdapter rowsAdapter;
    /**
     * Only the latest page is kept; it is passed to analytics when a show is clicked.
     */
    private Layout layout;
    /**
     * Counts the tiles actually added so far, duplicates excluded; it is the offset of the next
     * request, and zero marks the first page.
     */
    private int shownTiles;
    /**
     * True while a request is in flight; both onNext and onError clear it, so a failed page can be
     * requested again.
     */
    private boolean loading;
    /**
     * Set once a page adds no new tile; from then on loadNextPage returns at once, so it never
     * resets.
     */
    private boolean allLoaded;

    public AllShowsViewController(AllShowsActivity view, Context context, ArrayObjectAdapter rowsAdapter) {
        this.view = view;
        this.rowsAdapter = rowsAdapter;
        // Injection runs in the constructor, so showService, analytics and authenticationManager
        // are set before loadNextPage can use them.
        AndroidTvApplication.get(context).getApplicationComponent().plus(new MainActivityModule()).inject(this);
    }

    public void loadNextPage() {
        if (loading || allLoaded) {
            return;
        }
        loading = true;
        final boolean firstPage = shownTiles == 0;
        // Example: with an initial size of 40 and a page size of 20, the calls are (0, 40), then
        // (40, 20), then (60, 20), as long as each page adds all its tiles.
        int size = firstPage ? ConfigurationManagerUtil.getAllShowsInitialSize() : ConfigurationManagerUtil.getAllShowsPageSize();
        showService.requestAllShows(shownTiles, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Layout>() {
                    @Override
                    public void onCompleted() {
                        Log.debug(TAG, "requestAllShows.onCompleted");
                    }

                    @Override
                    public void onError(Throwable error) {
                        Log.error(TAG, "requestAllShows.onError", error);
                        // Only loading is reset; shownTiles and allLoaded stay as they were, so
                        // the next selection near the end retries the same offset.
                        loading = false;
                    }

                    @Override
                    public void onNext(Layout page) {
                        layout = page;
                        int added = addTiles(page);
                        shownTiles += added;
                        // A page with no new tiles, whether empty or all duplicates, ends paging
                        // for good.
                        allLoaded = added == 0;
                        loading = false;
                        // firstPage was captured before the request, so only the first successful
                        // page reports the all-shows focus event.
                        if (firstPage) {
                            analytics.pageEvents().onAllShowInFocus(page.getType());
                        }
                    }
                });
    }

    /**
     * Appends each tile group's tiles to the row of the same title, or to a new row.
     */
    private int addTiles(Layout page) {
        int added = 0;
        // A page without modules adds nothing, which onNext reads as the end of the list.
        if (page.getModules() == null) {
            return added;
        }
        for (LayoutModule module : page.getModules()) {
            // Modules other than tile groups, and tile groups with no tile list, are skipped.
            if (!(module instanceof TileGroup) || ((TileGroup) module).getTiles() == null) {
                continue;
            }
            TileGroup tileGroup = (TileGroup) module;
            ArrayObjectAdapter tiles = rowFor(tileGroup.getTitle());
            for (Tile tile : tileGroup.getTiles()) {
                // contains compares by the tiles' equals; a tile already in its row is neither
                // added nor counted, so overlapping pages do not push the offset past what is
                // shown.
                if (!tiles.unmodifiableList().contains(tile)) {
                    tiles.add(tile);
                    added++;
                }
            }
        }
        return added;
    }

    /**
     * Returns the tile adapter of the row whose header name equals title, where two null titles
     * also match. If no row matches, it appends a new row with a ShowCardPresenter, so groups with
     * the same title across pages share one row.
     */
    private ArrayObjectAdapter rowFor(String title) {
        for (int i = 0; i < rowsAdapter.size(); i++) {
            ListRow row = (ListRow) rowsAdapter.get(i);
            String rowTitle = row.getHeaderItem().getName();
            if (rowTitle == null ? title == null : rowTitle.equals(title)) {
                return (ArrayObjectAdapter) row.getAdapter();
            }
        }
        ArrayObjectAdapter tiles = new ArrayObjectAdapter(new ShowCardPresenter());
        rowsAdapter.add(new ListRow(new HeaderItem(title), tiles));
        return tiles;
    }

    /**
     * Selecting one of the last tiles of the last row pages in the next page.
     */
    public void onItemSelected(Object item, ListRow row) {
        ArrayObjectAdapter tiles = (ArrayObjectAdapter) row.getAdapter();
        // Example: with 3 rows, only selections in row index 2 count; if that row has 10 tiles,
        // indexes 8 and 9 trigger the next page.
        boolean lastRow = rowsAdapter.indexOf(row) == rowsAdapter.size() - 1;
        if (lastRow && tiles.indexOf(item) >= tiles.size() - 2) {
            loadNextPage();
        }
    }

    public void onItemClicked(Object item, ListRow row) {
        // Only show tiles that carry a show open details; other items are ignored.
        if (item instanceof ShowTile && ((ShowTile) item).getShow() != null) {
            ShowTile showTile = (ShowTile) item;
            // The reported position is the tile's index within its own row, not across the whole
            // list.
            analytics.pageEvents().onAllShowsShowSelected(showTile, layout, ((ArrayObjectAdapter) row.getAdapter()).indexOf(item));
            view.startShowDetailsActivity(showTile.getShow().getId());
        }
    }
}
