/*
 * Supplies an AuthenticationRepository built by ServiceModule.provideAuthenticationRepository from
 * the Application its provider returns, and rejects a null result.
 */
package com.evtetec.datg.android.androidtv.di.module;

import android.app.Application;
import com.evtetec.datg.android.androidtv.auth.repository.AuthenticationRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_ProvideAuthenticationRepositoryFactory implements Factory<AuthenticationRepository> {
  private final ServiceModule module;
  private final Provider<Application> applicationProvider;

  public ServiceModule_ProvideAuthenticationRepositoryFactory(ServiceModule module, Provider<Application> applicationProvider) {
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AuthenticationRepository get() {
    // The Application is fetched on each call, before the module method runs; if the module
    // returns null, checkNotNull throws a NullPointerException with this message instead of
    // passing null on.
    return Preconditions.checkNotNull(
        module.provideAuthenticationRepository(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same result as calling the constructor.
   */
  public static Factory<AuthenticationRepository> create(ServiceModule module, Provider<Application> applicationProvider) {
    return new ServiceModule_ProvideAuthenticationRepositoryFactory(module, applicationProvider);
  }
}
