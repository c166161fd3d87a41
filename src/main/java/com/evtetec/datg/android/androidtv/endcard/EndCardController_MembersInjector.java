/*
 * Fills the endCardService and analytics fields of an already created EndCardController from two
 * providers. The constructor or create captures the providers once. After that, injectMembers can
 * be called for any number of controllers, and each call asks each provider for a value again.
 */
package com.evtetec.datg.android.androidtv.endcard;

import com.evtetec.datg.android.androidtv.analytics.Analytics;
import com.evtetec.datg.android.androidtv.endcard.service.EndCardService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EndCardController_MembersInjector implements MembersInjector<EndCardController> {
    private final Provider<EndCardService> endCardServiceProvider;
    private final Provider<Analytics> analyticsProvider;

    public EndCardController_MembersInjector(Provider<EndCardService> endCardServiceProvider, Provider<Analytics> analyticsProvider) {
        assert endCardServiceProvider != null;
        this.endCardServiceProvider = endCardServiceProvider;
        assert analyticsProvider != null;
        this.analyticsProvider = analyticsProvider;
    }

    public static MembersInjector<EndCardController> create(Provider<EndCardService> endCardServiceProvider, Provider<Analytics> analyticsProvider) {
        return new EndCardController_MembersInjector(endCardServiceProvider, analyticsProvider);
    }

    @Override
    public void injectMembers(EndCardController instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The fields are written directly, so they must stay non-private in EndCardController;
        // whether each get yields a new or a shared instance depends on how the provider is bound.
        instance.endCardService = endCardServiceProvider.get();
        instance.analytics = analyticsProvider.get();
    }
}
