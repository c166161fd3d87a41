/*
 * Builds and runs the Leanback home browse screen for a HomeView. Tile-group layout modules become
 * ListRows, and each row is then filled with further pages of tiles. The live row comes next, and
 * the shows A–Z and settings rows are added once the LiveRowController reports that it has
 * finished loading. initConfiguration must run before the other methods, because it injects every
 * service and creates the LiveRowController. The shared isAuthenticated flag is updated from menu
 * loads, layout rendering, cached auth checks and refreshAuthStatus, and it decides whether video,
 * live and auth-menu clicks go to playback, sign-out or activation. Clicks and focus changes are
 * reported to page-event analytics, with a row's module index found by matching its header to a
 * tile group title.
 */
package com.evtetec.datg.android.androidtv.home;

import android.content.Context;
import android.content.res.Resources;
import android.support.v17.leanback.widget.HeaderItem;
import android.support.v17.leanback.widget.ListRow;
import android.support.v17.leanback.widget.ObjectAdapter;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.Row;
import android.support.v17.leanback.widget.ArrayObjectAdapter;

import com.evtetec.datg.android.androidtv.AndroidTvApplication;
import com.evtetec.datg.android.androidtv.R;
import com.evtetec.datg.android.androidtv.activation.presenter.ActivationViewController;
import com.evtetec.datg.android.androidtv.analytics.Analytics;
import com.evtetec.datg.android.androidtv.auth.AuthenticationManager;
import com.evtetec.datg.android.androidtv.auth.DistributorProvider;
import com.evtetec.datg.android.androidtv.auth.util.AuthenticationUtil;
import com.evtetec.datg.android.androidtv.common.model.ScheduleCard;
import com.evtetec.datg.android.androidtv.common.presenter.ScheduleUnavailablePresenter;
import com.evtetec.datg.android.androidtv.config.ConfigurationManagerUtil;
import com.evtetec.datg.android.androidtv.config.MessageConfig;
import com.evtetec.datg.android.androidtv.config.MessageHandler;
import com.evtetec.datg.android.androidtv.deeplinking.DeeplinkHandler;
import com.evtetec.datg.android.androidtv.di.module.MainActivityModule;
import com.evtetec.datg.android.androidtv.geo.repository.GeoStatusRepository;
import com.evtetec.datg.android.androidtv.home.presenter.MenuTilePresenter;
import com.evtetec.datg.android.androidtv.home.service.BrowseLaneService;
import com.evtetec.datg.android.androidtv.home.service.ScheduleService;
import com.evtetec.datg.android.androidtv.home.view.HomeView;
import com.evtetec.datg.android.androidtv.live.LiveContentChangeObserver;
import com.evtetec.datg.android.androidtv.live.LiveManager;
import com.evtetec.datg.android.androidtv.live.LiveRowController;
import com.evtetec.datg.android.androidtv.util.GeoStatusUtil;
import com.evtetec.datg.android.androidtv.util.LayoutUtil;
import com.evtetec.datg.android.androidtv.util.ScheduleUtil;
import com.evtetec.datg.android.androidtv.util.StringUtil;
import com.evtetec.datg.android.androidtv.util.event.PageEventHandler;
import com.evtetec.datg.android.androidtv.util.event.VideoEventInfo;
import com.evtetec.datg.android.androidtv.util.ttl.view.TimeToLiveView;
import com.evtetec.datg.android.androidtv.videoplayer.helper.VideoPlayerHistoryManager;
import com.evtetec.datg.groot_old.Log;
import com.evtetec.datg.groot_old.event.VideoEvent;
import com.evtetec.datg.kyln.KylnInternalStorage;
import com.evtetec.datg.nebula.pluto.Pluto;
import com.evtetec.datg.nebula.pluto.model.AdaptiveTileGroup;
import com.evtetec.datg.nebula.pluto.model.Layout;
import com.evtetec.datg.nebula.pluto.model.LayoutModuleType;
import com.evtetec.datg.nebula.pluto.model.ShowTile;
import com.evtetec.datg.nebula.pluto.model.Tile;
import com.evtetec.datg.nebula.pluto.model.Video;
import com.evtetec.datg.nebula.pluto.model.VideoTile;
import com.evtetec.datg.nebula.pluto.model.module.LayoutModule;
import com.evtetec.datg.nebula.pluto.model.module.Schedule;
import com.evtetec.datg.nebula.pluto.model.module.TileGroup;
import com.evtetec.datg.novacorps.adobepass.AuthenticationStatus;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as BrowseLaneHelper's delegate for menu results. The view is null-checked only in
 * onMenuLoaded; every other method calls it directly, so a non-null HomeView is expected.
 */
