/*
 * Supplies an ActivationManager on request by taking an AuthenticationService from its provider
 * and handing it to ServiceModule.provideActivationManager, refusing a null result.
 */
package com.evtetec.datg.android.androidtv.di.module;

import com.evtetec.datg.android.androidtv.auth.ActivationManager;
import com.evtetec.datg.android.androidtv.auth.AuthenticationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_ProvideActivationManagerFactory implements Factory<ActivationManager> {
  private final ServiceModule module;
  private final Provider<AuthenticationService> authenticationServiceProvider;

  public ServiceModule_ProvideActivationManagerFactory(ServiceModule module, Provider<AuthenticationService> authenticationServiceProvider) {
    assert module != null;
    this.module = module;
    assert authenticationServiceProvider != null;
    this.authenticationServiceProvider = authenticationServiceProvider;
  }

  @Override
  public ActivationManager get() {
    // Every get() asks the provider again and calls the module method again, so nothing is cached
    // here; a null from the module becomes a NullPointerException carrying the message below.
    return Preconditions.checkNotNull(
        module.provideActivationManager(authenticationServiceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static route to the constructor, giving the same object a direct new would.
   */
  public static Factory<ActivationManager> create(ServiceModule module, Provider<AuthenticationService> authenticationServiceProvider) {
    return new ServiceModule_ProvideActivationManagerFactory(module, authenticationServiceProvider);
  }
}
