/*
 * Sets ScheduleUnavailablePresenter's message handler from a provider, either through
 * injectMembers, which rejects a null target, or through the static injectMessageHandler. Every
 * injection calls get() again.
 */
package com.evtetec.datg.android.androidtv.common.presenter;

import com.evtetec.datg.android.androidtv.config.MessageHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScheduleUnavailablePresenter_MembersInjector implements MembersInjector<ScheduleUnavailablePresenter> {
  private final Provider<MessageHandler> messageHandlerProvider;

  public ScheduleUnavailablePresenter_MembersInjector(
      Provider<MessageHandler> messageHandlerProvider) {
    // This check runs only when assertions are enabled. Otherwise a null provider fails on the
    // first injection.
    assert messageHandlerProvider != null;
    this.messageHandlerProvider = messageHandlerProvider;
  }

  public static MembersInjector<ScheduleUnavailablePresenter> create(
      Provider<MessageHandler> messageHandlerProvider) {
      return new ScheduleUnavailablePresenter_MembersInjector(messageHandlerProvider);
  }

  @Override
  public void injectMembers(ScheduleUnavailablePresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.messageHandler = messageHandlerProvider.get();
  }

  public static void injectMessageHandler(
      ScheduleUnavailablePresenter instance, Provider<MessageHandler> messageHandlerProvider) {
    instance.messageHandler = messageHandlerProvider.get();
  }
}
