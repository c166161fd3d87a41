/*
 * Runs the live TV screen, from fetching the live layout to playing the stream and reporting its
 * errors. requestLiveLayout first waits for the current affiliate's availabilities, then fetches a
 * gated live layout. It feeds schedule modules into the controls view and hands the layout to
 * createLivePlayer, which builds and prepares a player that playLive shows in liveView. The
 * prepared player, scheduleResource and two composite subscriptions are shared across these
 * callbacks. Failures from every stage go to onLivePlaybackError. The controller also handles
 * audio focus, media session state, closed captions, key forwarding and analytics events for the
 * same screen.
 */
package com.evtetec.datg.android.androidtv.live.view;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.support.v17.leanback.widget.Action;
import android.support.v17.leanback.widget.PlaybackControlsRow;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.evtetec.datg.android.androidtv.AndroidTvApplication;
import com.evtetec.datg.android.androidtv.R;
import com.evtetec.datg.android.androidtv.activation.presenter.ActivationViewController;
import com.evtetec.datg.android.androidtv.analytics.Analytics;
import com.evtetec.datg.android.androidtv.auth.AuthenticationManager;
import com.evtetec.datg.android.androidtv.auth.DistributorProvider;
import com.evtetec.datg.android.androidtv.auth.util.AuthenticationUtil;
import com.evtetec.datg.android.androidtv.closedcaption.ClosedCaptionController;
import com.evtetec.datg.android.androidtv.common.view.TvRatingView;
import com.evtetec.datg.android.androidtv.config.ErrorMessageHandler;
import com.evtetec.datg.android.androidtv.config.MessageConfig;
import com.evtetec.datg.android.androidtv.di.module.MainActivityModule;
import com.evtetec.datg.android.androidtv.error.ElementError;
import com.evtetec.datg.android.androidtv.error.ErrorHelper;
import com.evtetec.datg.android.androidtv.geo.repository.GeoStatusRepository;
import com.evtetec.datg.android.androidtv.home.service.ScheduleService;
import com.evtetec.datg.android.androidtv.util.GeoStatusUtil;
import com.evtetec.datg.android.androidtv.util.NetworkUtil;
import com.evtetec.datg.android.androidtv.util.ScheduleUtil;
import com.evtetec.datg.android.androidtv.util.event.VideoEventInfo;
import com.evtetec.datg.android.androidtv.util.stillwatching.view.StillWatchingView;
import com.evtetec.datg.android.androidtv.util.ttl.view.TimeToLiveView;
import com.evtetec.datg.groot.Oops;
import com.evtetec.datg.groot_old.Log;
import com.evtetec.datg.groot_old.event.VideoEvent;
import com.evtetec.datg.nebula.config.model.Brand;
import com.evtetec.datg.nebula.entitlement.model.PlayManifest;
import com.evtetec.datg.nebula.geo.model.Affiliate;
import com.evtetec.datg.nebula.pluto.LayoutAuthLevel;
import com.evtetec.datg.nebula.pluto.Pluto;
import com.evtetec.datg.nebula.pluto.model.Layout;
import com.evtetec.datg.nebula.pluto.model.LayoutModuleType;
import com.evtetec.datg.nebula.pluto.model.Video;
import com.evtetec.datg.nebula.pluto.model.module.LayoutModule;
import com.evtetec.datg.nebula.pluto.model.module.Schedule;
import com.evtetec.datg.nebula.pluto.model.module.VideoPlayer;
import com.evtetec.datg.nebula.pluto.param.LayoutModuleParams;
import com.evtetec.datg.nebula.presentation.model.Available;
import com.evtetec.datg.novacorps.adobepass.AuthenticationStatus;
import com.evtetec.datg.novacorps.adobepass.ClientlessAuthenticationWorkflow;
import com.evtetec.datg.novacorps.adobepass.ClientlessAuthorizationWorkflow;
import com.evtetec.datg.novacorps.geo.NonLbsGeoWorkflow;
import com.evtetec.datg.novacorps.player.LivePlayerCreation;
import com.evtetec.datg.novacorps.player.PlayerCreationException;
import com.evtetec.datg.novacorps.player.StreamQuality;
import com.evtetec.datg.novacorps.player.factory.MediaPlayer;
import com.evtetec.datg.walkman.TormezoPlayer;
import com.evtetec.datg.walkman.model.Metadata;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import kotlin.Pair;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Receives audio focus changes for the single player it holds, because requestAudioFocus registers
 * this instance as the listener.
 */
