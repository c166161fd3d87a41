/*
 * Supplies a LiveAvailableChecker by passing the Brand and GeoStatusRepository from two providers
 * to ServiceModule.provideLiveAvailableChecker, and refuses a null result.
 */
package com.evtetec.datg.android.androidtv.di.module;

import com.evtetec.datg.android.androidtv.geo.repository.GeoStatusRepository;
import com.evtetec.datg.android.androidtv.live.LiveAvailableChecker;
import com.evtetec.datg.nebula.config.model.Brand;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_ProvideLiveAvailableCheckerFactory implements Factory<LiveAvailableChecker> {
  private final ServiceModule module;
  private final Provider<Brand> brandProvider;
  /**
   * Both providers are stored untouched; nothing is fetched until get() is called.
   */
  private final Provider<GeoStatusRepository> geoStatusRepositoryProvider;

  public ServiceModule_ProvideLiveAvailableCheckerFactory(
      ServiceModule module,
      Provider<Brand> brandProvider,
      Provider<GeoStatusRepository> geoStatusRepositoryProvider) {
    assert module != null;
    this.module = module;
    assert brandProvider != null;
    this.brandProvider = brandProvider;
    assert geoStatusRepositoryProvider != null;
    this.geoStatusRepositoryProvider = geoStatusRepositoryProvider;
  }

  @Override
  public LiveAvailableChecker get() {
    // Arguments are evaluated left to right, so the Brand is fetched before the
    // GeoStatusRepository on every call; a null checker from the module becomes a
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideLiveAvailableChecker(brandProvider.get(), geoStatusRepositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Parameter order matches the constructor: module, then brand, then geo status.
   */
  public static Factory<LiveAvailableChecker> create(
      ServiceModule module,
      Provider<Brand> brandProvider,
      Provider<GeoStatusRepository> geoStatusRepositoryProvider) {
    return new ServiceModule_ProvideLiveAvailableCheckerFactory(module, brandProvider, geoStatusRepositoryProvider);
  }
}
