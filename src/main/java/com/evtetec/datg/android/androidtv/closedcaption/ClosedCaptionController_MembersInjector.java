/*
 * Fills the analytics field of a ClosedCaptionController from a provider. injectMembers rejects a
 * null instance with a NullPointerException. The static injectAnalytics assigns without that
 * check.
 */
package com.evtetec.datg.android.androidtv.closedcaption;

import com.evtetec.datg.android.androidtv.analytics.Analytics;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClosedCaptionController_MembersInjector implements MembersInjector<ClosedCaptionController> {
  private final Provider<Analytics> analyticsProvider;

  public ClosedCaptionController_MembersInjector(Provider<Analytics> analyticsProvider) {
    // The assert runs only with assertions enabled; otherwise a null provider is kept and fails at
    // its first get().
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<ClosedCaptionController> create(Provider<Analytics> analyticsProvider) {
    return new ClosedCaptionController_MembersInjector(analyticsProvider);
  }

  @Override
  public void injectMembers(ClosedCaptionController instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analytics = analyticsProvider.get();
  }

  public static void injectAnalytics(
      ClosedCaptionController instance, Provider<Analytics> analyticsProvider) {
    instance.analytics = analyticsProvider.get();
  }
}