public class LiveViewController implements AudioManager.OnAudioFocusChangeListener {

    private static final String TAG = LiveViewController.class.getSimpleName();

    /**
     * How long the rating overlay stays visible, in milliseconds: 15000 ms is 15 seconds.
     */
    private static final int TV_RATING_DISPLAY_DURATION = 15000;

    /**
     * Every injected field stays null until initConfiguration runs inside the constructor, so
     * nothing may read them before that call.
     */
    @Inject
    Application context;

    @Inject
    ScheduleService scheduleService;

    @Inject
    GeoStatusRepository geoStatusRepository;

    @Inject
    DistributorProvider distributorProvider;

    @Inject
    Brand brand;

    @Inject
    ErrorMessageHandler errorMessageHandler;

    @Inject
    Analytics analytics;

    @Inject
    AuthenticationManager authenticationManager;

    private final LiveView liveView;
    private final TvRatingView tvRatingView;
    private final TimeToLiveView ttlView;
    /**
     * Stays null until a layout contains a schedule module, and later content changes refresh the
     * schedule only when it is set. If a layout has several schedule modules, the last one
     * processed wins.
     */
    private String scheduleResource;
    private MediaSession mediaSession;

    private final RelativeLayout closedCaptionContainer;
    private final VideoEventInfo videoEventInfo;
    /**
     * May be null, in which case both audio focus helpers skip the system calls.
     */
    private final AudioManager audioManager;
    private ClosedCaptionController closedCaptionController;
    private final StillWatchingView stillWatchingView;

    LiveControlsView liveControlsView;
    /**
     * The most recently prepared player, released when a different one replaces it and in
     * onDestroy; null before the first prepare completes.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Keeps requestAudioFocus from asking again while focus is held; it is set only when a request
     * is granted and cleared whenever focus is abandoned.
     */
    private boolean hasAudioFocus;

    /**
     * Holds observers tied to a running player and the schedule refreshes they start; onDestroy
     * unsubscribes it.
     */
    CompositeSubscription compositeSubscription;
    /**
     * Holds the layout request, player creation and prepare subscriptions. stop() clears it only
     * when nothing is playing, and clear keeps it usable so a later request can add to it again.
     */
    CompositeSubscription compositePlayerCreationSubscription;
    private Subscription playerCreationSubscription;
    private Subscription mediaPlayerSubscription;
    private Subscription liveLayoutSubscription;

    public LiveViewController(LiveView liveView,
                              LiveControlsView liveControlsView,
                              TvRatingView tvRatingView,
                              StillWatchingView stillWatchingView,
                              TimeToLiveView ttlView,
                              RelativeLayout closedCaptionContainer,
                              VideoEventInfo videoEventInfo,
                              AudioManager audioManager) {
        this.liveView = liveView;
        this.liveControlsView = liveControlsView;
        this.stillWatchingView = stillWatchingView;
        this.tvRatingView = tvRatingView;
        this.ttlView = ttlView;
        this.closedCaptionContainer = closedCaptionContainer;
        this.videoEventInfo = videoEventInfo;
        this.audioManager = audioManager;

        // Injection must come first, because context and errorMessageHandler are used by the next
        // steps of this constructor.
        initConfiguration();

        initializeMediaSession();

        // Both composites are created here, so the later callbacks can add to them without
        // checking for null.
        compositeSubscription = new CompositeSubscription();
        compositePlayerCreationSubscription = new CompositeSubscription();

        // Without a network only the error is shown; the controller is still built and
        // requestLiveLayout can still be called.
        if (!NetworkUtil.isConnected(context)) {
            liveView.showNetworkError(errorMessageHandler.getErrorMessageFor(MessageConfig.INTERNET_CONNECTION_UNAVAILABLE));
        }
    }

