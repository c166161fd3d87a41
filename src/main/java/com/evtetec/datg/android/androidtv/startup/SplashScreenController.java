/*
 * Drives the startup screen. The constructor injects the dependencies; initializeStartupFlow hands
 * the StartupView to StartupManager and reports Amazon capabilities with the current login state.
 * startUpFinished then requests the browse lane menu, whose result comes back through the
 * BrowseLaneHelper.Delegate callbacks and goes either to the view or to an error screen. A
 * deeplink in the launch intent is resolved off the main thread into a VideoPlayer and opened on
 * top of MainActivity. The controller also builds the provider logo URL and opens the store page.
 */
package com.evtetec.datg.android.androidtv.startup;

import android.app.Activity;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.evtetec.datg.android.androidtv.AndroidTvApplication;
import com.evtetec.datg.android.androidtv.MainActivity;
import com.evtetec.datg.android.androidtv.auth.AuthenticationManager;
import com.evtetec.datg.android.androidtv.auth.DistributorProvider;
import com.evtetec.datg.android.androidtv.auth.repository.AuthenticationRepository;
import com.evtetec.datg.android.androidtv.auth.util.AuthenticationUtil;
import com.evtetec.datg.android.androidtv.config.ConfigurationManagerUtil;
import com.evtetec.datg.android.androidtv.config.ErrorMessageHandler;
import com.evtetec.datg.android.androidtv.config.MessageConfig;
import com.evtetec.datg.android.androidtv.deeplinking.DeeplinkHandler;
import com.evtetec.datg.android.androidtv.di.module.MainActivityModule;
import com.evtetec.datg.android.androidtv.error.ErrorScreenHelper;
import com.evtetec.datg.android.androidtv.home.BrowseLaneHelper;
import com.evtetec.datg.android.androidtv.home.service.BrowseLaneService;
import com.evtetec.datg.android.androidtv.startup.exceptions.ConnectivityException;
import com.evtetec.datg.android.androidtv.startup.exceptions.StartupException;
import com.evtetec.datg.android.androidtv.util.event.AppEventHandler;
import com.evtetec.datg.android.androidtv.util.event.VideoEventInfo;
import com.evtetec.datg.android.androidtv.videoplayer.view.VideoPlayerActivity;
import com.evtetec.datg.groot.InstrumentationCode.Component;
import com.evtetec.datg.groot.InstrumentationCode.Element;
import com.evtetec.datg.groot.InstrumentationCode.ErrorCode;
import com.evtetec.datg.groot.Oops;
import com.evtetec.datg.groot_old.event.VideoEvent;
import com.evtetec.datg.nebula.config.ConfigurationManager;
import com.evtetec.datg.nebula.pluto.model.Layout;
import com.evtetec.datg.nebula.pluto.model.Video;
import com.evtetec.datg.nebula.pluto.model.module.VideoPlayer;
import com.evtetec.datg.novacorps.adobepass.AuthenticationStatus;
import com.evtetec.datg.novacorps.adobepass.models.Authentication;

import javax.inject.Inject;

