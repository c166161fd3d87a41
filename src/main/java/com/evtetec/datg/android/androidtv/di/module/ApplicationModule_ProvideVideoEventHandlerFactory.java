/*
 * Dagger factory that builds a VideoEventHandler from an EventFactory, the same input the page and
 * app event handler factories take.
 */
package com.evtetec.datg.android.androidtv.di.module;

import com.evtetec.datg.android.androidtv.util.event.EventFactory;
import com.evtetec.datg.android.androidtv.util.event.VideoEventHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideVideoEventHandlerFactory implements Factory<VideoEventHandler> {
  private final ApplicationModule module;
  private final Provider<EventFactory> eventFactoryProvider;

  /**
   * Stores references only; the EventFactory is not resolved until get().
   */
  public ApplicationModule_ProvideVideoEventHandlerFactory(ApplicationModule module, Provider<EventFactory> eventFactoryProvider) {
    assert module != null;
    this.module = module;
    assert eventFactoryProvider != null;
    this.eventFactoryProvider = eventFactoryProvider;
  }

  @Override
  public VideoEventHandler get() {
    // Each call fetches a value from the EventFactory provider and calls provideVideoEventHandler
    // again; no handler is kept, and a null one throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideVideoEventHandler(eventFactoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<VideoEventHandler> create(ApplicationModule module, Provider<EventFactory> eventFactoryProvider) {
    return new ApplicationModule_ProvideVideoEventHandlerFactory(module, eventFactoryProvider);
  }
}
