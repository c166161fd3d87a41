/*
 * Dagger factory that builds a KylnInternalStorage from the Application through provideStorage;
 * the app event handler factory takes this storage as its second input.
 */
package com.evtetec.datg.android.androidtv.di.module;

import android.app.Application;
import com.evtetec.datg.kyln.KylnInternalStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideStorageFactory implements Factory<KylnInternalStorage> {
  private final ApplicationModule module;
  private final Provider<Application> applicationProvider;

  public ApplicationModule_ProvideStorageFactory(ApplicationModule module, Provider<Application> applicationProvider) {
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public KylnInternalStorage get() {
    // The Application is fetched and the module called on each request, with no cached storage; a
    // null result throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideStorage(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<KylnInternalStorage> create(ApplicationModule module, Provider<Application> applicationProvider) {
    return new ApplicationModule_ProvideStorageFactory(module, applicationProvider);
  }
}
