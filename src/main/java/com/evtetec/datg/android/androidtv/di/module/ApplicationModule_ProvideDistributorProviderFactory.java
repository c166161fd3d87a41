/*
 * Dagger factory for DistributorProvider: get() takes a DistributorRepository from its provider
 * and hands it to provideDistributorProvider, so the result is built over whatever repository that
 * provider supplies.
 */
package com.evtetec.datg.android.androidtv.di.module;

import com.evtetec.datg.android.androidtv.auth.DistributorProvider;
import com.evtetec.datg.android.androidtv.auth.repository.DistributorRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideDistributorProviderFactory implements Factory<DistributorProvider> {
  private final ApplicationModule module;
  private final Provider<DistributorRepository> distributorRepositoryProvider;

  /**
   * The constructor and create() only store references; no dependency is resolved until get(), so
   * wiring the graph does no work here.
   */
  public ApplicationModule_ProvideDistributorProviderFactory(ApplicationModule module, Provider<DistributorRepository> distributorRepositoryProvider) {
    assert module != null;
    this.module = module;
    assert distributorRepositoryProvider != null;
    this.distributorRepositoryProvider = distributorRepositoryProvider;
  }

  @Override
  public DistributorProvider get() {
    // A null result is turned into a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideDistributorProvider(distributorRepositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DistributorProvider> create(ApplicationModule module, Provider<DistributorRepository> distributorRepositoryProvider) {
    return new ApplicationModule_ProvideDistributorProviderFactory(module, distributorRepositoryProvider);
  }
}
