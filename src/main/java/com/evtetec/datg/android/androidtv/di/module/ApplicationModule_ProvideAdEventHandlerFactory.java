/*
 * Produces AdEventHandler through the module's provider method, pulling the shared EventFactory
 * and AdvertisingIdProvider through their providers. Each get invokes the module method again;
 * keeping a single instance is left to whatever scoped provider the component wraps around this
 * factory.
 */
package com.evtetec.datg.android.androidtv.di.module;

import com.evtetec.datg.android.androidtv.config.AdvertisingIdProvider;
import com.evtetec.datg.android.androidtv.util.event.AdEventHandler;
import com.evtetec.datg.android.androidtv.util.event.EventFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideAdEventHandlerFactory implements Factory<AdEventHandler> {
  private final ApplicationModule module;
  private final Provider<EventFactory> eventFactoryProvider;
  /**
   * This field holds a Provider wrapping AdvertisingIdProvider; get on it returns the instance
   * handed to the handler.
   */
  private final Provider<AdvertisingIdProvider> advertisingIdProvider;

  public ApplicationModule_ProvideAdEventHandlerFactory(
      ApplicationModule module,
      Provider<EventFactory> eventFactoryProvider,
      Provider<AdvertisingIdProvider> advertisingIdProvider) {
    // Checked only when Java assertions are enabled; otherwise a null provider fails at the first
    // get.
    assert module != null;
    this.module = module;
    assert eventFactoryProvider != null;
    this.eventFactoryProvider = eventFactoryProvider;
    assert advertisingIdProvider != null;
    this.advertisingIdProvider = advertisingIdProvider;
  }

  @Override
  public AdEventHandler get() {
    // Providers are asked in parameter order, event factory first and then the advertising ID
    // object. A null from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideAdEventHandler(eventFactoryProvider.get(), advertisingIdProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AdEventHandler> create(
      ApplicationModule module,
      Provider<EventFactory> eventFactoryProvider,
      Provider<AdvertisingIdProvider> advertisingIdProvider) {
    return new ApplicationModule_ProvideAdEventHandlerFactory(module, eventFactoryProvider, advertisingIdProvider);
  }
}
