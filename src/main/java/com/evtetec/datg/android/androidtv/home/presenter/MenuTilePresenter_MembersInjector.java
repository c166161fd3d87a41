/*
 * Fills the two injected fields of a MenuTilePresenter, the authentication manager and the
 * distributor lookup, from Dagger providers stored at construction. injectMembers rejects a null
 * presenter and then assigns both fields in order. The static inject methods set a single field
 * from a caller-supplied provider without the null check.
 */
package com.evtetec.datg.android.androidtv.home.presenter;

import com.evtetec.datg.android.androidtv.auth.AuthenticationManager;
import com.evtetec.datg.android.androidtv.auth.DistributorProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MenuTilePresenter_MembersInjector implements MembersInjector<MenuTilePresenter> {
  private final Provider<AuthenticationManager> authenticationManagerProvider;

  private final Provider<DistributorProvider> distributorProvider;

  public MenuTilePresenter_MembersInjector(
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<DistributorProvider> distributorProvider) {
    // These asserts run only with JVM assertions enabled; otherwise a null provider fails later,
    // at get() inside injectMembers.
    assert authenticationManagerProvider != null;
    this.authenticationManagerProvider = authenticationManagerProvider;
    assert distributorProvider != null;
    this.distributorProvider = distributorProvider;
  }

  public static MembersInjector<MenuTilePresenter> create(
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<DistributorProvider> distributorProvider) {
    return new MenuTilePresenter_MembersInjector(authenticationManagerProvider, distributorProvider);
  }

  @Override
  public void injectMembers(MenuTilePresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get() runs per call, so every presenter passed in receives whatever its provider
    // returns at that moment.
    instance.authenticationManager = authenticationManagerProvider.get();
    instance.distributorProvider = distributorProvider.get();
  }

  public static void injectAuthenticationManager(
      MenuTilePresenter instance, Provider<AuthenticationManager> authenticationManagerProvider) {
    instance.authenticationManager = authenticationManagerProvider.get();
  }

  public static void injectDistributorProvider(
      MenuTilePresenter instance, Provider<DistributorProvider> distributorProvider) {
    instance.distributorProvider = distributorProvider.get();
  }
}
