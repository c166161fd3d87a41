/*
 * Runs the app's startup sequence as a single RxJava 1 chain and reports its outcome to a
 * StartupView. The chain loads configuration if there is a connection, then checks for updates and
 * initializes authentication, messages, instrumentation and the advertising id. After that it
 * checks geo, profile and authentication, requests distributors and stores them, and loads video
 * progress. The steps run on the io scheduler and results arrive on the main thread. Geo, profile
 * and init failures that are not StartupExceptions are absorbed so that the distributor steps
 * still run. The view is used without a null check in several callbacks, so setView should be
 * called before initializeStartupFlow.
 */
package com.evtetec.datg.android.androidtv.startup;

import android.content.Context;

import com.evtetec.datg.android.androidtv.auth.AuthenticationManager;
import com.evtetec.datg.android.androidtv.auth.DistributorProvider;
import com.evtetec.datg.android.androidtv.auth.util.AuthenticationUtil;
import com.evtetec.datg.android.androidtv.config.AdvertisingIdProvider;
import com.evtetec.datg.android.androidtv.config.ConfigurationManagerUtil;
import com.evtetec.datg.android.androidtv.config.ErrorMessageHandler;
import com.evtetec.datg.android.androidtv.config.InstrumentationInitializer;
import com.evtetec.datg.android.androidtv.config.MessageRepository;
import com.evtetec.datg.android.androidtv.geo.repository.GeoStatusRepository;
import com.evtetec.datg.android.androidtv.startup.exceptions.ConfigFileException;
import com.evtetec.datg.android.androidtv.startup.exceptions.ConnectivityException;
import com.evtetec.datg.android.androidtv.startup.exceptions.NoInternetException;
import com.evtetec.datg.android.androidtv.startup.exceptions.StartupException;
import com.evtetec.datg.android.androidtv.util.GrootUtil;
import com.evtetec.datg.android.androidtv.util.NetworkUtil;
import com.evtetec.datg.android.androidtv.util.StringUtil;
import com.evtetec.datg.android.androidtv.videoplayer.helper.VideoPlayerHistoryManager;
import com.evtetec.datg.groot_old.Log;
import com.evtetec.datg.kyln.KylnInternalStorage;
import com.evtetec.datg.nebula.config.ConfigurationManager;
import com.evtetec.datg.nebula.config.model.Brand;
import com.evtetec.datg.nebula.presentation.model.Distributor;
import com.evtetec.datg.nebula.presentation.param.DistributorParams;
import com.evtetec.datg.nebula.profile.model.UserProfile;
import com.evtetec.datg.novacorps.adobepass.AuthenticationStatus;
import com.evtetec.datg.novacorps.adobepass.ClientlessAuthenticationWorkflow;
import com.evtetec.datg.novacorps.geo.GeoStatus;
import com.evtetec.datg.novacorps.geo.NonLbsGeoWorkflow;
import com.evtetec.datg.novacorps.startup.Startup;
import com.evtetec.datg.rocket.Response;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.CompositeException;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@SuppressWarnings({"PMD.GodClass"})
public class StartupManager {

    // Storage key for the distributor list written in the distributors step.
    public static final String GLOBAL_DISTRIBUTORS = "global_distributors";

    private static final String TAG = "StartupManager";

    private Brand brand;
    private Context context;
    private ErrorMessageHandler errorMessageHandler;
    private GeoStatusRepository geoStatusRepository;
    private StartupView view;
    private String configUrl;
    private AdvertisingIdProvider advertisingIdProvider;
    private InstrumentationInitializer instrumentationInitializer;
    private KylnInternalStorage storage;
    private DistributorProvider distributorProvider;
    private MessageRepository messageRepository;
    private VideoPlayerHistoryManager videoPlayerHistoryManager;
    private AuthenticationManager authenticationManager;

    public StartupManager(Context context,
                          GeoStatusRepository geoStatusRepository,
                          String configUrl,
                          Brand brand,
                          ErrorMessageHandler errorMessageHandler,
                          AuthenticationManager authenticationManager,
                          DistributorProvider distributorProvider,
                          MessageRepository messageRepository,
                          InstrumentationInitializer instrumentationInitializer,
                          AdvertisingIdProvider advertisingIdProvider,
                          VideoPlayerHistoryManager videoPlayerHistoryManager) {
        this.context = context;
        this.geoStatusRepository = geoStatusRepository;
        this.configUrl = configUrl;
        this.brand = brand;
        this.errorMessageHandler = errorMessageHandler;
        this.distributorProvider = distributorProvider;
        this.authenticationManager = authenticationManager;
        this.messageRepository = messageRepository;
        this.instrumentationInitializer = instrumentationInitializer;
        this.advertisingIdProvider = advertisingIdProvider;
        this.videoPlayerHistoryManager = videoPlayerHistoryManager;
        // Storage is created here from a fixed name and the context; the flow writes the
        // distributor list into it.
        storage = new KylnInternalStorage(".datg_preference", context);
    }

