/*
 * Supplies the authentication manager and the API proxy as singletons, with the proxy built on
 * that same manager. Because the singleton component caches both, ApiProxy and every other
 * consumer of AuthenticationManager receive one shared instance.
 */
package com.evtetec.datg.android.androidtv.di.module;

import com.evtetec.datg.android.androidtv.auth.AuthenticationManager;
import com.evtetec.datg.android.androidtv.auth.AuthenticationService;
import com.evtetec.datg.android.androidtv.auth.repository.AuthenticationRepository;
import com.evtetec.datg.android.androidtv.geo.repository.GeoStatusRepository;
import com.evtetec.datg.android.androidtv.proxy.ApiProxy;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class ApiProxyModule {

    @Provides
    @Singleton
    AuthenticationManager provideAuthenticationManager(AuthenticationService authenticationService,
                                                       AuthenticationRepository authenticationRepository) {
        return new AuthenticationManager(authenticationService, authenticationRepository);
    }

    @Provides
    @Singleton
    ApiProxy provideApiProxy(AuthenticationManager authenticationManager,
                             GeoStatusRepository geoStatusRepository) {
        return new ApiProxy(authenticationManager, geoStatusRepository);
    }

}