public class HomeViewController implements BrowseLaneHelper.Delegate {
    private static final String TAG = "HomeViewController";

    /**
     * Number of tiles asked for in the first menu request. Like the page size below, it is read
     * from configuration once in the constructor.
     */
    private final int homeViewInitialSize;
    /**
     * Number of tiles fetched per follow-up page in addRemainingTiles after a row's first tiles
     * are shown.
     */
    private final int homeViewPageSize;

    private final HomeView view;
    private final TimeToLiveView ttlView;
    private final Context context;

    /**
     * Holds the last non-null resource of a schedule module seen in addRowsFromLayoutModules.
     * loadSchedule does nothing while this is null.
     */
    private String scheduleResource;
    private LiveRowController liveRowController;

    /**
     * Replaced on every startProgramTimer call; this field keeps only the newest observer.
     */
    private LiveContentChangeObserver liveContentChangeObserver;

    /**
     * All injected fields stay null until initConfiguration runs the component injection.
     */
    @Inject
    ScheduleService scheduleService;

    @Inject
    BrowseLaneService browseLaneService;

    @Inject
    BrowseLaneHelper browseLaneHelper;

    @Inject
    AuthenticationManager authenticationManager;

    @Inject
    GeoStatusRepository geoStatusRepository;

    @Inject
    MessageHandler messageHandler;

    @Inject
    DistributorProvider distributorProvider;

    @Inject
    LiveManager liveManager;

    @Inject
    Analytics analytics;

    @Inject
    VideoPlayerHistoryManager videoPlayerHistoryManager;

    @Inject
    KylnInternalStorage storage;

    @Inject
    DeeplinkHandler deeplinkHandler;

    /**
     * Cached signed-in flag read by handleVideo, handleLive, handleMenuOption and
     * refreshAuthStatus to choose between playback, sign-out and activation.
     */
    private boolean isAuthenticated;

    /**
     * Layout from the last click, used by sendEvent for the settings analytics.
     */
    private Layout currentLayout;
    /**
     * These selection fields are written by onItemSelected and read only by playSelectedMedia.
     */
    private Row selectedRow;
    private Object selectedItem;
    private int selectedRowPos;
    private int selectedItemPos;

    public HomeViewController(HomeView homeView, TimeToLiveView ttlView, Context context) {
        this.view = homeView;
        this.ttlView = ttlView;
        this.context = context;
        this.homeViewInitialSize = ConfigurationManagerUtil.getHomeViewInitialSize();
        this.homeViewPageSize = ConfigurationManagerUtil.getHomeViewPageSize();
    }

    // Delegate Methods //

    @Override
    public void onMenuLoaded(Layout menu, AuthenticationStatus authenticationStatus) {
        // The flag is recorded before the view is told, so later clicks use the status that came
        // with this menu.
        setSignedInState(authenticationStatus);
        if (view != null) {
            view.onMenuLoaded(menu, authenticationStatus);
        }
    }

    @Override
    public void onErrorLoadingMenu(Throwable error) {
        // Only logged; there is no retry here, and the view is not told about the failure.
        Log.error(TAG, "Failed to load menu");
    }

    // Interface Methods //

