/*
 * Sets the three injected fields of an AllShowsViewController, each from its own provider.
 * injectMembers fills showService, analytics and authenticationManager in that order, and throws a
 * NullPointerException for a null instance. The static inject methods each fill one field, with no
 * null check on the instance. create returns the same object the constructor builds.
 */
package com.evtetec.datg.android.androidtv.allshows;

import com.evtetec.datg.android.androidtv.analytics.Analytics;
import com.evtetec.datg.android.androidtv.auth.AuthenticationManager;
import com.evtetec.datg.android.androidtv.home.service.ShowService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AllShowsViewController_MembersInjector implements MembersInjector<AllShowsViewController> {
  private final Provider<ShowService> showServiceProvider;
  private final Provider<Analytics> analyticsProvider;
  private final Provider<AuthenticationManager> authenticationManagerProvider;

  public AllShowsViewController_MembersInjector(
      Provider<ShowService> showServiceProvider,
      Provider<Analytics> analyticsProvider,
      Provider<AuthenticationManager> authenticationManagerProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider is stored and
    // fails at its first get().
    assert showServiceProvider != null;
    this.showServiceProvider = showServiceProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert authenticationManagerProvider != null;
    this.authenticationManagerProvider = authenticationManagerProvider;
  }

  public static MembersInjector<AllShowsViewController> create(
      Provider<ShowService> showServiceProvider,
      Provider<Analytics> analyticsProvider,
      Provider<AuthenticationManager> authenticationManagerProvider) {
    return new AllShowsViewController_MembersInjector(showServiceProvider, analyticsProvider, authenticationManagerProvider);
  }

  @Override
  public void injectMembers(AllShowsViewController instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on every injection, so whether instances are shared depends on the
    // providers, not on this class.
    instance.showService = showServiceProvider.get();
    instance.analytics = analyticsProvider.get();
    instance.authenticationManager = authenticationManagerProvider.get();
  }

  /**
   * Sets one field alone; a null instance fails on the field write itself.
   */
  public static void injectShowService(
      AllShowsViewController instance, Provider<ShowService> showServiceProvider) {
    instance.showService = showServiceProvider.get();
  }

  public static void injectAnalytics(
      AllShowsViewController instance, Provider<Analytics> analyticsProvider) {
    instance.analytics = analyticsProvider.get();
  }

  public static void injectAuthenticationManager(
      AllShowsViewController instance, Provider<AuthenticationManager> authenticationManagerProvider) {
    instance.authenticationManager = authenticationManagerProvider.get();
  }
}
