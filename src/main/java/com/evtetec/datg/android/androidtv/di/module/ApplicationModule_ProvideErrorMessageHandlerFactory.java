/*
 * Dagger factory that wraps a MessageHandler into an ErrorMessageHandler: get() takes the handler
 * from its provider and passes it to provideErrorMessageHandler, so error messages need the
 * message handler binding to be resolvable.
 */
package com.evtetec.datg.android.androidtv.di.module;

import com.evtetec.datg.android.androidtv.config.ErrorMessageHandler;
import com.evtetec.datg.android.androidtv.config.MessageHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideErrorMessageHandlerFactory implements Factory<ErrorMessageHandler> {
  private final ApplicationModule module;
  private final Provider<MessageHandler> messageHandlerProvider;

  public ApplicationModule_ProvideErrorMessageHandlerFactory(ApplicationModule module, Provider<MessageHandler> messageHandlerProvider) {
    assert module != null;
    this.module = module;
    assert messageHandlerProvider != null;
    this.messageHandlerProvider = messageHandlerProvider;
  }

  @Override
  public ErrorMessageHandler get() {
    // Nothing is cached; a null from the module throws NullPointerException, and an exception from
    // the MessageHandler provider propagates out of this call.
    return Preconditions.checkNotNull(
        module.provideErrorMessageHandler(messageHandlerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ErrorMessageHandler> create(ApplicationModule module, Provider<MessageHandler> messageHandlerProvider) {
    return new ApplicationModule_ProvideErrorMessageHandlerFactory(module, messageHandlerProvider);
  }
}
