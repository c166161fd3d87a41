/*
 * Dagger factory that builds a BrowseLaneHelper from the Application: get() fetches the
 * Application from its provider, passes it to provideBrowseLaneHelper, and fails with
 * NullPointerException on a null result.
 */
package com.evtetec.datg.android.androidtv.di.module;

import android.app.Application;
import com.evtetec.datg.android.androidtv.home.BrowseLaneHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideBrowseLaneHelperFactory implements Factory<BrowseLaneHelper> {
  private final ApplicationModule module;
  private final Provider<Application> applicationProvider;

  public ApplicationModule_ProvideBrowseLaneHelperFactory(ApplicationModule module, Provider<Application> applicationProvider) {
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public BrowseLaneHelper get() {
    // No instance is kept here; each call reaches the provider and the module again, so repeated
    // calls get whatever the module returns each time.
    return Preconditions.checkNotNull(
        module.provideBrowseLaneHelper(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BrowseLaneHelper> create(ApplicationModule module, Provider<Application> applicationProvider) {
    return new ApplicationModule_ProvideBrowseLaneHelperFactory(module, applicationProvider);
  }
}
