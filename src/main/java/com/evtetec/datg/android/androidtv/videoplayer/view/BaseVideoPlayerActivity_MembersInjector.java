/*
 * Dagger members injector that sets BaseVideoPlayerActivity's messageHandler field from a Provider
 * of ErrorMessageHandler. The static create and injectMessageHandler give the same assignment
 * through a factory and a one-field helper. Every call pulls a value from the provider, so sharing
 * across activities depends on the provider's scope.
 */
package com.evtetec.datg.android.androidtv.videoplayer.view;

import com.evtetec.datg.android.androidtv.config.ErrorMessageHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseVideoPlayerActivity_MembersInjector implements MembersInjector<BaseVideoPlayerActivity> {
  private final Provider<ErrorMessageHandler> messageHandlerProvider;

  public BaseVideoPlayerActivity_MembersInjector(Provider<ErrorMessageHandler> messageHandlerProvider) {
    // Checked only when assertions are enabled; in normal runs a null provider is kept without
    // complaint.
    assert messageHandlerProvider != null;
    this.messageHandlerProvider = messageHandlerProvider;
  }

  @Override
  public void injectMembers(BaseVideoPlayerActivity instance) {
    // A null activity is refused before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.messageHandler = messageHandlerProvider.get();
  }

  public static MembersInjector<BaseVideoPlayerActivity> create(
      Provider<ErrorMessageHandler> messageHandlerProvider) {
    return new BaseVideoPlayerActivity_MembersInjector(messageHandlerProvider);
  }

  /**
   * Unlike injectMembers, this does not check instance for null.
   */
  public static void injectMessageHandler(BaseVideoPlayerActivity instance,
      Provider<ErrorMessageHandler> messageHandlerProvider) {
    instance.messageHandler = messageHandlerProvider.get();
  }
}
