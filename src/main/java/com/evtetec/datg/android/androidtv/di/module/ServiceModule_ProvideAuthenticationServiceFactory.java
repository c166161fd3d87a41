/*
 * Supplies an AuthenticationService built by ServiceModule.provideAuthenticationService from the
 * Application its provider returns; a null result is turned into an exception.
 */
package com.evtetec.datg.android.androidtv.di.module;

import android.app.Application;
import com.evtetec.datg.android.androidtv.auth.AuthenticationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_ProvideAuthenticationServiceFactory implements Factory<AuthenticationService> {
  private final ServiceModule module;
  private final Provider<Application> applicationProvider;

  public ServiceModule_ProvideAuthenticationServiceFactory(ServiceModule module, Provider<Application> applicationProvider) {
    // These asserts are checked only when the runtime has assertions enabled; with them off, a
    // null argument is kept and first surfaces as a NullPointerException in get().
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AuthenticationService get() {
    // No caching: each call yields whatever the module returns for that call.
    return Preconditions.checkNotNull(
        module.provideAuthenticationService(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AuthenticationService> create(ServiceModule module, Provider<Application> applicationProvider) {
    return new ServiceModule_ProvideAuthenticationServiceFactory(module, applicationProvider);
  }
}
