/*
 * Builds AuthenticationManager by fetching an AuthenticationService and an
 * AuthenticationRepository from providers and passing both to
 * ApiProxyModule.provideAuthenticationManager. Its output is the manager that ApiProxyModule hands
 * to ApiProxy. Sharing one instance relies on the component caching this factory's result, since
 * get itself constructs a new manager on each call.
 */
package com.evtetec.datg.android.androidtv.di.module;

import com.evtetec.datg.android.androidtv.auth.AuthenticationManager;
import com.evtetec.datg.android.androidtv.auth.AuthenticationService;
import com.evtetec.datg.android.androidtv.auth.repository.AuthenticationRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiProxyModule_ProvideAuthenticationManagerFactory implements Factory<AuthenticationManager> {
  private final ApiProxyModule module;
  private final Provider<AuthenticationService> authenticationServiceProvider;
  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  public ApiProxyModule_ProvideAuthenticationManagerFactory(
      ApiProxyModule module,
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider) {
    // These checks only fire when Java assertions are enabled; a null provider otherwise surfaces
    // on the first get.
    assert module != null;
    this.module = module;
    assert authenticationServiceProvider != null;
    this.authenticationServiceProvider = authenticationServiceProvider;
    assert authenticationRepositoryProvider != null;
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
  }

  @Override
  public AuthenticationManager get() {
    // The service is resolved before the repository, in the module method's parameter order, and
    // every get resolves both again. A null from the module throws NullPointerException with this
    // message.
    return Preconditions.checkNotNull(
        module.provideAuthenticationManager(authenticationServiceProvider.get(), authenticationRepositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AuthenticationManager> create(
      ApiProxyModule module,
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider) {
    return new ApiProxyModule_ProvideAuthenticationManagerFactory(module, authenticationServiceProvider, authenticationRepositoryProvider);
  }
}
