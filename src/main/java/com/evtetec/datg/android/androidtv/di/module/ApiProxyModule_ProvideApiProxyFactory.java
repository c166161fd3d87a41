/*
 * Creates ApiProxy by resolving the authentication manager and the geo status repository from
 * their providers and handing them to ApiProxyModule.provideApiProxy. It holds only the module and
 * the providers and caches nothing, so the singleton scope on the module method depends on the
 * component wrapping this factory.
 */
package com.evtetec.datg.android.androidtv.di.module;

import com.evtetec.datg.android.androidtv.auth.AuthenticationManager;
import com.evtetec.datg.android.androidtv.geo.repository.GeoStatusRepository;
import com.evtetec.datg.android.androidtv.proxy.ApiProxy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiProxyModule_ProvideApiProxyFactory implements Factory<ApiProxy> {
  private final ApiProxyModule module;
  private final Provider<AuthenticationManager> authenticationManagerProvider;
  private final Provider<GeoStatusRepository> geoStatusRepositoryProvider;

  public ApiProxyModule_ProvideApiProxyFactory(
      ApiProxyModule module,
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<GeoStatusRepository> geoStatusRepositoryProvider) {
    // Each assert runs only with Java assertions enabled; otherwise a null argument is stored and
    // fails at the first get.
    assert module != null;
    this.module = module;
    assert authenticationManagerProvider != null;
    this.authenticationManagerProvider = authenticationManagerProvider;
    assert geoStatusRepositoryProvider != null;
    this.geoStatusRepositoryProvider = geoStatusRepositoryProvider;
  }

  @Override
  public ApiProxy get() {
    // The manager is fetched before the geo repository, matching the module's parameter order. A
    // null return becomes a NullPointerException with this message instead of reaching the
    // consumer.
    return Preconditions.checkNotNull(
        module.provideApiProxy(authenticationManagerProvider.get(), geoStatusRepositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ApiProxy> create(
      ApiProxyModule module,
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<GeoStatusRepository> geoStatusRepositoryProvider) {
    return new ApiProxyModule_ProvideApiProxyFactory(module, authenticationManagerProvider, geoStatusRepositoryProvider);
  }
}