    private void initializeMediaSession() {
        String appPackage = "com.evtetec.datg.videoplatforms.android.watchdjr";
        // The session is created with the injected application context rather than the activity.
        mediaSession = new MediaSession(context, appPackage);
        mediaSession.setCallback(new MediaSession.Callback() {
        });

        // The session declares transport control handling and is activated right away, before any
        // player or metadata exists; updatePlaybackState fills in state and metadata later.
        mediaSession.setFlags(MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mediaSession.setActive(true);
    }

    private void initConfiguration() {
        // The cast requires the LiveView implementation to be a Context; any other implementation
        // fails here with ClassCastException.
        AndroidTvApplication.get((Context) liveView).getApplicationComponent().plus(
        new MainActivityModule()).inject(this);
        // Gives the controls view a back reference, so its callbacks can reach this controller.
        liveControlsView.initialize(this);
    }

    /**
     * Publishes a fixed title and bundled images to the media session, not details of the program
     * now airing.
     */
    private void updateMetadata() {
        final MediaMetadata.Builder metadataBuilder = new MediaMetadata.Builder();

        metadataBuilder.putBitmap(MediaMetadata.METADATA_KEY_DISPLAY_ICON,
                                  BitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.recommendation_logo));
        metadataBuilder.putString(MediaMetadata.METADATA_KEY_TITLE, context.getResources().getString(R.string.live_tv_recommendation));
        metadataBuilder.putBitmap(MediaMetadata.METADATA_KEY_ART,
                                  BitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.recommendation_image));
        mediaSession.setMetadata(metadataBuilder.build());
    }

    public void requestLiveLayout() {
        // With no affiliate id nothing is requested and no error is shown, so the screen stays as
        // it is.
        final String affiliateId = geoStatusRepository.getAffiliateId();

        if (affiliateId != null) {

            // The availability list is not read; it only orders the calls, so the layout request
            // starts after availabilities arrive, once for each list emitted. An error in either
            // request goes to onLivePlaybackError.
            liveLayoutSubscription = LivePlayerCreation.requestCurrentAffiliateAvailabilities(context, NonLbsGeoWorkflow.INSTANCE, ClientlessAuthenticationWorkflow.INSTANCE, null)
                    .flatMap(new Func1<List<Pair<Affiliate, Available>>, Observable<Layout>>() {

                        // Built once when this function object is created, so the local time
                        // offset is taken at the moment requestLiveLayout runs, not when the list
                        // arrives.
                        LayoutModuleParams moduleParams = new LayoutModuleParams.Builder(LayoutAuthLevel.GATED)
                                .affiliateId(affiliateId)
                                .offset(GeoStatusUtil.getLocalTime(geoStatusRepository))
                                .build();

                        @Override
                        public Observable<Layout> call(List<Pair<Affiliate, Available>> pairs) {
                            return LivePlayerCreation
                            .requestLiveLayout(LayoutAuthLevel.GATED, moduleParams, affiliateId);
                        }
                    }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Layout>() {
                        @Override
                        public void onCompleted() {
                            Log.debug(TAG, "requestLiveLayout.onCompleted()");
                        }

                        @Override
                        public void onError(Throwable error) {
                            Log.error(TAG, "requestLiveLayout.onError");
                            onLivePlaybackError(error);
                        }

                        @Override
                        public void onNext(Layout layout) {
                            Log.info(TAG, "requestLiveLayout.onNext", layout);
                            // A separate chain pulls out each non-null module and passes it
                            // through renderScheduleIfAvailable. Its errors are only logged, and
                            // it is not added to either composite.
                            Observable.just(layout)
                                    .flatMap(mapModules())
                                    .filter(notNull())
                                            .map(renderScheduleIfAvailable())
                                            .subscribeOn(Schedulers.newThread())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Subscriber<LayoutModule>() {
                                                @Override
                                                public void onCompleted() {
                                                    Log.debug(TAG, "requestLiveLayout.onCompleted()");
                                                }

                                                @Override
                                                public void onError(Throwable er) {
                                                    Log.error(TAG, "requestLiveLayout.onError()", er);
                                                }

                                                @Override
                                                public void onNext(LayoutModule layoutModule) {
                                                    Log.debug(TAG,
                                                              "requestLiveLayout" + ".onNext()");
                                                }
                                            });
                            // Player creation starts right after the module chain is subscribed,
                            // without waiting for it, so the schedule row and the player are set
                            // up side by side.
                            createLivePlayer(layout);
                        }
                    });
            compositePlayerCreationSubscription.add(liveLayoutSubscription);
        }
    }

    /**
     * Predicate that accepts only modules whose type is VIDEO_PLAYER.
     */
    private Func1<LayoutModule, Boolean> onlyVideoPlayerModule() {
        return new Func1<LayoutModule, Boolean>() {
            @Override
            public Boolean call(LayoutModule layoutModule) {
                return LayoutModuleType.VIDEO_PLAYER.equals(layoutModule.getType());
            }
        };
    }

    /**
     * Passes every module through unchanged. A schedule module also adds a row and records its
     * resource, but only when both its type and its class agree.
     */
    private Func1<LayoutModule, LayoutModule> renderScheduleIfAvailable() {
        return new Func1<LayoutModule, LayoutModule>() {
            @Override
            public LayoutModule call(LayoutModule layoutModule) {
                if (LayoutModuleType.SCHEDULE.equals(layoutModule.getType()) && layoutModule instanceof Schedule) {
                    final Schedule schedule = (Schedule) layoutModule;
                    liveControlsView.addScheduleRow(schedule);
                    scheduleResource = schedule.getResource();
                }
                return layoutModule;
            }
        };
    }

    /**
     * Drops null entries from a layout's module list before they reach the schedule step.
     */
    private Func1<LayoutModule, Boolean> notNull() {
        return new Func1<LayoutModule, Boolean>() {
            @Override
            public Boolean call(LayoutModule layoutModule) {
                return layoutModule != null;
            }
        };
    }

    /**
     * Emits each module of the layout one at a time, in list order.
     */
    private Func1<Layout, Observable<LayoutModule>> mapModules() {
        return new Func1<Layout, Observable<LayoutModule>>() {
            @Override
            public Observable<LayoutModule> call(Layout layout) {
                return Observable.from(layout.getModules());
            }
        };
    }

    /**
     * Requests the video player for a module's resource and id under the given affiliate, on a new
     * thread, with results delivered on the main thread.
     */
    private Func1<LayoutModule, Observable<VideoPlayer>> requestVideoPlayer(final String affiliateId) {
        return new Func1<LayoutModule, Observable<VideoPlayer>>() {
            @Override
            public Observable<VideoPlayer> call(LayoutModule layoutModule) {
                return Pluto.requestVideoPlayer(layoutModule.getResource(), layoutModule.getId(), affiliateId).subscribeOn(
                Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    private void createLivePlayer(Layout layout) {
        // Each call builds a new player backend at medium quality for the given layout. Creation
        // errors go to onLivePlaybackError.
        playerCreationSubscription = LivePlayerCreation.live((Context) liveView, layout, new TormezoPlayer(), NonLbsGeoWorkflow.INSTANCE, ClientlessAuthorizationWorkflow.INSTANCE, brand, StreamQuality.MEDIUM).subscribeOn(
        Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<MediaPlayer>() {
                @Override
                public void onCompleted() {
                    Log.debug(TAG, "createLivePlayer.onCompleted()");
                }

                @Override
                public void onError(Throwable error) {
                    Log.error(TAG, "createLivePlayer.onError");
                    onLivePlaybackError(error);
                }

                @Override
                public void onNext(MediaPlayer player) {
                    Log.info(TAG, "PlayerCreation.live.onNext: " + player);
                    analytics.videoEvents().onLivePlayerAppeared();
                    // The three player observers are added to compositeSubscription before
                    // playback starts, so onDestroy tears them down together.
                    Subscription cc = player.contentChangedObserver().subscribe(contentChanged());
                    Subscription authUpdate = player.authorizationUpdatedObserver().subscribe(new Subscriber<PlayManifest>() {
                        @Override
                        public void onCompleted() {
                            Log.debug(TAG, "authorizationUpdatedObserver.onCompleted");
                        }

                        @Override
                        public void onError(Throwable error) {
                            Log.error(TAG, "authorizationUpdatedObserver.onError");
                            // Authorization updates are only logged, but a failure of that stream
                            // is reported as a playback error.
                            onLivePlaybackError(error);

                        }

                        @Override
                        public void onNext(PlayManifest playManifest) {
                            Log.info(TAG, "authorizationUpdatedObserver.onNext", playManifest);
                        }
                    });
                    Subscription error = player.errorObserver().subscribe(new Subscriber<Pair<Integer, Integer>>() {
                        @Override
                        public void onCompleted() {
                            Log.debug(TAG, "errorObserver.onCompleted");
                        }

                        @Override
                        public void onError(Throwable error) {
                            Log.error(TAG, "errorObserver.onError");
                            onLivePlaybackError(error);
                        }

                        @Override
                        public void onNext(Pair<Integer, Integer> integerIntegerPair) {
                            Log.debug(TAG, "errorObserver.onNext");
                            // Any pair from the error stream shows the network error text,
                            // whatever the two integers hold.
                            liveView.showNetworkError(errorMessageHandler.getErrorMessageFor(MessageConfig.INTERNET_CONNECTION_UNAVAILABLE));
                        }
                    });
                    compositeSubscription.add(authUpdate);
                    compositeSubscription.add(cc);
                    compositeSubscription.add(error);
                    // Playback starts only after the observers are attached, so content changes
                    // and errors raised during prepare are already watched.
                    playLive(player);
                }
            });
        compositePlayerCreationSubscription.add(playerCreationSubscription);
    }

    /**
     * Each content change (for example a new program on the live stream) prompts the
     * still-watching dialog and reloads the schedule row.
     */
    private Subscriber<Metadata> contentChanged() {

        return new Subscriber<Metadata>() {
            @Override
            public void onCompleted() {
                Log.debug(TAG, "contentChanged.onCompleted");
            }

            @Override
            public void onError(Throwable throwable) {
                // A failure in the content stream is only logged and does not show an error to the
                // viewer.
                Log.error(TAG, throwable.getMessage(), throwable);
            }

            @Override
            public void onNext(Metadata metadata) {
                Log.info(TAG, "contentChanged.onNext: " + metadata);
                if (stillWatchingView != null) {
                    stillWatchingView.showStillWatchingDialog();
                }
                if (scheduleResource != null) {
                    // The refresh goes into compositeSubscription, so one still running is
                    // cancelled along with the player observers in onDestroy.
                    compositeSubscription.add(updateSchedule());
                }
            }
        };
    }

    /**
     * The local time offset goes with the affiliate id. scheduleResource stays null until a
     * schedule module has been seen in a layout.
     */
    private Subscription updateSchedule() {
        // Despite its name, client holds the local time offset and provider holds the affiliate
        // id, in the order requestSchedule takes them.
        String client = GeoStatusUtil.getLocalTime(geoStatusRepository);
        String provider = GeoStatusUtil.getAffiliateId(geoStatusRepository);
        Date now = new Date();
        // The requested window is derived from the current time through ScheduleUtil's start and
        // end helpers.
        return scheduleService.requestSchedule(scheduleResource,
                                               ScheduleUtil.getStartTime(now),
                                               ScheduleUtil.getEndTime(now),
                                               client,
                                               provider)
                .subscribe(new Subscriber<Schedule>() {
                    @Override
                    public void onCompleted() {
                        Log.debug(TAG, "updateSchedule.onCompleted");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.error(TAG, throwable.getMessage(), throwable);
                    }

                    @Override
                    public void onNext(Schedule schedule) {
                        Log.info(TAG, "requestSchedule.onNext", schedule);
                        if (schedule != null) {
                            liveControlsView.updateScheduleRow(schedule);

                            if (schedule.getCurrentVideo() != null) {

                                Video childVideo = schedule.getCurrentVideo();

                                if (childVideo != null) {

                                    String tvRating = "";
                                    // getRating() is assumed non-null here; a null rating value or
                                    // null descriptors fall back to empty strings before they
                                    // reach the view.
                                    String rating = childVideo.getRating().getValue();
                                    if (rating != null) {
                                        tvRating = childVideo.getRating().getValue();
                                    }

                                    String descriptors = "";
                                    if (childVideo.getRating().getDescriptors() != null) {
                                        descriptors = childVideo.getRating().getDescriptors();
                                    }

                                    tvRatingView.setRating(tvRating, descriptors);

                                }
                                // Runs whenever the schedule has a current video;
                                // showTvRatingIfReady shows the overlay only if the view reports
                                // its rating as set.
                                showTvRatingIfReady();
                            }
                        }
                    }
                });
    }

    private void showTvRatingIfReady() {
        // Each call posts its own hide. For example, shown at 0 s and again at 10 s, the first
        // runnable still hides the view at 15 s, only 5 seconds after the second display.
        if (tvRatingView != null && tvRatingView.isSet()) {
            tvRatingView.setVisibility(View.VISIBLE);
            tvRatingView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tvRatingView.setVisibility(View.GONE);
                }
            }, TV_RATING_DISPLAY_DURATION);
        }
    }

    private void playLive(final MediaPlayer player) {
        if (player != null) {
            // The display surface is attached before prepare, so the prepared player has somewhere
            // to render.
            liveView.setDisplay(player);

            mediaPlayerSubscription = player.prepare().subscribe(new Subscriber<MediaPlayer>() {
                @Override
                public void onCompleted() {
                    Log.debug(TAG, "playLive.onCompleted()");
                }

                @Override
                public void onError(Throwable error) {
                    Log.error(TAG, "playLive.onError");
                    onLivePlaybackError(error);
                }

                @Override
                public void onNext(MediaPlayer mp) {
                    Log.info(TAG, "playLive.onNext: " + mp);
                    // Only one player is held at a time: a different prepared player releases the
                    // previous one, while the same instance prepared again is kept.
                    if (mediaPlayer != null && mediaPlayer != mp) {
                        mediaPlayer.release();
                    }
                    // The field must be assigned before requestAudioFocus, which does nothing
                    // while mediaPlayer is null.
                    mediaPlayer = mp;
                    requestAudioFocus();
                    // Playback starts even if focus was denied; hasAudioFocus then stays false.
                    mp.start();
                    mp.setScreenOnWhilePlaying(true);
                    liveView.hideProgressBar();
                    stillWatchingView.startTimer();
                    // A new caption controller is built for each prepared player, so the caption
                    // menu and state checks refer to the current one.
                    closedCaptionController =
                    new ClosedCaptionController(liveView.getActivity(), mp, true, closedCaptionContainer, videoEventInfo,
                                                null);
                    analytics.videoEvents().onLiveStreamStarted(videoEventInfo);
                    // Pushes the playback actions and metadata to the media session only once a
                    // stream has actually started.
                    updatePlaybackState();
                }
            });
            compositePlayerCreationSubscription.add(mediaPlayerSubscription);
        }
    }

    private void onLivePlaybackError(Throwable error) {
        Log.error(TAG, "Live Playback error ", error);
        // The generic message and default element error are kept unless the exception type selects
        // something more specific.
        String errorText = context.getString(R.string.error_fragment_message);
        ElementError elementError = ElementError.DEFAULT;

        if (error instanceof PlayerCreationException) {
            PlayerCreationException pce = (PlayerCreationException) error;
            // An expired authentication signs the user out and opens the time-to-live dialog in
            // place of an error, then returns early so showError is not called.
            if (isExpired(pce.getType())) {
                Log.info(TAG,
                         "authentication expired. sign out " + "to update authentication status and show ttl  message");
                authenticationManager.signOut().subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        Log.debug(TAG, "TTL expired, sign out completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.error(TAG, "TTL expired, sign out error", e);
                    }

                    @Override
                    public void onNext(Boolean success) {
                        Log.info(TAG, "TTL expired, signOut.onNext", success);
                        // The dialog appears only when sign-out emits a value; if sign-out fails,
                        // only a log entry is written and the user sees nothing.
                        ttlView.showTimeToLiveDialog(ActivationViewController.DestinationScreen.LiveTV, null, null);
                    }
                });
                return;
            }
            if (isAuthNOrAuthZError(pce.getType())) {
                AuthenticationStatus authStatus = authenticationManager.getLatestAuthenticatedStatus();
                errorText = getErrorMessage(authStatus, pce);
                elementError = getElementError(pce.getType());
            }

            // This check runs after the auth check, so a type matching both would end with the geo
            // message.
            if (isGeoError(pce.getType())) {
                errorText = errorMessageHandler.getErrorMessageFor(MessageConfig.PLAYBACK_LIVE_GEO_ERROR);
                elementError = getElementError(pce.getType());
            }
        }

        String instrumentationCode = null;
        // The instrumentation code is read from any Oops, whether or not it is also a
        // PlayerCreationException, and is null otherwise.
        if (error instanceof Oops) {
            instrumentationCode = ((Oops) error).instrumentationCode();
        }
        showError(errorText, elementError, instrumentationCode);
    }

    /**
     * False until a player has been prepared.
     */
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * Unsubscribes only the player observers, then releases the player and the media session; the
     * session cannot be reused, so the controller should not be used after this.
     */
    public void onDestroy() {
        if (compositeSubscription != null && !compositeSubscription.isUnsubscribed()) {
            compositeSubscription.unsubscribe();
        }

        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaSession.release();
    }

    /**
     * Returns the logo URL for the affiliate the geo repository currently holds.
     */
    public String getAffiliateLogo() {
        return GeoStatusUtil.getAffiliateLogoUrl(geoStatusRepository);
    }

    /**
     * Does nothing until the first player has been prepared and its caption controller exists.
     */
    public void showClosedCaptionMenu() {
        if (closedCaptionController != null) {
            closedCaptionController.displayClosedCaptionMainDialog();
        }
    }

    /**
     * Only actions of type ClosedCaptioningAction open the caption menu; null and all other actions are ignored.
     */
    public void handleActionClick(Action action) {
        if (action != null) {
            // The click goes through liveControlsView rather than straight to
            // showClosedCaptionMenu here.
            if (action instanceof PlaybackControlsRow.ClosedCaptioningAction && liveControlsView != null) {
                liveControlsView.showClosedCaptionMenu();
            }
        }
    }

    /**
     * Returns false, leaving the event unconsumed, when there is no controls view.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return (liveControlsView != null)
        ? liveControlsView.onKeyDown(keyCode, event)
        : false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return (liveControlsView != null)
        ? liveControlsView.onKeyUp(keyCode, event)
        : false;
    }

    /**
     * False until a caption controller exists, then it reports that controller's own setting.
     */
    public boolean isClosedCaptionEnabled() {
        return (closedCaptionController != null && closedCaptionController.isClosedCaptionEnabled());
    }

    private void showError(String errorText, ElementError elementError, String instrumentationCode) {
        liveView.showError(errorText, elementError, instrumentationCode);
    }

    private boolean isAuthNOrAuthZError(PlayerCreationException.Type type) {
        return ErrorHelper.isAuthNOrAuthZError(type);
    }

    /**
     * True only for AUTHENTICATION_EXPIRED; a null type gives false, since equals is called on the
     * constant.
     */
    private boolean isExpired(PlayerCreationException.Type type) {
        return (
        PlayerCreationException.Type.AUTHENTICATION_EXPIRED.equals(type));
    }

    private ElementError getElementError(PlayerCreationException.Type type) {
        return ErrorHelper.getElementErrorFrom(type);
    }

    private boolean isGeoError(PlayerCreationException.Type type) {
        return ErrorHelper.isGeoError(type);
    }

    /**
     * NOT_AUTHORIZED always uses the generic authorization text, even when the exception has a
     * message. Other types use a text naming the user's distributor.
     */
    private String getErrorMessage(AuthenticationStatus authStatus, PlayerCreationException pce) {
        String errorMessage;
        if (PlayerCreationException.Type.NOT_AUTHORIZED.equals(pce.getType())) {
            errorMessage = errorMessageHandler.getAuthZPlaybackError();
        } else {
            String mvpdId = AuthenticationUtil.getMvpdIdFrom(authStatus);
            String distributorName = distributorProvider.getDistributorName(mvpdId);
            errorMessage = errorMessageHandler.getPlaybackLiveAuthNOrAuthZErrorFor(distributorName);
        }

        return errorMessage;
    }

    /**
     * A playing player is stopped and its subscriptions are kept. If nothing is playing, pending
     * layout, creation and prepare work is cancelled. Audio focus is abandoned in both cases.
     */
    public void stop() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        } else if (compositePlayerCreationSubscription != null && !compositePlayerCreationSubscription.isUnsubscribed()) {
            compositePlayerCreationSubscription.clear();
        }
        abandonAudioFocus();
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // With no prepared player every change is ignored.
        if (mediaPlayer != null) {
            switch (focusChange) {
                // All three gain kinds resume playback, whether or not it was paused.
                case AudioManager.AUDIOFOCUS_GAIN:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                    mediaPlayer.start();
                    break;

                case AudioManager.AUDIOFOCUS_LOSS:
                    // Permanent loss gives focus up, so a later start has to request it again
                    // through requestAudioFocus.
                    abandonAudioFocus();
                    mediaPlayer.pause();
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                    break;

                // A duck request is ignored, so playback continues unchanged.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    break;

                default:
                    break;
            }
        }
    }

    private void abandonAudioFocus() {
        // The flag is cleared before the system call, so the next requestAudioFocus will ask
        // again.
        hasAudioFocus = false;
        if (audioManager != null) {
            audioManager.abandonAudioFocus(this);
        }
    }

    private void requestAudioFocus() {
        if (!hasAudioFocus && audioManager != null && mediaPlayer != null) {
            // Requests permanent focus on the music stream; the flag is set only when the request
            // is granted.
            int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                hasAudioFocus = true;
            }
        }
    }

    /**
     * Only the action bitmask is set on the built state.
     */
    private PlaybackState buildPlaybackState() {
        return new PlaybackState.Builder().setActions(getAvailableActions()).build();
    }

    private void updatePlaybackState() {
        mediaSession.setPlaybackState(buildPlaybackState());
        updateMetadata();
    }

    private long getAvailableActions() {
        // Specify the transport controls that this mediaSession can
        // handle.
        long actions = PlaybackState.ACTION_PLAY
                | PlaybackState.ACTION_PLAY_FROM_MEDIA_ID
                | PlaybackState.ACTION_PLAY_FROM_SEARCH;

        return actions;
    }

    /**
     * Sends a page event with a null first argument, a true flag, general click initiation and the
     * fixed label "manual".
     */
    public void ayswInFocusEvent() {
        analytics.pageEvents()
                .sendAyswInFocusEvent(null, true, VideoEvent.InitiationType.GENERAL_CLICK, "manual");
    }

    /**
     * Passes the selected option through unchanged, with the same fixed arguments as
     * ayswInFocusEvent.
     */
    public void ayswOptionSelectedEvent(String option) {
        analytics.pageEvents()
                .sendAyswOptionSelectedEvent(null, true, option, VideoEvent.InitiationType.GENERAL_CLICK, "manual");
    }
}