    /**
     * Startup sequence
     */
    public void initializeStartupFlow() {
      // This catch only covers exceptions thrown while the chain is built and subscribed on the
      // calling thread. Because of subscribeOn(io), failures inside the steps go to onError
      // instead.
      try {
	    // Observable.just evaluates its argument immediately, so connectivity is sampled once, on
	    // the calling thread, before subscribeOn moves any work to io.
	    Observable.just(NetworkUtil.isConnected(context))
                .flatMap(new Func1<Boolean, Observable<? extends Response>>() {
                    @Override
                    public Observable<? extends Response> call(Boolean hasConnection) {
                        return hasConnection ?
                                Startup.initializeConfig(configUrl,
                                        brand,
                                        GrootUtil.getDeviceID(context.getResources()),
                                        "3.25.0.472",
                                        context) :
                                Observable.error(new NoInternetException(errorMessageHandler));
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends Response>>() {
                    @Override
                    public Observable<? extends Response> call(Throwable throwable) {
                        // This handler covers only the connectivity and config steps. A
                        // StartupException is passed on unchanged, and any other error is replaced
                        // by a ConfigFileException, which drops the original cause.
                        Log.error(TAG, "Error on initializeConfig");
                        return throwable instanceof StartupException ?
                                Observable.error(throwable) :
                                Observable.error(new ConfigFileException(errorMessageHandler));
                    }
                })
                .flatMap(new Func1<Response, Observable<Pair<Boolean, Boolean>>>() {
                    @Override
                    public Observable<Pair<Boolean, Boolean>> call(Response response) {
                        // The config Response is ignored; its arrival only lets the update check
                        // start.
                        return Startup.isUpdateAvailable(context);
                    }
                })
                .flatMap(new Func1<Pair<Boolean, Boolean>, Observable<GeoStatus>>() {
                    @Override
                    public Observable<GeoStatus> call(Pair<Boolean, Boolean> updateInfo) {
                        final Pair<Boolean, Boolean> update = updateInfo;
                        // The view calls are posted to the main thread because this step runs on
                        // io, and they do not stop the chain. The second pair value means a forced
                        // update and wins over the first: (true, true) shows only the force update
                        // screen, and (false, false) shows nothing.
                        AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                            @Override
                            public void call() {
                                if (update.getSecond()) {
                                    view.showForceUpdateScreen();
                                } else if (update.getFirst()) {
                                    view.showOptionalUpdateScreen();
                                }
                            }
                        });

                        // Runs only after the config step has emitted, so the auth URL and other
                        // settings read by these init calls come from the loaded configuration.
                        configureAuthenticationManager();

                        messageRepository.init();
                        instrumentationInitializer.initialize();
                        advertisingIdProvider.fetch();

                        return Startup.checkGeo(context, NonLbsGeoWorkflow.INSTANCE);
                    }
                })
                .flatMap(new Func1<GeoStatus, Observable<GeoStatus>>() {
                    @Override
                    public Observable<GeoStatus> call(final GeoStatus geoStatus) {
                        // The profile check only acts as a gate. Its JWT is discarded and the
                        // earlier geoStatus is emitted again, while an error from it reaches the
                        // handler below just as a geo error would.
                        return Startup.checkProfile(context)
                                .map(new Func1<String, GeoStatus>() {
                                    @Override
                                    public GeoStatus call(String jwt) {
                                        return geoStatus;
                                    }
                                });
                    }
                })
                .map(new Func1<GeoStatus, StartupGeoStatus>() {
                    @Override
                    public StartupGeoStatus call(GeoStatus geoStatus) {
                        return new StartupGeoStatus(geoStatus, false);
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends StartupGeoStatus>>() {
                    @Override
                    public Observable<? extends StartupGeoStatus> call(Throwable throwable) {
                        /* Validate GeoStatus and Profile errors */
                        Observable<? extends StartupGeoStatus> startupGeoStatus;
                        // This handler sits after the update check, the init calls, geo and
                        // profile, so it also catches their failures. A StartupException skips
                        // ahead to onError. Anything else becomes (null, true), so authentication
                        // and distributors are still attempted.
                        if (throwable instanceof StartupException) {
                            startupGeoStatus = Observable.error(throwable);
                        } else {
                            /*If we fail to reach GEO or Profile, we will still attempt to signin and get distributors*/
                            Log.error(TAG, "Error on geo or Profile call " + throwable.getCause());
                            startupGeoStatus = Observable.just(new StartupGeoStatus(null, true));
                        }
                        return startupGeoStatus;
                    }
                })
                .flatMap(new Func1<StartupGeoStatus, Observable<AuthenticationStatus>>() {
                    @Override
                    public Observable<AuthenticationStatus> call(StartupGeoStatus startupGeoStatus) {
                        // Geo is saved only when there was no error and the geo carries a server
                        // time. An out-of-country result is only logged and does not stop startup.
                        if (!startupGeoStatus.hasError()) {
                            GeoStatus geoStatus = startupGeoStatus.getGeoStatus();
                            if (geoStatus != null) {
                                if (geoStatus.getGeo() != null && !geoStatus.getGeo().isUserAllowed()) {
                                    Log.debug(TAG, "call() called with: geoStatus = [" + geoStatus + "]");
                                    Log.info(TAG, "User out of country");
                                }
                                if (geoStatus.getGeo() != null && geoStatus.getGeo().getServerTime() != null) {
                                    geoStatusRepository.saveGeoStatus(geoStatus);
                                }
                            }
                        }
                        // The authentication check runs whether or not geo succeeded.
                        return Startup.checkAuthN(context, ClientlessAuthenticationWorkflow.INSTANCE);
                    }
                })
                .flatMap(new Func1<AuthenticationStatus, Observable<List<Distributor>>>() {
                    @Override
                    public Observable<List<Distributor>> call(AuthenticationStatus authenticationStatus) {
                        // The status is stored only when it is authenticated or expired; other
                        // statuses leave the manager as it was.
                        if (AuthenticationUtil.isAuthenticatedOrExpired(authenticationStatus)) {
                            authenticationManager.saveStatus(authenticationStatus);
                        }

                        // Brand, device and the literal "-1" affiliate and tier values are the
                        // only request parameters.
                        DistributorParams distributorParams = new DistributorParams();
                        distributorParams.setBrandId(brand.getLegacyId());
                        distributorParams.setDeviceId(ConfigurationManager.getDevice());
                        distributorParams.setAffiliate("-1");
                        distributorParams.setTier("-1");

                        return Startup.requestDistributors(distributorParams);
                    }
                })
                .flatMap(new Func1<List<Distributor>, Observable<UserProfile>>() {
                    @Override
                    public Observable<UserProfile> call(final List<Distributor> distributors) {
                        Log.debug(TAG, "call() called with: distributors = [" + distributors + "]");

                        // The status from the previous step is not in scope here, so the latest
                        // authenticated one is read back from the manager. Distributor info is
                        // extracted only when it is authenticated; an expired status does not
                        // count.
                        AuthenticationStatus authenticationStatus = authenticationManager.getLatestAuthenticatedStatus();

                        if (AuthenticationUtil.isAuthenticated(authenticationStatus)) {
                            distributorProvider.extractDistributorInfo(authenticationStatus.getAuthentication().getMvpd(), distributors);
                        }

                        // The list is stored even when the user is not authenticated.
                        storage.put(GLOBAL_DISTRIBUTORS, distributors);
                        // The configured history interval is in milliseconds and is truncated to
                        // whole seconds, then cast to int. For example, 90500 ms becomes 90.
                        videoPlayerHistoryManager.init((int) TimeUnit.MILLISECONDS.toSeconds(ConfigurationManagerUtil.getHistoryInterval()));
                        // Each UserProfile this emits reaches onNext; if it completes without
                        // emitting, startUpFinished is never called because onCompleted does
                        // nothing.
                        return videoPlayerHistoryManager.populateVideoProgressMap(context);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserProfile>() {
                    @Override
                    public void onCompleted() {//not required for implementation
                    }

                    @Override
                    public void onError(Throwable error) {
                        error.printStackTrace();
                        // Other errors are logged and startup still finishes
                        if (error instanceof CompositeException || error instanceof StartupException) {
                            handleError(error);
                            return;
                        }

                        Log.error(TAG, "Distributor errors", error.getCause());
                        view.startUpFinished();
                    }

                    @Override
                    public void onNext(UserProfile profile) {
                        Log.info(TAG, "initializeStartupFlow.onNext", profile);
                        // startUpFinished is called once for each emitted profile.
                        view.startUpFinished();
                    }
                });
      	} catch (Exception e) {
      		// Used only when building or subscribing throws synchronously. It shows the generic
      		// initialization message and, unlike startErrorScreen, does not check the view for
      		// null.
      		view.startErrorScreen(
                  context.getResources().getString(com.evtetec.datg.android.androidtv.R.string.initialization_error_message));
        }
    }

    //region Private Methods
    private void configureAuthenticationManager() {
        String authUrl = ConfigurationManagerUtil.getAuthUrl();
        // When the configured URL is empty, the authentication manager is not initialized here.
        if (!StringUtil.isEmpty(authUrl)) {
            authenticationManager.init(authUrl);
        }
    }

    private void handleError(Throwable throwable) {
        Throwable throwableToHandle = throwable;
        // Only the first wrapped exception of a CompositeException is examined. For example, a
        // composite whose first entry is not a StartupException shows a ConnectivityException
        // message, whatever the later entries are.
        if (throwable instanceof CompositeException) {
            throwableToHandle = ((CompositeException) throwable).getExceptions().get(0);
        }
        if (throwableToHandle instanceof StartupException) {
            startErrorScreen((StartupException) throwableToHandle);
        } else {
            startErrorScreen(new ConnectivityException(errorMessageHandler));
        }
    }

    private void startErrorScreen(StartupException exception) {
        // With no view set, the error is dropped without any output.
        if (view != null) {
            view.startErrorScreen(exception.getErrorMessage());
        }
    }
    //endregion

    //region Getter/Setter Methods
    public void setView(StartupView startupView) {
        // Replaces the view used by every later callback of a flow that is already running.
        view = startupView;
    }
    //endregion
}
