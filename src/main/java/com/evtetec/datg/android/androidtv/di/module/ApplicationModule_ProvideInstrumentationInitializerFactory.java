/*
 * Dagger factory for InstrumentationInitializer with no inputs beyond the module: get() calls
 * provideInstrumentationInitializer each time and throws NullPointerException on null.
 */
package com.evtetec.datg.android.androidtv.di.module;

import com.evtetec.datg.android.androidtv.config.InstrumentationInitializer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideInstrumentationInitializerFactory implements Factory<InstrumentationInitializer> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideInstrumentationInitializerFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public InstrumentationInitializer get() {
    // The startup manager factory in this package takes this binding through a provider as one of
    // its eleven inputs.
    return Preconditions.checkNotNull(
        module.provideInstrumentationInitializer(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<InstrumentationInitializer> create(ApplicationModule module) {
    return new ApplicationModule_ProvideInstrumentationInitializerFactory(module);
  }
}
