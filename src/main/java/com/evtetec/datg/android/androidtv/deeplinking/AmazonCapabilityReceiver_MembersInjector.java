/*
 * Fills the two injected fields of an AmazonCapabilityReceiver from providers given at
 * construction; create and the constructor take the same pair. Each injectMembers call asks both
 * providers again, so whether receivers share instances depends on how those providers are scoped.
 */
package com.evtetec.datg.android.androidtv.deeplinking;

import com.evtetec.datg.android.androidtv.auth.AuthenticationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AmazonCapabilityReceiver_MembersInjector implements MembersInjector<AmazonCapabilityReceiver> {
  private final Provider<DeeplinkHandler> deeplinkingProvider;
  private final Provider<AuthenticationManager> authenticationManagerProvider;

  public AmazonCapabilityReceiver_MembersInjector(
      Provider<DeeplinkHandler> deeplinkingProvider,
      Provider<AuthenticationManager> authenticationManagerProvider) {
    // These asserts only run when Java assertions are enabled; otherwise a null provider is stored
    // and fails later, at injection.
    assert deeplinkingProvider != null;
    this.deeplinkingProvider = deeplinkingProvider;
    assert authenticationManagerProvider != null;
    this.authenticationManagerProvider = authenticationManagerProvider;
  }

  public static MembersInjector<AmazonCapabilityReceiver> create(
      Provider<DeeplinkHandler> deeplinkingProvider,
      Provider<AuthenticationManager> authenticationManagerProvider) {
    return new AmazonCapabilityReceiver_MembersInjector(deeplinkingProvider, authenticationManagerProvider);
  }

  @Override
  public void injectMembers(AmazonCapabilityReceiver instance) {
    // A null receiver is rejected before either provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are written directly, so they must stay non-private and reachable from this
    // package.
    instance.deeplinking = deeplinkingProvider.get();
    instance.authenticationManager = authenticationManagerProvider.get();
  }
}
