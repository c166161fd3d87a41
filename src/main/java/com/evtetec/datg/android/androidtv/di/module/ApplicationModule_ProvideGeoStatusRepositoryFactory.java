/*
 * Dagger factory that builds the GeoStatusRepository from the Brand: get() takes the Brand from
 * its provider and calls provideGeoStatusRepository with it, so the module receives the brand when
 * creating the repository.
 */
package com.evtetec.datg.android.androidtv.di.module;

import com.evtetec.datg.android.androidtv.geo.repository.GeoStatusRepository;
import com.evtetec.datg.nebula.config.model.Brand;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideGeoStatusRepositoryFactory implements Factory<GeoStatusRepository> {
  private final ApplicationModule module;
  private final Provider<Brand> brandProvider;

  public ApplicationModule_ProvideGeoStatusRepositoryFactory(ApplicationModule module, Provider<Brand> brandProvider) {
    assert module != null;
    this.module = module;
    assert brandProvider != null;
    this.brandProvider = brandProvider;
  }

  @Override
  public GeoStatusRepository get() {
    // A null repository throws NullPointerException; ServiceModule also takes a
    // GeoStatusRepository for its live checker.
    return Preconditions.checkNotNull(
        module.provideGeoStatusRepository(brandProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GeoStatusRepository> create(ApplicationModule module, Provider<Brand> brandProvider) {
    return new ApplicationModule_ProvideGeoStatusRepositoryFactory(module, brandProvider);
  }
}
