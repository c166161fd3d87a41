/*
 * Turns one activation run of an AuthenticationService into a single stream of ActivationResult
 * values for the caller. The registration code callback pushes a registration-code result into the
 * current subject, and the subscriber from onActivation forwards the authentication result,
 * completion or error into that same subject. activation() starts at most one service call while
 * its subscription is live, and refreshActivation cancels and restarts it. The subject and
 * subscription fields are the state shared by these steps.
 */
package com.evtetec.datg.android.androidtv.auth;

import com.evtetec.datg.novacorps.adobepass.models.Authentication;
import com.evtetec.datg.novacorps.adobepass.models.RegistrationCode;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subjects.PublishSubject;

public class ActivationManager {

    public static final String NO_AFFILIATE = "-1";
    public static final String NO_TIER = "-1";

    /**
     * Replaced on each new activation, so callers holding an earlier stream keep the old subject,
     * which cancelCurrentActivation completes.
     */
    private PublishSubject<ActivationResult> activationFlow;
    private AuthenticationService authenticationService;
    private Subscription subscription;
    /**
     * Built once and reused across runs; it reads activationFlow when invoked, so codes go to
     * whichever subject is current.
     */
    protected Function1<RegistrationCode, Unit> registrationCodeCallback;

    public ActivationManager(AuthenticationService authenticationService) {
        this.authenticationService = authenticationService;
        this.registrationCodeCallback = createRegistrationCodeCallback();
    }

    public Observable<ActivationResult> activation() {
        // While a run is live, repeated calls return the same subject and start no second service
        // call.
        if (!isSubscribed()) {
            // Created before subscribing because both the callback and the subscriber write to
            // activationFlow, even when the service emits straight away.
            activationFlow = PublishSubject.create();
                subscription = authenticationService.activation(registrationCodeCallback)
                .subscribe(onActivation());
        }

        return activationFlow;
    }

    public Observable<ActivationResult> refreshActivation() {
        // Cancelling first makes isSubscribed false, so activation builds a new subject and a new
        // service call.
        cancelCurrentActivation();
        return activation();
    }

    public void cancelCurrentActivation() {
        // The guard makes repeated cancels a no-op, and completing the subject first ends current
        // observers normally instead of leaving them waiting.
        if (subscription != null && !subscription.isUnsubscribed()) {
            activationFlow.onCompleted();
            subscription.unsubscribe();
            subscription = null;
        }
    }

    protected Function1<RegistrationCode, Unit> getRegistrationCodeCallback() {
        return registrationCodeCallback;
    }

    private boolean isSubscribed() {
        return subscription != null && !subscription.isUnsubscribed();
    }

    private Subscriber<Authentication> onActivation() {
        return new Subscriber<Authentication>() {
            @Override
            public void onCompleted() {
                activationFlow.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                activationFlow.onError(e);
            }

            @Override
            public void onNext(Authentication authentication) {
                activationFlow.onNext(new ActivationResult.Builder().authentication(authentication).build());
            }
        };
    }

    private Function1<RegistrationCode, Unit> createRegistrationCodeCallback() {
        return new Function1<RegistrationCode, Unit>() {
            @Override
            public Unit invoke(RegistrationCode registrationCode) {
                activationFlow.onNext(new ActivationResult.Builder().registrationCode(registrationCode).build());
                return null;
            }
        };
    }

}
