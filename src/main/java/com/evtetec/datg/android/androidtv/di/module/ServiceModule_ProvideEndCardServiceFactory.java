/*
 * Supplies an EndCardService built by ServiceModule.provideEndCardService from the ApiProxy its
 * provider returns; null results are rejected.
 */
package com.evtetec.datg.android.androidtv.di.module;

import com.evtetec.datg.android.androidtv.endcard.service.EndCardService;
import com.evtetec.datg.android.androidtv.proxy.ApiProxy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_ProvideEndCardServiceFactory implements Factory<EndCardService> {
  private final ServiceModule module;
  /**
   * Read in get() rather than in the constructor, so the ApiProxy is asked for only when an
   * EndCardService is needed.
   */
  private final Provider<ApiProxy> apiProxyProvider;

  public ServiceModule_ProvideEndCardServiceFactory(ServiceModule module, Provider<ApiProxy> apiProxyProvider) {
    assert module != null;
    this.module = module;
    assert apiProxyProvider != null;
    this.apiProxyProvider = apiProxyProvider;
  }

  @Override
  public EndCardService get() {
    return Preconditions.checkNotNull(
        module.provideEndCardService(apiProxyProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point, equal to calling the constructor with the same two arguments.
   */
  public static Factory<EndCardService> create(ServiceModule module, Provider<ApiProxy> apiProxyProvider) {
    return new ServiceModule_ProvideEndCardServiceFactory(module, apiProxyProvider);
  }
}