    /**
     * Start the data request process to load the data for the menu.
     */
    public void requestBrowseLaneMenu() {
        // Passes this controller as the delegate so results can come back through the delegate
        // methods above. Only the initial size is requested; the remaining tiles are paged in by
        // addRemainingTiles.
        browseLaneHelper.requestBrowseLaneMenu(this, homeViewInitialSize);
    }

    /**
     * Used by the auth-state menu option when the flag says signed out. It re-reads the cached
     * status and opens activation unless the cache reports signed in.
     */
    private void checkAuthenticationAndOpenActivationScreen() {
        authenticationManager.checkAuthenticationStatusFromCache().subscribe(new Subscriber<AuthenticationStatus>() {
            @Override
            public void onCompleted() {
                Log.debug(TAG, "checkAuthenticationAndOpenActivationScreen.onCompleted");
            }

            @Override
            public void onError(Throwable error) {
                // A failed cache read is treated as signed out.
                isAuthenticated = false;
                view.startActivationActivity(ActivationViewController.DestinationScreen.None);
            }

            @Override
            public void onNext(AuthenticationStatus authenticationStatus) {
                Log.info(TAG, "checkAuthenticationAndOpenActivationScreen.onNext", authenticationStatus);

                isAuthenticated = AuthenticationUtil.isAuthenticated(authenticationStatus);
                // If the cache says signed in, only the flag changes and no screen opens.
                if (!isAuthenticated)
                    view.startActivationActivity(ActivationViewController.DestinationScreen.None);
            }
        });
    }

    /**
     * Used by the auth-state option when the flag says signed in. It refreshes the flag from the
     * cached status and opens the sign-out screen with the distributor name and logo looked up
     * from the mvpd id.
     */
    private void checkAuthenticationAndOpenSignOutScreen() {
        authenticationManager.checkAuthenticationStatusFromCache().subscribe(new Subscriber<AuthenticationStatus>() {
            @Override
            public void onCompleted() {
                Log.debug(TAG, "checkAuthenticationAndOpenSignOutScreen.onCompleted");
            }

            @Override
            public void onError(Throwable error) {
                // On error the activation screen opens, not the sign-out screen.
                isAuthenticated = false;
                view.startActivationActivity(ActivationViewController.DestinationScreen.None);
            }

            @Override
            public void onNext(AuthenticationStatus authenticationStatus) {
                Log.info(TAG, "checkAuthenticationAndOpenSignOutScreen.onNext", authenticationStatus);

                setSignedInState(authenticationStatus);

                // Each of these must hold before the lookups; if any fails, the method only logs
                // and no screen opens.
                if (isAuthenticated && authenticationStatus != null && authenticationStatus.getAuthentication() != null
                        && authenticationStatus.getAuthentication().getMvpd() != null) {
                    String mvpd = authenticationStatus.getAuthentication().getMvpd();
                    String mvpdName = distributorProvider.getDistributorName(mvpd);
                    String mvpdLogoUrl = distributorProvider.getDistributorLogo(mvpd);
                    view.signOut(mvpdName, mvpdLogoUrl);
                } else {
                    Log.error("Trying to sign out with a null MVPD value.");
                }
            }
        });
    }

    /**
     * Must be called before any method that uses injected fields. The live row controller is built
     * after injection because it takes the injected message handler, live manager and geo
     * repository.
     */
    public void initConfiguration() {
        MainActivityModule activityModule = new MainActivityModule();
        AndroidTvApplication.get(context).getApplicationComponent().plus(activityModule).inject(this);
        liveRowController = new LiveRowController(context, messageHandler, liveManager, geoStatusRepository);
    }

