package com.evtetec.datg.android.androidtv.auth;

import com.evtetec.datg.android.androidtv.auth.repository.AuthenticationRepository;
import com.evtetec.datg.android.androidtv.auth.util.AuthenticationUtil;
import com.evtetec.datg.android.androidtv.util.AssertUtil;
import com.evtetec.datg.android.androidtv.util.StringUtil;
import com.evtetec.datg.novacorps.adobepass.AuthenticationStatus;
import com.evtetec.datg.novacorps.adobepass.ClientlessManager;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class AuthenticationManager {

    /**
     * Shared placeholder status with null fields and a NOT_AUTHENTICATED result.
     */
    public static final AuthenticationStatus NOT_AUTHENTICATED =
        new AuthenticationStatus(null, AuthenticationStatus.Result.NOT_AUTHENTICATED, null);

    private final AuthenticationService authenticationService;
    private final AuthenticationRepository authenticationRepository;

    /**
     * An empty or null environment changes nothing. Switching environment also drops the saved
     * authenticated status, so a status from another environment is never reused.
     */
    public void init(String environment) {
        if (!StringUtil.isEmpty(environment)) {
            ClientlessManager.INSTANCE.setEnvironment(environment);
            authenticationRepository.clearPreviousAuthenticatedStatus();
        }
    }

    /**
     * Creates {@link AuthenticationManager} with the given {@link AuthenticationService}.
     *
     * @param authenticationService Required authentication service.
     */
    public AuthenticationManager(AuthenticationService authenticationService,
            AuthenticationRepository authenticationRepository) {

        AssertUtil.assertNotNull(authenticationService, "AuthenticationService must not be null!");
        AssertUtil.assertNotNull(authenticationRepository, "AuthenticationRepository must not be null!");
        this.authenticationService = authenticationService;
        this.authenticationRepository = authenticationRepository;
    }

    /**
     * This method checks the authentication status and takes care of returning the latest known status in case when
     * the current status is null or in an error state.
     *
     * @return {@link AuthenticationStatus} described above.
     */
    public Observable<AuthenticationStatus> checkAuthenticationStatus() {
        // A live authenticated status is passed through. Otherwise the cached status may replace
        // it, and the chosen value is then saved or cleared in doOnNext.
        return authenticationService.checkAuthenticationStatus()
            .flatMap(new Func1<AuthenticationStatus, Observable<AuthenticationStatus>>() {
                @Override
                public Observable<AuthenticationStatus> call(AuthenticationStatus authenticationStatus) {
                    if (isAuthenticated(authenticationStatus)) {
                        return Observable.just(authenticationStatus);
                    }
                    // Only a null or ADOBE_ERROR result falls back to the cache; a plain
                    // not-authenticated answer is kept, and the later save step clears the cache.
                    return Observable.just(returnAuthenticationStatusBasedOnLatestAuthentication(authenticationStatus));
                }
            })
            .doOnNext(saveAuthenticationStatus());
    }

    /**
     * This method sign out the user.
     *
     * @return an observable that emits the sign out result.
     */
    public Observable<Boolean> signOut() {
        // Local state is cleared before the remote sign-out runs, so the cache is empty even when
        // the remote call fails.
        authenticationRepository.clearPreviousAuthenticatedStatus();
        authenticationRepository.setTtlExpired(false);
        return authenticationService.signOut();
    }

    /**
     * This method takes latest authentication status to return it in case of current authentication status
     * is null or in an error state.
     * @return current authentication status or latest one if current authentication status is null or in an error state.
     */
    private AuthenticationStatus returnAuthenticationStatusBasedOnLatestAuthentication(
            AuthenticationStatus authenticationStatus) {
        // A service error isn't taken as signed out: the last authenticated status is used if it
        // still counts as authenticated.
        if (authenticationStatus == null || AuthenticationStatus.Result.ADOBE_ERROR.equals(authenticationStatus.getResult())) {
            final AuthenticationStatus latestAuthenticatedStatus = getLatestAuthenticatedStatus();
            if (isAuthenticated(latestAuthenticatedStatus)) {
                return latestAuthenticatedStatus;
            }
        }
        return authenticationStatus;
    }

    private boolean isAuthenticated(AuthenticationStatus authenticationStatus) {
        return AuthenticationUtil.isAuthenticated(authenticationStatus);
    }

    /**
     * Checks the authentication status captured from the cache.
     *
     * @return {@link AuthenticationStatus} captured from the cache by default.
     */
    public Observable<AuthenticationStatus> checkAuthenticationStatusFromCache() {
        // Reads the cache when subscribed to is irrelevant: the value is taken at call time.
        return Observable.just(authenticationRepository.latestAuthenticatedStatus());
    }

    public AuthenticationStatus getLatestAuthenticatedStatus() {
        return authenticationRepository.latestAuthenticatedStatus();
    }

    /**
     * Keeps the cache in step with the latest emitted status: authenticated statuses are stored
     * and anything else wipes the cache.
     */
    private Action1<AuthenticationStatus> saveAuthenticationStatus() {
        return new Action1<AuthenticationStatus>() {
            @Override
            public void call(AuthenticationStatus authenticationStatus) {
                if (AuthenticationUtil.isAuthenticated(authenticationStatus)) {
                    authenticationRepository.saveStatus(authenticationStatus);
                } else {
                    authenticationRepository.clearPreviousAuthenticatedStatus();
                }
            }
        };
    }

    public void saveStatus(AuthenticationStatus authenticationStatus) {
        authenticationRepository.saveStatus(authenticationStatus);
    }

    public boolean isTtlExpired() {
        return authenticationRepository.isTtlExpired();
    }
}