import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SplashScreenController implements BrowseLaneHelper.Delegate {

    private static final String TAG = "SplashScreenController";

    @Inject BrowseLaneHelper browseLaneHelper;
    @Inject BrowseLaneService browseLaneService;
    @Inject StartupManager startupManager;
    @Inject AuthenticationManager authenticationManager;
    @Inject AuthenticationRepository authenticationRepository;
    @Inject DistributorProvider distributorProvider;
    @Inject ErrorMessageHandler errorMessageHandler;
    @Inject AppEventHandler appEventHandler;
    @Inject DeeplinkHandler deeplinkHandler;

    private StartupView view;

    private Context context;

    public SplashScreenController(Context context, StartupView startupView) {
        this.context = context;
        this.view = startupView;
        // Injection runs in the constructor, so every injected field is set before any public
        // method can be called.
        initConfiguration();
    }

    public String getProviderLogoUrl() {
        // Empty string, never null, when there is no logo: for an absent or unauthenticated
        // status, a missing Authentication, or a missing MVPD.
        String logoUrl = "";

        AuthenticationStatus authenticationStatus = authenticationRepository.latestAuthenticatedStatus();
        // The NOT_AUTHENTICATED sentinel is compared with equals, so any status equal to it counts
        // as logged out.
        if (authenticationStatus != null && !AuthenticationManager.NOT_AUTHENTICATED.equals(authenticationStatus)) {
            Authentication authentication = authenticationStatus.getAuthentication();
            if (authentication != null) {
                String mvpd = authentication.getMvpd();
                if (mvpd != null) {
                    logoUrl = distributorProvider.getDistributorLogo(mvpd);
                }
            }
        }

        return logoUrl;
    }

    private void initConfiguration() {
        AndroidTvApplication application = AndroidTvApplication.get(context);
        // A subcomponent built with MainActivityModule supplies the objects injected into this
        // controller.
        application.getApplicationComponent()
                .plus(new MainActivityModule())
                .inject(this);
    }

    public void initializeStartupFlow() {
        // The view is set before the flow starts, so StartupManager has somewhere to report
        // progress and errors.
        startupManager.setView(view);
        startupManager.initializeStartupFlow();

        // The login state comes from authenticationManager here, while getProviderLogoUrl reads
        // authenticationRepository.
        boolean isAuthenticated = AuthenticationUtil.isAuthenticated(authenticationManager.getLatestAuthenticatedStatus());
        deeplinkHandler.sendAmazonCapabilities(context, isAuthenticated);
    }

    public void startUpFinished() {
        // Asks for the configured initial number of home items. The answer arrives later in
        // onMenuLoaded or onErrorLoadingMenu.
        int startupItemCount = ConfigurationManagerUtil.getHomeViewInitialSize();
        browseLaneHelper.requestBrowseLaneMenu(this, startupItemCount);
        appEventHandler.sendAppLaunchedEvent();
    }

    public void setupDeeplinkPlayback(final Activity activity, Intent intent) {
        Uri uri = intent.getData();
        // Without intent data, or before configuration is loaded, the method returns and nothing
        // is subscribed.
        if (uri != null && ConfigurationManager.isConfigured()) {
                deeplinkHandler.handleVideoDeeplink(uri)
                    .onErrorResumeNext(new Func1<Throwable, Single<? extends VideoPlayer>>() {
                        @Override
                        public Single<? extends VideoPlayer> call(Throwable throwable) {
                            if (throwable instanceof Oops) {
                                return Single.error(throwable);
                            }

                            return Single.error(new Oops("Bad video request", throwable, null, null, null));
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleSubscriber<VideoPlayer>() {
                        @Override
                        public void onSuccess(VideoPlayer videoPlayer) {
                            navigateToVideoPlayer(activity, videoPlayer.getVideo());
                        }

                        @Override
                        public void onError(Throwable error) {
                            if (error instanceof Oops) {
                                Oops oops = (Oops)error;
                                Log.d(TAG, "Error: " + error);
                                // Component, element and error code are overwritten with defaults
                                // before instrumentationCode is read, so every deeplink failure
                                // shows the same code.
                                oops.setComponent(Component.DEFAULT);
                                oops.setElement(Element.APP);
                                oops.setErrorCode(ErrorCode.DEFAULT);
                                new ErrorScreenHelper.Builder()
                                        .defaultStartupErrorScreen(activity)
                                        .errorCode(oops.instrumentationCode())
                                        .errorMessage(errorMessageHandler.getErrorMessageFor(MessageConfig.DEEPLINK_MEDIA_NOT_AVAILABLE))
                                        .build().showErrorScreen();
                            }
                        }
                    });
        }
    }

    public void navigateToVideoPlayer(Activity activity, Video video) {
        // The extras are read back by key, so "PLAY_EXTRA" and "videoEventInfo" must stay in step
        // with the receiving activity.
        Intent videoPlayerIntent = new Intent(activity, VideoPlayerActivity.class);
        VideoEventInfo videoEventInfo = new VideoEventInfo();
        videoEventInfo.setInitiationType(VideoEvent.InitiationType.DEEPLINK);
        videoPlayerIntent.putExtra("PLAY_EXTRA", video);
        videoPlayerIntent.putExtra("videoEventInfo", videoEventInfo);

        // The synthetic stack puts MainActivity under the player, so backing out of the player
        // lands on the home screen instead of leaving the app.
        TaskStackBuilder.create(context)
                .addNextIntent(new Intent(context, MainActivity.class))
                .addNextIntent(videoPlayerIntent)
                .startActivities();

        // Finishing the launching activity keeps the splash screen out of the back stack.
        activity.finish();

        // The deeplink initiation type string is passed for both of those arguments, with an empty
        // last argument.
        appEventHandler.sendVodLaunchedEvent(context,
                video,
                videoEventInfo.getStringFromInitiationType(),
                videoEventInfo.getStringFromInitiationType(),
                "");
    }

    @Override
    public void onMenuLoaded(Layout layout, AuthenticationStatus authenticationStatus) {
        // Only the layout is forwarded; the authentication status is dropped.
        view.onMenuLoaded(layout);
    }

    @Override
    public void onErrorLoadingMenu(Throwable ex) {
        handleError(ex);
    }

    /**
     * A StartupException shows its own message; any other throwable, such as a server error from
     * the menu request, is shown as a connectivity failure.
     */
    private void handleError(Throwable ex) {
        if (ex instanceof StartupException) {
            StartupException startupException = (StartupException) ex;
            startErrorScreen(startupException);
        } else { // Handling server errors from menu/layout
            StartupException startupException = new ConnectivityException(errorMessageHandler);
            startErrorScreen(startupException);
        }
    }

    private void startErrorScreen(StartupException startupException) {
        // The view can be null, so the error is silently dropped in that case.
        if (view != null) {
            view.startErrorScreen(startupException.getErrorMessage());
        }
    }

    public void goToMarketPlace() {
        // Opens the configured store link with ACTION_VIEW, letting the system pick the app that
        // handles it.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ConfigurationManagerUtil.getStoreLink(context))));
    }
}
