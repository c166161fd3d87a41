/*
 * Dagger factory that hands out the Application from the module's provideApplication; get() keeps
 * no copy and throws NullPointerException if the module returns null.
 */
package com.evtetec.datg.android.androidtv.di.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideApplicationFactory implements Factory<Application> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideApplicationFactory(ApplicationModule module) {
    // The assert runs only when Java assertions are enabled; otherwise a null module surfaces only
    // when get() is first called.
    assert module != null;
    this.module = module;
  }

  @Override
  public Application get() {
    return Preconditions.checkNotNull(
        module.provideApplication(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Application> create(ApplicationModule module) {
    return new ApplicationModule_ProvideApplicationFactory(module);
  }
}
