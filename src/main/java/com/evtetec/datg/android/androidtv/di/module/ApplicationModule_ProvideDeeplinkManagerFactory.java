/*
 * Dagger factory that supplies the DeeplinkHandler binding by calling the module's
 * provideDeeplinkManager with a ShowService taken from its provider.
 */
package com.evtetec.datg.android.androidtv.di.module;

import com.evtetec.datg.android.androidtv.deeplinking.DeeplinkHandler;
import com.evtetec.datg.android.androidtv.home.service.ShowService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideDeeplinkManagerFactory implements Factory<DeeplinkHandler> {
  private final ApplicationModule module;
  private final Provider<ShowService> serviceProvider;

  public ApplicationModule_ProvideDeeplinkManagerFactory(ApplicationModule module, Provider<ShowService> serviceProvider) {
    assert module != null;
    this.module = module;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public DeeplinkHandler get() {
    // The ShowService provider is read before the module call on every get(), so it must be able
    // to supply a service whenever a handler is requested; a null handler throws
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.provideDeeplinkManager(serviceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DeeplinkHandler> create(ApplicationModule module, Provider<ShowService> serviceProvider) {
    return new ApplicationModule_ProvideDeeplinkManagerFactory(module, serviceProvider);
  }
}
