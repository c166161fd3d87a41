/*
 * Has no dependency providers: AdvertisingIdProvider is built solely by the module from the
 * application it holds. Each get delegates to provideAdvertisingIdFetcher and rejects a null
 * result with a NullPointerException.
 */
package com.evtetec.datg.android.androidtv.di.module;

import com.evtetec.datg.android.androidtv.config.AdvertisingIdProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideAdvertisingIdFetcherFactory implements Factory<AdvertisingIdProvider> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideAdvertisingIdFetcherFactory(ApplicationModule module) {
    // Verified only when Java assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public AdvertisingIdProvider get() {
    return Preconditions.checkNotNull(
        module.provideAdvertisingIdFetcher(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AdvertisingIdProvider> create(ApplicationModule module) {
    return new ApplicationModule_ProvideAdvertisingIdFetcherFactory(module);
  }
}
