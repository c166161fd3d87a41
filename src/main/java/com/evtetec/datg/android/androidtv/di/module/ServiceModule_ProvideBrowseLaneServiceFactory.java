/*
 * Supplies a BrowseLaneService by passing the ApiProxy from its provider to
 * ServiceModule.provideBrowseLaneService, and never returns null.
 */
package com.evtetec.datg.android.androidtv.di.module;

import com.evtetec.datg.android.androidtv.home.service.BrowseLaneService;
import com.evtetec.datg.android.androidtv.proxy.ApiProxy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_ProvideBrowseLaneServiceFactory implements Factory<BrowseLaneService> {
  private final ServiceModule module;
  /**
   * Queried once per get(), not at construction, so the ApiProxy is resolved only when a
   * BrowseLaneService is actually requested.
   */
  private final Provider<ApiProxy> apiProxyProvider;

  public ServiceModule_ProvideBrowseLaneServiceFactory(ServiceModule module, Provider<ApiProxy> apiProxyProvider) {
    assert module != null;
    this.module = module;
    assert apiProxyProvider != null;
    this.apiProxyProvider = apiProxyProvider;
  }

  @Override
  public BrowseLaneService get() {
    // A null from the module makes checkNotNull throw a NullPointerException carrying the text
    // below.
    return Preconditions.checkNotNull(
        module.provideBrowseLaneService(apiProxyProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BrowseLaneService> create(ServiceModule module, Provider<ApiProxy> apiProxyProvider) {
    return new ServiceModule_ProvideBrowseLaneServiceFactory(module, apiProxyProvider);
  }
}
