/*
 * Builds RxJava pipelines that fetch layouts, video players and other modules from the Pluto
 * service. Most layout requests start from a single LayoutType and pass through
 * applyAuthenticationStatus, which reads the cached authentication status and wraps default
 * LayoutParams and LayoutModuleParams in a ParamContainer. Each request then flatMaps into
 * Pluto.requestLayout with its own parameters. Layout results are subscribed on the IO scheduler
 * and observed on the Android main thread. The schedule, help, about, tile group and
 * three-argument video player methods pass straight to Pluto, with no auth level and no scheduler
 * handling. Geo-dependent requests read the affiliate id and local time from the shared
 * GeoStatusRepository.
 */
package com.evtetec.datg.android.androidtv.proxy;

import android.text.TextUtils;

import com.evtetec.datg.android.androidtv.auth.AuthenticationManager;
import com.evtetec.datg.android.androidtv.auth.util.AuthenticationUtil;
import com.evtetec.datg.android.androidtv.config.ConfigurationManagerUtil;
import com.evtetec.datg.android.androidtv.geo.repository.GeoStatusRepository;
import com.evtetec.datg.android.androidtv.proxy.model.ParamContainer;
import com.evtetec.datg.android.androidtv.util.GeoStatusUtil;
import com.evtetec.datg.groot.Oops;
import com.evtetec.datg.nebula.config.ConfigurationManager;
import com.evtetec.datg.nebula.config.model.Brand;
import com.evtetec.datg.nebula.pluto.LayoutAuthLevel;
import com.evtetec.datg.nebula.pluto.Pluto;
import com.evtetec.datg.nebula.pluto.model.AdaptiveTileGroup;
import com.evtetec.datg.nebula.pluto.model.Layout;
import com.evtetec.datg.nebula.pluto.model.module.About;
import com.evtetec.datg.nebula.pluto.model.module.Help;
import com.evtetec.datg.nebula.pluto.model.module.LayoutModule;
import com.evtetec.datg.nebula.pluto.model.module.Schedule;
import com.evtetec.datg.nebula.pluto.model.module.VideoPlayer;
import com.evtetec.datg.nebula.pluto.param.LayoutModuleParams;
import com.evtetec.datg.nebula.pluto.param.LayoutParams;
import com.evtetec.datg.novacorps.adobepass.AuthenticationStatus;
import com.evtetec.datg.rocket.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ApiProxy {

    /**
     * Start offset for every default module request built in applyAuthenticationStatus;
     * requestAllShows overrides it with its own start.
     */
    private static final int CURRENT_PAGE = 0;

    private final AuthenticationManager authenticationManager;
    private final GeoStatusRepository geoStatusRepository;

    public ApiProxy(final AuthenticationManager authenticationManager, final GeoStatusRepository geoStatusRepository) {
        this.authenticationManager = authenticationManager;
        this.geoStatusRepository = geoStatusRepository;
    }

    /**
     * Initializes the ConfigurationManager for the given show URL and brand, passing fixed strings
     * as the remaining arguments, and emits true when the response is non-null. Errors raised by
     * the config call itself are not mapped here; they reach the subscriber as onError.
     */
    public Observable<Boolean> initialize(String showUrl, Brand brand) {
        return ConfigurationManager.initialize(showUrl, brand, "030", "3.25.0.472")
                .map(new Func1<Response, Boolean>() {
                    @Override
                    public Boolean call(Response response) {
                        boolean mInitialized;
                        try {
                            mInitialized = (response != null);
                        } catch (Throwable e) {
                            mInitialized = false;
                        }
                        return mInitialized;
                    }
                });
    }

    /**
     * Requests the SHOWS layout with the auth level resolved from the cached status. The module
     * params add the geo affiliate id and local time offset, and replace the default size with
     * homeViewInitialSize (for example 12 instead of the configured show detail initial size).
     */
    public Observable<Layout> requestHomeMenuData(final int homeViewInitialSize) {
        return Observable.just(LayoutParams.LayoutType.SHOWS)
                .compose(applyAuthenticationStatus())
                .flatMap(new Func1<ParamContainer, Observable<Layout>>() {
                    @Override
                    public Observable<Layout> call(ParamContainer paramContainer) {
                        LayoutParams layoutParams = new LayoutParams.Builder(paramContainer.getLayoutParams().getType())
                                .authLevel(paramContainer.getLayoutParams().getAuthLevel())
                                .build();
                        LayoutModuleParams layoutModuleParams = new LayoutModuleParams.Builder(paramContainer.getLayoutModuleParams().getAuthLevel())
                                .affiliateId(GeoStatusUtil.getAffiliateId(geoStatusRepository))
                                .offset(GeoStatusUtil.getLocalTime(geoStatusRepository))
                                .start(paramContainer.getLayoutModuleParams().getStart())
                                .size(homeViewInitialSize)
                                .build();
                        return Pluto.requestLayout(layoutParams, layoutModuleParams)
                                .compose(applySchedulers());
                    }
                });
    }

    /**
     * Direct pass-through with no auth level and no schedulers, so the caller chooses the threads.
     */
    public Observable<Schedule> requestSchedule(String moduleUrl, String startTime, String endTime, String offset, String affiliateId) {
        return Pluto.requestSchedule(moduleUrl, startTime, endTime, offset, affiliateId);
    }

    public Observable<Help> requestHelp(String placemarkUrl) {
        return Pluto.requestHelp(placemarkUrl);
    }

    public Observable<About> requestAbout(String placemarkUrl) {
        return Pluto.requestAbout(placemarkUrl);
    }

    public Observable<AdaptiveTileGroup> requestTileGroup(String placemarkUrl, int start, int size) {
        return Pluto.requestTileGroup(placemarkUrl, start, size);
    }

    /**
     * Shortcut for requestDetails with the SHOW type, so getLayoutParams sends the id as a show
     * id.
     */
    public Observable<Layout> requestShowDetails(final String showId) {
        return requestDetails(showId, LayoutParams.LayoutType.SHOW);
    }

    /**
     * The layout type decides, through getLayoutParams, whether the id is sent as a collection id
     * or a show id. Module start and size keep the defaults from applyAuthenticationStatus: start
     * 0 and the show detail initial size.
     */
    public Observable<Layout> requestDetails(final String id, LayoutParams.LayoutType layoutType) {
        return Observable.just(layoutType)
                .compose(applyAuthenticationStatus())
                .flatMap(new Func1<ParamContainer, Observable<Layout>>() {
                    @Override
                    public Observable<Layout> call(ParamContainer paramContainer) {
                        LayoutParams layoutParams = getLayoutParams(paramContainer, id);
                        LayoutModuleParams layoutModuleParams = new LayoutModuleParams.Builder(paramContainer.getLayoutModuleParams().getAuthLevel())
                                .start(paramContainer.getLayoutModuleParams().getStart())
                                .size(paramContainer.getLayoutModuleParams().getSize())
                                .build();
                        return Pluto.requestLayout(layoutParams, layoutModuleParams)
                                .compose(applySchedulers());
                    }
                });
    }

    /**
     * Only COLLECTION routes the id to collectionId; every other type sends it as showId. The auth
     * level is read from the module params, which applyAuthenticationStatus sets to the same level
     * as the layout params.
     */
    private LayoutParams getLayoutParams(ParamContainer paramContainer, final String contentId) {
        LayoutParams.Builder layoutParamsBuilder = new LayoutParams.Builder(paramContainer.getLayoutParams().getType())
                .authLevel(paramContainer.getLayoutModuleParams().getAuthLevel());
        if (LayoutParams.LayoutType.COLLECTION.equals(paramContainer.getLayoutParams().getType())) {
            layoutParamsBuilder.collectionId(contentId);
        } else {
            layoutParamsBuilder.showId(contentId);
        }
        return layoutParamsBuilder.build();
    }

    /**
     * Same result as requestDetails with COLLECTION, but built inline, with the auth level taken
     * from the layout params.
     */
    public Observable<Layout> requestCollectionDetails(final String collectionId) {
        return Observable.just(LayoutParams.LayoutType.COLLECTION)
                .compose(applyAuthenticationStatus())
                .flatMap(new Func1<ParamContainer, Observable<Layout>>() {
                    @Override
                    public Observable<Layout> call(ParamContainer paramContainer) {
                        LayoutParams layoutParams = new LayoutParams.Builder(paramContainer.getLayoutParams().getType())
                                .collectionId(collectionId)
                                .authLevel(paramContainer.getLayoutParams().getAuthLevel())
                                .build();
                        LayoutModuleParams layoutModuleParams = new LayoutModuleParams.Builder(paramContainer.getLayoutModuleParams().getAuthLevel())
                                .start(paramContainer.getLayoutModuleParams().getStart())
                                .size(paramContainer.getLayoutModuleParams().getSize())
                                .build();
                        return Pluto.requestLayout(layoutParams, layoutModuleParams)
                                .compose(applySchedulers());
                    }
                });
    }

    /**
     * Paged all-shows request. It sets start and size on the container's module params in place,
     * then sends the container's own objects. For example, start 20 and size 20 ask for the second
     * page of twenty. applyAuthenticationStatus builds a new container for each emission, so this
     * change does not carry over between calls.
     */
    public Observable<Layout> requestAllShows(final int start, final int allShowsSize) {
        return Observable.just(LayoutParams.LayoutType.ALL_SHOWS)
                .compose(applyAuthenticationStatus())
                .flatMap(new Func1<ParamContainer, Observable<Layout>>() {
                    @Override
                    public Observable<Layout> call(ParamContainer paramContainer) {
                        paramContainer.getLayoutModuleParams().setStart(start);
                        paramContainer.getLayoutModuleParams().setSize(allShowsSize);
                        return Pluto.requestLayout(paramContainer.getLayoutParams(), paramContainer.getLayoutModuleParams())
                                .compose(applySchedulers());
                    }
                });
    }

    /**
     * Overload for callers that already have the module URL; it applies no auth level, geo data or
     * schedulers.
     */
    public Observable<VideoPlayer> requestVideoPlayer(String moduleUrl, String videoId, String affiliateId) {
        return Pluto.requestVideoPlayer(moduleUrl, videoId, affiliateId);
    }

    /**
     * Fetches in two steps. The first step requests the VIDEO layout for videoId, with geo data
     * and the continuous playback size as the module size. The second step requests the video
     * player from the resource of the layout's last module. A player without a video becomes an
     * Oops error, so onNext only ever carries a player that has a video.
     */
    public Observable<VideoPlayer> requestVideoPlayer(final String videoId) {
        return Observable.just(LayoutParams.LayoutType.VIDEO)
                .compose(applyAuthenticationStatus())
                .flatMap(new Func1<ParamContainer, Observable<Layout>>() {
                    @Override
                    public Observable<Layout> call(ParamContainer paramContainer) {
                        LayoutParams layoutParams = new LayoutParams.Builder(paramContainer.getLayoutParams().getType())
                                .authLevel(paramContainer.getLayoutModuleParams().getAuthLevel())
                                .videoId(videoId)
                                .build();
                        // Module size here is the continuous playback size, not the show detail
                        // default.
                        LayoutModuleParams layoutModuleParams = new LayoutModuleParams.Builder(paramContainer.getLayoutModuleParams().getAuthLevel())
                                .affiliateId(GeoStatusUtil.getAffiliateId(geoStatusRepository))
                                .offset(GeoStatusUtil.getLocalTime(geoStatusRepository))
                                .start(paramContainer.getLayoutModuleParams().getStart())
                                .size(ConfigurationManagerUtil.getContinuousPlaybackSize())
                                .build();
                        return Pluto.requestLayout(layoutParams, layoutModuleParams)
                                .compose(applySchedulers());
                    }
                })
                .flatMap(new Func1<Layout, Observable<VideoPlayer>>() {
                    // Held on the function instance, which is created on each call. If the layout
                    // has no modules, it stays null and null is passed to Pluto.
                    String mPlacemarkUrl = null;

                    @Override
                    public Observable<VideoPlayer> call(Layout layout) {
                        // The resource of the last module in the layout is used
                        for (LayoutModule module : layout.getModules()) {
                            mPlacemarkUrl = module.getResource();
                        }
                        return Pluto.requestVideoPlayer(mPlacemarkUrl)
                                .flatMap(new Func1<VideoPlayer, Observable<VideoPlayer>>() {
                                    @Override
                                    public Observable<VideoPlayer> call(VideoPlayer videoPlayer) {
                                        // A null video turns the result into an Oops error, with
                                        // "Bad video request" as its message and null for the
                                        // other arguments.
                                        return videoPlayer.getVideo() == null ? Observable.<VideoPlayer>error(new Oops("Bad video request", null, null, null, null)) : Observable.just(videoPlayer);
                                    }
                                })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                });
    }

    /**
     * Requests the end card layout for a video, using the continuous playback size as the module
     * size.
     */
    public Observable<Layout> requestEndCard(final String videoId, final String playlistId) {
        return Observable.just(LayoutParams.LayoutType.END_CARD)
                .compose(applyAuthenticationStatus())
                .flatMap(new Func1<ParamContainer, Observable<Layout>>() {
                    @Override
                    public Observable<Layout> call(ParamContainer paramContainer) {
                        LayoutParams.Builder layoutParamsBuilder = new LayoutParams.Builder(paramContainer.getLayoutParams().getType())
                                .authLevel(paramContainer.getLayoutModuleParams().getAuthLevel())
                                .videoId(videoId);

                        // TextUtils.isEmpty is true for both null and "", so a missing playlist
                        // simply leaves the parameter out.
                        if (!TextUtils.isEmpty(playlistId)) {
                            layoutParamsBuilder.playlistId(playlistId);
                        }

                        return Pluto.requestLayout(layoutParamsBuilder.build(), new LayoutModuleParams.Builder(paramContainer.getLayoutModuleParams().getAuthLevel())
                                .start(paramContainer.getLayoutModuleParams().getStart())
                                .size(ConfigurationManagerUtil.getContinuousPlaybackSize())
                                .build())
                                .compose(applySchedulers());
                    }
                });
    }

    /**
     * Turns each emitted LayoutType into a ParamContainer. It reads the cached auth status and
     * maps it to GATED or UNAUTHENTICATED. It then builds layout params at that level, and module
     * params at the same level with start CURRENT_PAGE and the configured show detail initial
     * size. Every auth-gated request above starts from these defaults and overrides only what it
     * needs.
     */
    private Observable.Transformer<LayoutParams.LayoutType, ParamContainer> applyAuthenticationStatus() {
        return new Observable.Transformer<LayoutParams.LayoutType, ParamContainer>() {
            @Override
            public Observable<ParamContainer> call(Observable<LayoutParams.LayoutType> layoutType) {
                return layoutType.flatMap(new Func1<LayoutParams.LayoutType, Observable<ParamContainer>>() {
                    @Override
                    public Observable<ParamContainer> call(final LayoutParams.LayoutType layoutType) {
                        return checkAuthenticationStatus()
                                .map(new Func1<AuthenticationStatus, ParamContainer>() {
                                    @Override
                                    public ParamContainer call(AuthenticationStatus authenticationStatus) {
                                        LayoutAuthLevel authLevel = getAuthLevelBasedOn(authenticationStatus);
                                        LayoutParams layoutParams = new LayoutParams.Builder(layoutType)
                                                .authLevel(authLevel)
                                                .build();
                                        LayoutModuleParams layoutModuleParams = new LayoutModuleParams.Builder(authLevel)
                                                .start(CURRENT_PAGE)
                                                .size(ConfigurationManagerUtil.getShowDetailInitialSize())
                                                .build();
                                        return new ParamContainer(layoutParams, layoutModuleParams);
                                    }
                                });
                    }
                });
            }
        };
    }

    /**
     * Every auth-gated request waits on this status; if it errors, the pipeline ends before Pluto
     * is called.
     */
    private Observable<AuthenticationStatus> checkAuthenticationStatus() {
        return authenticationManager.checkAuthenticationStatusFromCache();
    }

    /**
     * Subscribes to a layout request on the IO scheduler and delivers results on the Android main
     * thread, so subscribers can touch UI directly.
     */
    private Observable.Transformer<Layout, Layout> applySchedulers() {
        return new Observable.Transformer<Layout, Layout>() {
            @Override
            public Observable<Layout> call(Observable<Layout> layoutObservable) {
                return layoutObservable
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Example: a status that AuthenticationUtil treats as authenticated yields GATED; any other
     * status yields UNAUTHENTICATED.
     */
    private LayoutAuthLevel getAuthLevelBasedOn(AuthenticationStatus authenticationStatus) {
        return AuthenticationUtil.isAuthenticated(authenticationStatus) ? LayoutAuthLevel.GATED : LayoutAuthLevel.UNAUTHENTICATED;
    }

}
