/*
 * Dagger factory that builds a MessageHandler from the app Resources and a MessageRepository,
 * passing both to provideMessageHandler. It stores the module and the two providers, resolves them
 * on each get() in argument order, resources first, and caches nothing.
 */
package com.evtetec.datg.android.androidtv.di.module;

import android.content.res.Resources;
import com.evtetec.datg.android.androidtv.config.MessageHandler;
import com.evtetec.datg.android.androidtv.config.MessageRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideMessageHandlerFactory implements Factory<MessageHandler> {
  private final ApplicationModule module;
  private final Provider<Resources> resourcesProvider;
  private final Provider<MessageRepository> messageRepositoryProvider;

  public ApplicationModule_ProvideMessageHandlerFactory(
      ApplicationModule module,
      Provider<Resources> resourcesProvider,
      Provider<MessageRepository> messageRepositoryProvider) {
    // Asserts are checked only when Java assertions are on, so null providers otherwise pass here
    // unnoticed.
    assert module != null;
    this.module = module;
    assert resourcesProvider != null;
    this.resourcesProvider = resourcesProvider;
    assert messageRepositoryProvider != null;
    this.messageRepositoryProvider = messageRepositoryProvider;
  }

  @Override
  public MessageHandler get() {
    // A null handler throws NullPointerException; the error message handler factory takes this
    // MessageHandler as its only dependency.
    return Preconditions.checkNotNull(
        module.provideMessageHandler(resourcesProvider.get(), messageRepositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MessageHandler> create(
      ApplicationModule module,
      Provider<Resources> resourcesProvider,
      Provider<MessageRepository> messageRepositoryProvider) {
    return new ApplicationModule_ProvideMessageHandlerFactory(module, resourcesProvider, messageRepositoryProvider);
  }
}
