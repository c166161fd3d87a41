/*
 * Sets the package-visible apiProxy field of an AboutServiceApiProxy from a Provider, either on an
 * instance passed to injectMembers or through the static helper.
 */
package com.evtetec.datg.android.androidtv.home.service;

import com.evtetec.datg.android.androidtv.proxy.ApiProxy;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AboutServiceApiProxy_MembersInjector
        implements MembersInjector<AboutServiceApiProxy> {
    private final Provider<ApiProxy> apiProxyProvider;

    public AboutServiceApiProxy_MembersInjector(Provider<ApiProxy> apiProxyProvider) {
        // The assert runs only when assertions are enabled, so otherwise a null provider is stored
        // and fails later at get().
        assert apiProxyProvider != null;
        this.apiProxyProvider = apiProxyProvider;
    }

    public static MembersInjector<AboutServiceApiProxy> create(Provider<ApiProxy> apiProxyProvider) {
        return new AboutServiceApiProxy_MembersInjector(apiProxyProvider);
    }

    @Override
    public void injectMembers(AboutServiceApiProxy instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.apiProxy = apiProxyProvider.get();
    }

    /**
     * Unlike injectMembers, this has no null check, so a null instance fails with a
     * NullPointerException on the field write.
     */
    public static void injectApiProxy(AboutServiceApiProxy instance,
            Provider<ApiProxy> apiProxyProvider) {
        instance.apiProxy = apiProxyProvider.get();
    }
}
