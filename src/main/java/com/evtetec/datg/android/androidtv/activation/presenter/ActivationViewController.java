/*
 * Presenter for the activation screen: the fragment creates it with a destination, calls start
 * when ready and calls stop when destroyed. start and refreshRegistrationCode both feed an
 * ActivationManager stream into follow. follow shows each registration code and signs the user in
 * when a result carries an authentication. Signing in saves the status and resolves the
 * distributor, then either returns to the destination at once or, for live TV, first checks that
 * live is available for that distributor.
 */
package com.evtetec.datg.android.androidtv.activation.presenter;

import android.content.Context;

import com.evtetec.datg.android.androidtv.AndroidTvApplication;
import com.evtetec.datg.android.androidtv.activation.view.ActivationView;
import com.evtetec.datg.android.androidtv.auth.ActivationManager;
import com.evtetec.datg.android.androidtv.auth.ActivationResult;
import com.evtetec.datg.android.androidtv.auth.DistributorProvider;
import com.evtetec.datg.android.androidtv.auth.repository.AuthenticationRepository;
import com.evtetec.datg.android.androidtv.config.ErrorMessageHandler;
import com.evtetec.datg.android.androidtv.config.MessageConfig;
import com.evtetec.datg.android.androidtv.config.MessageHandler;
import com.evtetec.datg.android.androidtv.deeplinking.DeeplinkHandler;
import com.evtetec.datg.android.androidtv.di.module.MainActivityModule;
import com.evtetec.datg.android.androidtv.live.LiveAvailableStatus;
import com.evtetec.datg.android.androidtv.live.LiveManager;
import com.evtetec.datg.android.androidtv.startup.StartupManager;
import com.evtetec.datg.android.androidtv.util.event.PageEventHandler;
import com.evtetec.datg.groot_old.Log;
import com.evtetec.datg.kyln.KylnInternalStorage;
import com.evtetec.datg.nebula.config.model.Brand;
import com.evtetec.datg.nebula.presentation.model.Distributor;
import com.evtetec.datg.novacorps.adobepass.AuthenticationStatus;
import com.evtetec.datg.novacorps.adobepass.models.Authentication;

import java.util.Arrays;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Drives the activation screen: shows the registration code the sign-in service hands out, and
 * once the code is approved keeps the new sign-in and sends the user on to where they were going.
 */
public class ActivationViewController {
    private static final String TAG = "ActivationViewController";

    /**
     * Where the user goes once signed in.
     */
    public enum DestinationScreen {
        None,
        VideoPlayer,
        LiveTV
    }

    @Inject
    ActivationManager activationManager;
    @Inject
    MessageHandler messageHandler;
    @Inject
    LiveManager liveManager;
    @Inject
    ErrorMessageHandler errorMessageHandler;
    @Inject
    AuthenticationRepository authenticationRepository;
    @Inject
    PageEventHandler pageEventHandler;
    @Inject
    KylnInternalStorage storage;
    @Inject
    DistributorProvider distributorProvider;
    @Inject
    Brand brand;
    @Inject
    DeeplinkHandler deeplinkHandler;

    private final ActivationView view;
    private final Context context;
    private final DestinationScreen destinationScreen;
    private Subscription subscription;
    private Subscription liveSubscription;

    public ActivationViewController(ActivationView view, Context context, DestinationScreen destinationScreen) {
        this.view = view;
        this.context = context;
        // A null destination becomes None, so later checks never see null.
        this.destinationScreen = destinationScreen != null ? destinationScreen : DestinationScreen.None;
        // Fields are injected in the constructor, so they are set before start is called.
        AndroidTvApplication.get(context).getApplicationComponent().plus(new MainActivityModule()).inject(this);
    }

    public void start() {
        view.showStepOneMessage(messageHandler.getMessage(MessageConfig.ACTIVATION_STEP_ONE_MESSAGE));
        pageEventHandler.sendActivationInFocusEvent();
        follow(activationManager.activation());
    }

    public void refreshRegistrationCode() {
        // The new code stream replaces the current one; follow unsubscribes the old subscription
        // before subscribing to the new one.
        follow(activationManager.refreshActivation());
    }

    public void stop() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (liveSubscription != null) {
            liveSubscription.unsubscribe();
        }
        // Cancels the manager's activation even when no stream was subscribed, for example when
        // start never ran.
        activationManager.cancelCurrentActivation();
    }

    private void follow(Observable<ActivationResult> activation) {
        // Only one activation stream feeds the view at a time, so a stale code cannot overwrite a
        // refreshed one.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // observeOn moves every callback to the main thread, because each one updates views.
        subscription = activation.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ActivationResult>() {
                    @Override
                    public void onCompleted() {
                        Log.debug(TAG, "activation.onCompleted");
                    }

                    @Override
                    public void onError(Throwable error) {
                        Log.error(TAG, "activation.onError", error);
                        // The error ends this stream; a new code needs refreshRegistrationCode.
                        view.showCodeUnavailableError(error);
                    }

                    @Override
                    public void onNext(ActivationResult result) {
                        // A result with a code takes precedence; one with neither a code nor an
                        // authentication changes nothing.
                        if (result.hasRegistrationCode()) {
                            view.showCode(result.getRegistrationCode().getCode());
                        } else if (result.getAuthentication() != null) {
                            onSignedIn(result.getAuthentication());
                        }
                    }
                });
    }

    private void onSignedIn(Authentication authentication) {
        AuthenticationStatus status = new AuthenticationStatus(authentication, AuthenticationStatus.Result.AUTHENTICATED, null);
        // The status is saved and its TTL marked not expired before any navigation, so the next
        // screen already sees the user as signed in.
        authenticationRepository.saveStatus(status);
        authenticationRepository.setTtlExpired(false);

        Distributor[] distributors = storage.get(StartupManager.GLOBAL_DISTRIBUTORS, Distributor[].class);
        // Distributors come from storage under StartupManager.GLOBAL_DISTRIBUTORS; when none are
        // stored, extraction is skipped and the rest of sign-in still runs.
        if (distributors != null) {
            distributorProvider.extractDistributorInfo(authentication.getMvpd(), Arrays.asList(distributors));
        }
        deeplinkHandler.sendAmazonCapabilities(context, true);

        // None and VideoPlayer go back at once; only LiveTV waits for the availability check.
        if (destinationScreen != DestinationScreen.LiveTV) {
            view.goBackTo(destinationScreen);
            return;
        }
        // Read before subscribing and held final, so the callback can name the distributor in its
        // message.
        final String mvpdName = distributorProvider.getDistributorName(authentication.getMvpd());
        liveSubscription = liveManager.checkLiveAvailableStatus(status)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LiveAvailableStatus>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable error) {
                        // A failed check shows the generic something-went-wrong message instead of
                        // opening live.
                        view.showInfoScreen(errorMessageHandler.getErrorMessageFor(MessageConfig.SOMETHING_WENT_WRONG));
                    }

                    @Override
                    public void onNext(LiveAvailableStatus liveAvailableStatus) {
                        // Only LIVE_NOT_AVAILABLE blocks; every other status opens live TV.
                        if (liveAvailableStatus == LiveAvailableStatus.LIVE_NOT_AVAILABLE) {
                            view.showInfoScreen(errorMessageHandler.getPlaybackLiveUnsupportedFor(mvpdName));
                        } else {
                            view.goBackTo(DestinationScreen.LiveTV);
                        }
                    }
                });
    }
}