    /**
     * Tile groups become rows in module order; schedule modules add no row here. A null list adds
     * nothing at all, not even the live, shows or settings rows, because the live-row check below
     * is skipped too.
     */
    public void addRowsFromLayoutModules(ArrayObjectAdapter rowsAdapter,
                                         List<LayoutModule> layoutModuleList,
                                         AuthenticationStatus authenticationStatus) {
        //Save off authentication status for later in these methods.
        setSignedInState(authenticationStatus);

        if (layoutModuleList != null) {
            Schedule schedule = null;

            for (LayoutModule layoutModule : layoutModuleList) {
                if (layoutModule instanceof TileGroup) {
                    addTileGroupRow(rowsAdapter, (TileGroup) layoutModule);

                } else if (layoutModule instanceof Schedule || LayoutModuleType.SCHEDULE.equals(layoutModule.getType())) {
                    saveScheduleResource(layoutModule.getResource());

                    if (layoutModule instanceof Schedule) {
                        schedule = (Schedule) layoutModule;
                    }
                }
            }

            // Runs once after the loop with update false, so the fixed rows are appended after the
            // live row loads.
            checkAvailabilityAndRenderLiveRow(rowsAdapter, schedule,
                    authenticationStatus, false);
        }
    }

    /**
     * Starts observing the schedule's program changes with this controller and the rows adapter. A
     * new observer is created on each call.
     */
    private void startProgramTimer(ArrayObjectAdapter rowsAdapter, Schedule schedule) {
        liveContentChangeObserver = new LiveContentChangeObserver(this, rowsAdapter);
        liveContentChangeObserver.observeContent(schedule);
    }

    /**
     * When sign-out reports true, the menu is requested again so the rows can reflect the
     * signed-out state, and the deeplink handler gets the manager's latest status. A false result
     * or an error does nothing beyond logging.
     */
    public void signOut() {
        authenticationManager.signOut().subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
                Log.debug(TAG, "sign out completed");
            }

            @Override
            public void onError(Throwable error) {
                Log.error(TAG, "sign out error", error);
            }

