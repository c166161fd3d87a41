/*
 * Dagger factory that builds a PageEventHandler by passing an EventFactory from its provider to
 * the module's providePageEventHandler.
 */
package com.evtetec.datg.android.androidtv.di.module;

import com.evtetec.datg.android.androidtv.util.event.EventFactory;
import com.evtetec.datg.android.androidtv.util.event.PageEventHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidePageEventHandlerFactory implements Factory<PageEventHandler> {
  private final ApplicationModule module;
  private final Provider<EventFactory> eventFactoryProvider;

  public ApplicationModule_ProvidePageEventHandlerFactory(ApplicationModule module, Provider<EventFactory> eventFactoryProvider) {
    assert module != null;
    this.module = module;
    assert eventFactoryProvider != null;
    this.eventFactoryProvider = eventFactoryProvider;
  }

  @Override
  public PageEventHandler get() {
    // Every call asks the EventFactory provider again and calls the module again; nothing is
    // stored, and a null handler throws NullPointerException.
    return Preconditions.checkNotNull(
        module.providePageEventHandler(eventFactoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns a new instance typed as Factory, doing the same as the constructor.
   */
  public static Factory<PageEventHandler> create(ApplicationModule module, Provider<EventFactory> eventFactoryProvider) {
    return new ApplicationModule_ProvidePageEventHandlerFactory(module, eventFactoryProvider);
  }
}
