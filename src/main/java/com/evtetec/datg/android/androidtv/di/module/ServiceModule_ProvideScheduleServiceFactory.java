/*
 * Supplies a ScheduleService built by ServiceModule.provideScheduleService from the ApiProxy its
 * provider returns, and never hands out null.
 */
package com.evtetec.datg.android.androidtv.di.module;

import com.evtetec.datg.android.androidtv.home.service.ScheduleService;
import com.evtetec.datg.android.androidtv.proxy.ApiProxy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_ProvideScheduleServiceFactory implements Factory<ScheduleService> {
  private final ServiceModule module;
  private final Provider<ApiProxy> apiProxyProvider;

  public ServiceModule_ProvideScheduleServiceFactory(ServiceModule module, Provider<ApiProxy> apiProxyProvider) {
    // With assertions off these checks do nothing, and a null argument is only noticed when get()
    // dereferences it.
    assert module != null;
    this.module = module;
    assert apiProxyProvider != null;
    this.apiProxyProvider = apiProxyProvider;
  }

  @Override
  public ScheduleService get() {
    // Each call runs the module method again with a freshly requested ApiProxy.
    return Preconditions.checkNotNull(
        module.provideScheduleService(apiProxyProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ScheduleService> create(ServiceModule module, Provider<ApiProxy> apiProxyProvider) {
    return new ServiceModule_ProvideScheduleServiceFactory(module, apiProxyProvider);
  }
}