            @Override
            public void onNext(Boolean signedOut) {
                Log.info(TAG, "signOut.onNext", signedOut);

                if (signedOut) {
                    requestBrowseLaneMenu();
                    // This local value is read from the manager after sign-out and passed only to
                    // the deeplink handler; the field is not changed here.
                    boolean isAuthenticated = AuthenticationUtil.isAuthenticated(authenticationManager.getLatestAuthenticatedStatus());
                    deeplinkHandler.sendAmazonCapabilities(context, isAuthenticated);
                }
            }
        });
    }

    private void setSignedInState(AuthenticationStatus authenticationStatus) {
        isAuthenticated = AuthenticationUtil.isAuthenticated(authenticationStatus);
    }

    /**
     * update is false for the initial render and true for the schedule refresh from loadSchedule.
     * On an update only the program timer restarts, because re-adding the shows and settings rows
     * would duplicate them.
     */
    private void checkAvailabilityAndRenderLiveRow(final ArrayObjectAdapter rowsAdapter,
                                                   final Schedule schedule,
                                                   final AuthenticationStatus authenticationStatus, final boolean update) {

        liveRowController.checkAvailabilityAndRenderLiveRow(rowsAdapter,
                schedule,
                authenticationStatus,
                new LiveRowController.OnLiveRowLoadFinishedListener() {
                    @Override
                    public void onLoadFinished() {
                        // A null schedule leaves the program timer unstarted.
                        if (schedule != null) {
                            startProgramTimer(rowsAdapter, schedule);
                        }
                        if (!update) {
                            addAllShowsRow(rowsAdapter);
                            addSettingsRow(rowsAdapter);
                        }
                    }
                }, update);
    }

    /**
     * A null resource keeps the previously saved one.
     */
    private void saveScheduleResource(String resource) {
        if (resource != null) {
            scheduleResource = resource;
        }
    }

    /**
     * A group is skipped when it has no presenter, no tile list or an empty title. The title is
     * needed because it becomes the row header, and getModuleIndex later matches rows to modules
     * by that header.
     */
    private void addTileGroupRow(ArrayObjectAdapter rowsAdapter,
                                 TileGroup tileGroup) {
        Presenter presenter = LayoutUtil.createPresenterForTileGroup(context, tileGroup, videoPlayerHistoryManager);
        if (presenter == null) {
            return;
        }

        List<Tile> tileList = tileGroup.getTiles();
        if (tileList == null || StringUtil.isEmpty(tileGroup.getTitle())) {
            return;
        }

        // Set up the adapter
        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(presenter);

        // Set up the list of tiles
        for (Tile tile : tileList) {
            listRowAdapter.add(tile);
        }

        // An empty tile list adds no row and starts no paging. Paging begins only for a non-empty
        // row, with its current size as the offset.
        if (listRowAdapter.size() > 0) {
            addRemainingTiles(listRowAdapter, tileGroup);

            //Create a header to put the adapter in
            HeaderItem rowHeader = new HeaderItem(tileGroup.getTitle());

            // Set up and add the row
            rowsAdapter.add(new ListRow(rowHeader, listRowAdapter));
        }
    }

    /**
     * Single-tile row whose click opens the all-shows screen through handleMenuOption.
     */
    private void addAllShowsRow(ArrayObjectAdapter rowsAdapter) {
        MenuTilePresenter menuTilePresenter = new MenuTilePresenter(context);
        ArrayObjectAdapter adapter = new ArrayObjectAdapter(menuTilePresenter);
        adapter.add(HomeView.MenuOption.AllShows);

        HeaderItem header = new HeaderItem(context.getString(R.string.shows_a_to_z));
        rowsAdapter.add(new ListRow(header, adapter));
    }

    /**
     * Tile order in the settings row is auth state, then Help, then About.
     */
    private void addSettingsRow(ArrayObjectAdapter rowsAdapter) {
        MenuTilePresenter menuTilePresenter = new MenuTilePresenter(context);
        ArrayObjectAdapter adapter = new ArrayObjectAdapter(menuTilePresenter);

        adapter.add(HomeView.MenuOption.AuthState);
        adapter.add(HomeView.MenuOption.Help);
        adapter.add(HomeView.MenuOption.About);

        HeaderItem header = new HeaderItem(context.getString(R.string.settings_header));
        rowsAdapter.add(new ListRow(header, adapter));
    }

    /**
     * Dispatches by item type and stores the layout for sendEvent. The module index is recomputed
     * on each click and is -1 for rows that did not come from a tile group.
     */
    public void onItemClicked(Object item,
                              Row row,
                              Layout currentLayout,
                              int itemPosition,
                              int rowPosition) {
        this.currentLayout = currentLayout;
        ShowTile showTile;
        VideoTile videoTile;

        if (item instanceof ShowTile) {
            showTile = (ShowTile) item;
            // A show tile without a show, or a video tile without a video, is ignored without any
            // log.
            if (showTile.getShow() != null) {
                view.startShowDetailsActivity(showTile.getShow().getId());
                analytics.pageEvents().onCollectionShowSelected(showTile, currentLayout, itemPosition, getModuleIndex(row, currentLayout));
            }
        } else if (item instanceof VideoTile) {
            videoTile = (VideoTile) item;
            if (videoTile.getVideo() != null) {
                analytics.pageEvents().onCollectionVodSelectedEvent(videoTile, currentLayout, itemPosition, getModuleIndex(row, currentLayout));
                handleVideo(videoTile.getVideo(), currentLayout, getModuleIndex(row, currentLayout));
            }
        } else if (item instanceof ScheduleCard || item instanceof ScheduleUnavailablePresenter.CardType) {
            handleLive(currentLayout, item);
        } else if (item instanceof HomeView.MenuOption) {
            handleMenuOption((HomeView.MenuOption) item);
        } else {
            Log.debug(TAG, "onItemClicked: " + item);
        }
    }

    /**
     * If the ttl has expired, sign-out is started and the ttl dialog is shown. The latest status
     * is then compared with the flag, and the row adapters are notified only when it differs, so
     * bound tiles such as the auth-state tile can rebind.
     */
    public void refreshAuthStatus() {
        if (authenticationManager.isTtlExpired()) {
            Log.info(TAG, "authentication expired. sign out to update authentication status and show ttl  message");
            signOut();
            ttlView.showTimeToLiveDialog(ActivationViewController.DestinationScreen.None, null, null);
        }

        boolean authStatus = AuthenticationUtil.isAuthenticated(authenticationManager.getLatestAuthenticatedStatus());

        if (isAuthenticated != authStatus) {
            isAuthenticated = authStatus;
            view.notifyRowAdapters();
        }
    }

    /**
     * Only remembers the focused item and its positions for playSelectedMedia; no analytics are
     * sent here.
     */
    public void onItemSelected(Object item,
                               Row selectedRow,
                               int selectedRowPosition,
                               int selectedItemPosition) {

        this.selectedItem = item;
        this.selectedRow = selectedRow;
        this.selectedItemPos = selectedItemPosition;
        this.selectedRowPos = selectedRowPosition;
    }

    /**
     * Builds the event info with the layout, module index and a general-click initiation. Content
     * that needs no authentication plays directly. Otherwise a signed-out user goes to activation
     * with the VideoPlayer destination, and the video and event info are carried through.
     */
    private void handleVideo(Video video, Layout layout, int moduleIndex) {
        if (video == null) {
            Log.error(TAG, "handleVideo called without video data");
            return;
        }

        VideoEventInfo videoEventInfo = new VideoEventInfo();
        videoEventInfo.setVideo(video);
        videoEventInfo.setLayoutModule(layout, moduleIndex);
        videoEventInfo.setInitiationType(VideoEvent.InitiationType.GENERAL_CLICK);

        if (!AuthenticationUtil.contentRequiresAuthentication(video) || isAuthenticated) {
            view.startVideoPlayerActivity(video, videoEventInfo);
        } else {
            view.startActivationActivity(ActivationViewController.DestinationScreen.VideoPlayer, video, videoEventInfo);
        }
    }

    /**
     * The analytics event is always sent first, even when the user is then sent to activation
     * instead of playback.
     */
    private void handleLive(Layout currentLayout, Object item) {
        trackLiveTvClick(currentLayout, item);

        if (isAuthenticated) {
            view.startLivePlayback(item);
        } else {
            view.startActivationActivity(ActivationViewController.DestinationScreen.LiveTV);
        }
    }

    /**
     * The program name stays empty when a schedule card has no video or show. The
     * schedule-unavailable card reports the watch-live string instead.
     */
    private void trackLiveTvClick(Layout langConfigLayout, Object item) {
        Resources resources = context.getResources();
        String liveTvLaneName = resources.getString(R.string.live_tv_browse_lane);
        String programName = "";

        if (item instanceof ScheduleUnavailablePresenter.CardType) {
            programName = resources.getString(R.string.watch_live);
        } else if (item instanceof ScheduleCard) {
            ScheduleCard scheduleCard = (ScheduleCard) item;
            if (scheduleCard.getVideo() != null && scheduleCard.getVideo().getShow() != null) {
                programName = scheduleCard.getVideo().getShow().getTitle();
            }
        }
        analytics.pageEvents().onLiveTvSelected(langConfigLayout, liveTvLaneName, programName);
    }

    /**
     * For AuthState, the cached flag picks sign-out or activation, but both paths re-read the
     * cached status before they open anything.
     */
    private void handleMenuOption(HomeView.MenuOption option) {
        switch (option) {
            case AllShows:
                view.startAllShowsActivity();
                break;
            case AuthState:
                if (isAuthenticated) {
                    checkAuthenticationAndOpenSignOutScreen();
                } else {
                    checkAuthenticationAndOpenActivationScreen();
                }
                break;
            case About:
                // Passes the about message, the subtitle format and app name resources, the
                // version string and the year from the geo repository.
                view.showAbout(messageHandler.getMessage(MessageConfig.ABOUT_MESSAGE),
                        R.string.about_subtitle_format,
                        R.string.app_name,
                        "3.25.0.472",
                        GeoStatusUtil.getYear(geoStatusRepository));
                sendEvent(context.getString(R.string.settings_about), option);
                break;
            case Help:
                view.showHelp(messageHandler.getMessage(MessageConfig.HELP_MESSAGE));
                sendEvent(context.getString(R.string.settings_help), option);
                break;
        }
    }

    /**
     * Only Help and About send events; any other option sends nothing.
     */
    private void sendEvent(String optionName, HomeView.MenuOption option) {
        switch (option) {
            case Help:
                analytics.pageEvents().onHelpInFocus(currentLayout);
                analytics.pageEvents().sendSettingsOptionSelectedEvent(currentLayout, optionName, 1);
                break;

            case About:
                analytics.pageEvents().onAboutInFocus(currentLayout);
                analytics.pageEvents().sendSettingsOptionSelectedEvent(currentLayout, optionName, 2);
                break;
        }
    }

    /**
     * Despite the name, this returns the manager's latest authenticated status.
     */
    public AuthenticationStatus getPreviousAuthenticatedStatus() {
        return authenticationManager.getLatestAuthenticatedStatus();
    }

    public PageEventHandler getPageEventHandler() {
        return analytics.pageEvents();
    }

    /**
     * Requests the schedule for a window computed from now by ScheduleUtil, with the local time
     * zone and affiliate id. The result re-renders the live row in update mode. Nothing happens
     * until a layout with a schedule resource has been added, and errors are only logged.
     */
    public void loadSchedule(final ArrayObjectAdapter rowsAdapter) {
        String timezone = GeoStatusUtil.getLocalTime(geoStatusRepository);
        String affiliateID = geoStatusRepository.getAffiliateId();
        Date dateToQuery = new Date();

        if (scheduleResource != null) {
            scheduleService.requestSchedule(scheduleResource,
                    ScheduleUtil.getStartTime(dateToQuery),
                    ScheduleUtil.getEndTime(dateToQuery),
                    timezone, affiliateID)
                    .subscribe(new Subscriber<Schedule>() {
                        @Override
                        public void onCompleted() {
                            Log.debug(TAG, "loadSchedule.onCompleted()");
                        }

                        @Override
                        public void onError(Throwable error) {
                            Log.error(TAG, "Error loading Schedule");
                        }

                        @Override
                        public void onNext(Schedule schedule) {
                            Log.info(TAG, "loadSchedule.onNext", schedule);
                            checkAvailabilityAndRenderLiveRow(rowsAdapter, schedule, authenticationManager.getLatestAuthenticatedStatus(), true);
                        }
                    });
        }
    }

    /**
     * Collection focus is reported only for rows whose first item is a show or video tile and
     * that come from one of the layout's modules. Lane focus for the settings and live rows is
     * checked for any non-empty row.
     */
    public void sendFocusEvents(Row row, Layout currentLayout, ArrayObjectAdapter rowAdapters) {
        // Any null argument means no focus event.
        if (rowAdapters == null || row == null || currentLayout == null) {
            return;
        }
        // Computed before the row type is checked; it is -1 for the live and menu rows.
        int rowIndex = getModuleIndex(row, currentLayout);

        if (row instanceof ListRow) {
            ListRow listRow = (ListRow) row;

            if (listRow.getAdapter() != null) {
                ObjectAdapter adapter = listRow.getAdapter();
                // The row must be non-empty with a non-null first item, and the layout must have a
                // modules list; otherwise neither event fires.
                if (adapter.size() > 0 && adapter.get(0) != null && currentLayout.getModules() != null) {

                    // For example, the live row starts with a schedule card, so it gets no
                    // collection event but may still send live-TV focus through trackFocus.
                    if (isShowTileOrVideoTile(adapter.get(0))
                            && rowIndex > -1 && rowIndex < currentLayout.getModules().size()) {
                        analytics.pageEvents().onCollectionInFocus(row.getHeaderItem().getName(), rowIndex, currentLayout);
                    }
                    // Sent for every row that passes the check above, but only the settings and
                    // live lanes match and produce an event.
                    trackFocus(row.getHeaderItem().getName(), currentLayout);
                }
            }
        }
    }

    /**
     * The index in the layout's modules of the tile group a row was made from (rows take the
     * group's title as header), or -1 for rows of no module, such as the live and settings rows.
     */
    private int getModuleIndex(Row row, Layout layout) {
        List<LayoutModule> modules = layout != null ? layout.getModules() : null;
        if (modules != null && row != null && row.getHeaderItem() != null) {
            for (int i = 0; i < modules.size(); i++) {
                // Matching is by title, so two tile groups with the same title both map to the
                // first one. For example, with modules [Schedule, TileGroup "Featured"], a row
                // headed "Featured" gives 1.
                if (modules.get(i) instanceof TileGroup && row.getHeaderItem().getName().equals(modules.get(i).getTitle())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Compares the lane name with the localized header strings used when those rows were built.
     */
    private void trackFocus(String lane, Layout currentLayout) {
        String settingsLaneName = context.getString(R.string.settings_header);
        String liveLaneName = context.getString(R.string.live_tv_browse_lane);

        if (lane.equals(settingsLaneName)) {
            analytics.pageEvents().sendSettingsInFocusEvent(currentLayout);
        } else if (lane.equals(liveLaneName)) {
            analytics.pageEvents().onLiveTvInFocus(currentLayout);
        }
    }

    private boolean isShowTileOrVideoTile(Object object) {
        return (object instanceof ShowTile || object instanceof VideoTile);
    }

    /**
     * Each page is requested from offset equal to the current row size, with homeViewPageSize
     * tiles, on the io scheduler and delivered on the main thread, where the adapter is changed.
     * For example, 10 initial tiles and a page size of 20 request offset 10, then offset 30 if 20
     * new tiles were added. Paging stops on a null or empty page or when a page adds nothing new;
     * errors only log.
     */
    private void addRemainingTiles(final ArrayObjectAdapter rowAdapter, final TileGroup tileGroup) {
        int startPosition = rowAdapter.size();

        Pluto.requestTileGroup(tileGroup.getResource(),
                startPosition, homeViewPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AdaptiveTileGroup>() {
                    @Override
                    public void onCompleted() {
                        Log.debug(TAG, "requestTileGroup.onCompleted");
                    }

                    @Override
                    public void onError(Throwable error) {
                        Log.error(TAG, "requestTileGroup.onError", error);
                    }

                    @Override
                    public void onNext(AdaptiveTileGroup group) {
                        Log.debug(TAG, "requestTileGroup.onNext:" + group);

                        //Get the list from the group.
                        List<Tile> list = group.getTiles();

                        if (list != null && list.size() > 0) {
                            boolean addedItems = addTiles(list, rowAdapter);
                            if (addedItems) {
                                // Rebinds every item from index 0, not only the newly added tiles.
                                rowAdapter.notifyArrayItemRangeChanged(0, rowAdapter.size());
                                // The next request starts at the new size.
                                addRemainingTiles(rowAdapter, tileGroup);
                            }
                        }
                    }
                });
    }

    /**
     * Skips tiles with a null title and tiles already in the row, as judged by equals through
     * contains. The return value tells addRemainingTiles whether to fetch another page.
     */
    private boolean addTiles(List<Tile> items, ArrayObjectAdapter rowAdapter) {
        List<Tile> tiles = rowAdapter.unmodifiableList();
        boolean addedTile = false;
        for (Tile tile : items) {
            if (tile.getTitle() != null && !tiles.contains(tile)) {
                rowAdapter.add(tile);
                addedTile = true;
            }
        }
        return addedTile;
    }

    /**
     * Replays a click only when the focused item is a video tile, using the stored row and
     * positions with the given layout; any other selection is ignored.
     */
    public void playSelectedMedia(Layout currentLayout) {
        if (selectedItem instanceof VideoTile) {
            onItemClicked(selectedItem, selectedRow, currentLayout, selectedItemPos, selectedRowPos);
        }
    }
}
