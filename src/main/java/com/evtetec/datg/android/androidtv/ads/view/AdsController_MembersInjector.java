/*
 * Fills the analytics field of an AdsController from a provider. injectMembers rejects a null
 * target with a NullPointerException. The static injectAnalytics makes the same assignment without
 * that check.
 */
package com.evtetec.datg.android.androidtv.ads.view;

import com.evtetec.datg.android.androidtv.analytics.Analytics;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AdsController_MembersInjector implements MembersInjector<AdsController> {
  private final Provider<Analytics> analyticsProvider;

  public AdsController_MembersInjector(Provider<Analytics> analyticsProvider) {
    // This is checked only when the JVM runs with assertions enabled; without them a null provider
    // is stored as is.
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<AdsController> create(Provider<Analytics> analyticsProvider) {
    return new AdsController_MembersInjector(analyticsProvider);
  }

  @Override
  public void injectMembers(AdsController instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analytics = analyticsProvider.get();
  }

  public static void injectAnalytics(
      AdsController instance, Provider<Analytics> analyticsProvider) {
    instance.analytics = analyticsProvider.get();
  }
}
