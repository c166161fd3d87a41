/*
 * Binds the app's service interfaces to concrete implementations, each marked @Singleton so a
 * component builds it at most once and reuses it. The authentication service and repository are
 * built from the Application, while the browse lane, schedule, show and end card services all wrap
 * the ApiProxy binding. The live pieces stack: LiveManager takes the LiveAvailableChecker chosen
 * by brand plus the AuthenticationManager. Because the bindings are scoped, each constructor here
 * runs on the first request for its type, not when the module is created.
 */
package com.evtetec.datg.android.androidtv.di.module;

import android.app.Application;

import com.evtetec.datg.android.androidtv.auth.ActivationManager;
import com.evtetec.datg.android.androidtv.auth.AuthenticationManager;
import com.evtetec.datg.android.androidtv.auth.AuthenticationService;
import com.evtetec.datg.android.androidtv.auth.AuthenticationServiceApiProxy;
import com.evtetec.datg.android.androidtv.auth.repository.AuthenticationRepository;
import com.evtetec.datg.android.androidtv.auth.repository.AuthenticationRepositoryKyln;
import com.evtetec.datg.android.androidtv.endcard.service.EndCardService;
import com.evtetec.datg.android.androidtv.endcard.service.EndCardServiceApiProxy;
import com.evtetec.datg.android.androidtv.geo.repository.GeoStatusRepository;
import com.evtetec.datg.android.androidtv.home.service.BrowseLaneService;
import com.evtetec.datg.android.androidtv.home.service.BrowseLaneServiceApiProxy;
import com.evtetec.datg.android.androidtv.home.service.ScheduleService;
import com.evtetec.datg.android.androidtv.home.service.ScheduleServiceApiProxy;
import com.evtetec.datg.android.androidtv.home.service.ShowService;
import com.evtetec.datg.android.androidtv.home.service.ShowServiceApiProxy;
import com.evtetec.datg.android.androidtv.live.AffiliateBasedLiveAvailableChecker;
import com.evtetec.datg.android.androidtv.live.LiveAvailableChecker;
import com.evtetec.datg.android.androidtv.live.LiveManager;
import com.evtetec.datg.android.androidtv.live.SimpleLiveAvailableChecker;
import com.evtetec.datg.android.androidtv.proxy.ApiProxy;
import com.evtetec.datg.nebula.config.model.Brand;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * The services the screens call, as application-wide singletons.
 */
@dagger.Module
public class ServiceModule {

    /**
     * Takes the Application itself rather than the ApiProxy the content services use.
     */
    @Provides
    @Singleton
    AuthenticationService provideAuthenticationService(Application application) {
        return new AuthenticationServiceApiProxy(application);
    }

    @Provides
    @Singleton
    AuthenticationRepository provideAuthenticationRepository(Application application) {
        // Returns the AuthenticationRepositoryKyln implementation as the interface type, so
        // callers depend only on AuthenticationRepository.
        return new AuthenticationRepositoryKyln(application);
    }

    @Provides
    @Singleton
    BrowseLaneService provideBrowseLaneService(ApiProxy apiProxy) {
        // Each content service is a thin implementation over ApiProxy, so changing the proxy
        // binding changes all four at once.
        return new BrowseLaneServiceApiProxy(apiProxy);
    }

    @Provides
    @Singleton
    ScheduleService provideScheduleService(ApiProxy apiProxy) {
        return new ScheduleServiceApiProxy(apiProxy);
    }

    @Provides
    @Singleton
    ShowService provideShowService(ApiProxy apiProxy) {
        return new ShowServiceApiProxy(apiProxy);
    }

    @Provides
    @Singleton
    EndCardService provideEndCardService(ApiProxy apiProxy) {
        return new EndCardServiceApiProxy(apiProxy);
    }

    /**
     * Like the geo status repository choice, the ABC brand goes by affiliates and every other
     * brand by the user's location alone.
     */
    @Provides
    @Singleton
    LiveAvailableChecker provideLiveAvailableChecker(Brand brand, GeoStatusRepository geoStatusRepository) {
        // For example, brand ABC gives AffiliateBasedLiveAvailableChecker and any other brand
        // gives SimpleLiveAvailableChecker; calling equals on the constant keeps this check from
        // throwing on the injected value, and both choices wrap the same GeoStatusRepository.
        return Brand.ABC.equals(brand) ? new AffiliateBasedLiveAvailableChecker(geoStatusRepository)
                : new SimpleLiveAvailableChecker(geoStatusRepository);
    }

    @Provides
    @Singleton
    LiveManager provideLiveManager(LiveAvailableChecker liveAvailableChecker,
                                   AuthenticationManager authenticationManager) {
        // Depends on the checker above, so it inherits the brand-based choice; being a singleton,
        // that choice is fixed for the component's life.
        return new LiveManager(liveAvailableChecker, authenticationManager);
    }

    @Provides
    @Singleton
    ActivationManager provideActivationManager(AuthenticationService authenticationService) {
        // ActivationManager needs only the authentication service, not the repository.
        return new ActivationManager(authenticationService);
    }
}
