/*
 * Dagger factory for the Brand, which the geo status repository and startup manager factories here
 * take as an input; get() delegates to provideBrand and rejects null.
 */
package com.evtetec.datg.android.androidtv.di.module;

import com.evtetec.datg.nebula.config.model.Brand;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideBrandFactory implements Factory<Brand> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideBrandFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Brand get() {
    // Calls the module afresh on every request; nothing is stored.
    return Preconditions.checkNotNull(
        module.provideBrand(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Brand> create(ApplicationModule module) {
    return new ApplicationModule_ProvideBrandFactory(module);
  }
}
