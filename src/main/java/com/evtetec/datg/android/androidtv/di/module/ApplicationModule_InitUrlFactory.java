/*
 * Dagger factory for the String that other factories take as the init URL: each get() calls the
 * module's initUrl() again and turns a null result into a NullPointerException.
 */
package com.evtetec.datg.android.androidtv.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_InitUrlFactory implements Factory<String> {
  private final ApplicationModule module;

  public ApplicationModule_InitUrlFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public String get() {
    return Preconditions.checkNotNull(
        module.initUrl(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<String> create(ApplicationModule module) {
    return new ApplicationModule_InitUrlFactory(module);
  }
}
