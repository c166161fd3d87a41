/*
 * Supplies a ShowService by passing the ApiProxy from its provider to
 * ServiceModule.provideShowService; a null result raises an exception instead of being returned.
 */
package com.evtetec.datg.android.androidtv.di.module;

import com.evtetec.datg.android.androidtv.home.service.ShowService;
import com.evtetec.datg.android.androidtv.proxy.ApiProxy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_ProvideShowServiceFactory implements Factory<ShowService> {
  private final ServiceModule module;
  private final Provider<ApiProxy> apiProxyProvider;

  public ServiceModule_ProvideShowServiceFactory(ServiceModule module, Provider<ApiProxy> apiProxyProvider) {
    assert module != null;
    this.module = module;
    assert apiProxyProvider != null;
    this.apiProxyProvider = apiProxyProvider;
  }

  @Override
  public ShowService get() {
    // Nothing is cached here: two get() calls invoke the module twice and return whatever it gives
    // each time.
    return Preconditions.checkNotNull(
        module.provideShowService(apiProxyProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static route to the constructor; same arguments, same result.
   */
  public static Factory<ShowService> create(ServiceModule module, Provider<ApiProxy> apiProxyProvider) {
    return new ServiceModule_ProvideShowServiceFactory(module, apiProxyProvider);
  }
}
