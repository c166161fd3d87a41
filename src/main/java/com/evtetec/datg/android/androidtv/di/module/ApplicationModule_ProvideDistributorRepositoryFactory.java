/*
 * Dagger factory that builds a DistributorRepository from the Application through the module's
 * provideDistributorRepository; it holds the module and the Application provider and nothing else.
 */
package com.evtetec.datg.android.androidtv.di.module;

import android.app.Application;
import com.evtetec.datg.android.androidtv.auth.repository.DistributorRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideDistributorRepositoryFactory implements Factory<DistributorRepository> {
  private final ApplicationModule module;
  private final Provider<Application> applicationProvider;

  public ApplicationModule_ProvideDistributorRepositoryFactory(ApplicationModule module, Provider<Application> applicationProvider) {
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public DistributorRepository get() {
    // Each call fetches the Application and calls the module again; the check turns a null
    // repository into a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideDistributorRepository(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that does the same as the constructor.
   */
  public static Factory<DistributorRepository> create(ApplicationModule module, Provider<Application> applicationProvider) {
    return new ApplicationModule_ProvideDistributorRepositoryFactory(module, applicationProvider);
  }
}
