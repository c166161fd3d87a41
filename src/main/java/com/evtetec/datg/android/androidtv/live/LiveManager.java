package com.evtetec.datg.android.androidtv.live;

import com.evtetec.datg.android.androidtv.auth.AuthenticationManager;
import com.evtetec.datg.android.androidtv.auth.util.AuthenticationUtil;
import com.evtetec.datg.android.androidtv.util.AssertUtil;
import com.evtetec.datg.novacorps.adobepass.AuthenticationStatus;

import rx.Observable;
import rx.functions.Func1;

/**
 *
 * This class can be used to determine whether or not the live program path should be shown and
 * also to indicate if the service provider is missing which needs to be selected by the user
 * to unlock the live program path.
 *
 */
public class LiveManager {
    private LiveAvailableChecker liveAvailableChecker;
    private AuthenticationManager authenticationManager;

    public LiveManager(final LiveAvailableChecker liveAvailableChecker,
            final AuthenticationManager authenticationManager) {
        AssertUtil.assertNotNull(liveAvailableChecker, "LiveAvailableChecker must not be null!");
        AssertUtil.assertNotNull(authenticationManager, "AuthenticationManager must not be null!");

        this.liveAvailableChecker = liveAvailableChecker;
        this.authenticationManager = authenticationManager;
    }

    /**
     * Get the current live program path status
     * Uses cached value for AuthenticationStatus in AuthenticationManager
     *
     * @return The LiveAvailableStatus result via an Observable
     */
    public Observable<LiveAvailableStatus> checkLiveAvailableStatus() {
        // Authentication comes from the manager's cached status, so no fresh authentication lookup
        // is made here.
        return authenticationManager.checkAuthenticationStatusFromCache()
                .flatMap(new Func1<AuthenticationStatus, Observable<LiveAvailableStatus>>() {
                    @Override
                    public Observable<LiveAvailableStatus> call(AuthenticationStatus
                                                                        authenticationStatus) {
                        return checkLiveAvailableStatus(authenticationStatus);
                    }
                });
    }

    /**
     * Get the current live program path status
     * Uses given AuthenticationStatus.
     *
     * @param authenticationStatus The known AuthenticationStatus for this user
     * @return The LiveAvailableStatus result via an Observable
     */
    public Observable<LiveAvailableStatus> checkLiveAvailableStatus(AuthenticationStatus authenticationStatus) {
        // The checker runs synchronously when this method is called, not on subscription.
        LiveAvailableStatus liveAvailableStatus = liveAvailableChecker
                .checkLiveAvailableStatus();
        Observable<LiveAvailableStatus> observable;
        // Unavailability takes precedence over authentication, so an unauthenticated user in an
        // area without live service gets LIVE_NOT_AVAILABLE, not UNAUTHENTICATED.
        if (liveAvailableStatus == LiveAvailableStatus.LIVE_NOT_AVAILABLE) {
            observable = Observable.just(liveAvailableStatus);
        } else if (!AuthenticationUtil.isAuthenticated(authenticationStatus)) {
            observable = Observable.just(LiveAvailableStatus.UNAUTHENTICATED);
        } else {
            // Authenticated users get the checker's result unchanged, either GO_LIVE or
            // SELECT_AFFILIATE.
            observable = Observable.just(liveAvailableStatus);
        }
        return observable;
    }
}
