/*
 * Dagger factory for MessageRepository with no dependencies; get() returns
 * provideMessageRepository's result and throws NullPointerException if it is null.
 */
package com.evtetec.datg.android.androidtv.di.module;

import com.evtetec.datg.android.androidtv.config.MessageRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideMessageRepositoryFactory implements Factory<MessageRepository> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideMessageRepositoryFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public MessageRepository get() {
    // The same binding type feeds both the message handler factory and the startup manager factory
    // through their providers.
    return Preconditions.checkNotNull(
        module.provideMessageRepository(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MessageRepository> create(ApplicationModule module) {
    return new ApplicationModule_ProvideMessageRepositoryFactory(module);
  }
}
