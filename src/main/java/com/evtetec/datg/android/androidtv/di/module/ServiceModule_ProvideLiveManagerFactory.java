/*
 * Supplies a LiveManager by handing a LiveAvailableChecker and an AuthenticationManager, each
 * taken from its own provider, to ServiceModule.provideLiveManager, and refuses a null result.
 */
package com.evtetec.datg.android.androidtv.di.module;

import com.evtetec.datg.android.androidtv.auth.AuthenticationManager;
import com.evtetec.datg.android.androidtv.live.LiveAvailableChecker;
import com.evtetec.datg.android.androidtv.live.LiveManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_ProvideLiveManagerFactory implements Factory<LiveManager> {
  private final ServiceModule module;
  /**
   * Kept as a Provider so the checker is requested anew on each get(), not once at construction.
   */
  private final Provider<LiveAvailableChecker> liveAvailableCheckerProvider;
  private final Provider<AuthenticationManager> authenticationManagerProvider;

  public ServiceModule_ProvideLiveManagerFactory(
      ServiceModule module,
      Provider<LiveAvailableChecker> liveAvailableCheckerProvider,
      Provider<AuthenticationManager> authenticationManagerProvider) {
    assert module != null;
    this.module = module;
    assert liveAvailableCheckerProvider != null;
    this.liveAvailableCheckerProvider = liveAvailableCheckerProvider;
    assert authenticationManagerProvider != null;
    this.authenticationManagerProvider = authenticationManagerProvider;
  }

  @Override
  public LiveManager get() {
    // The checker is obtained before the authentication manager, as Java evaluates arguments left
    // to right; the module's result must be non-null or checkNotNull throws a NullPointerException
    // with this text.
    return Preconditions.checkNotNull(
        module.provideLiveManager(liveAvailableCheckerProvider.get(), authenticationManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Takes the same three arguments, in the same order, as the constructor.
   */
  public static Factory<LiveManager> create(
      ServiceModule module,
      Provider<LiveAvailableChecker> liveAvailableCheckerProvider,
      Provider<AuthenticationManager> authenticationManagerProvider) {
    return new ServiceModule_ProvideLiveManagerFactory(module, liveAvailableCheckerProvider, authenticationManagerProvider);
  }
}
