/*
 * Dagger factory that builds an AppEventHandler by pulling an EventFactory and a
 * KylnInternalStorage from their providers and passing both to the module's
 * provideAppEventHandler. It stores only the module and the two providers; each get() asks the
 * providers again and calls the module again, so nothing is cached here.
 */
package com.evtetec.datg.android.androidtv.di.module;

import com.evtetec.datg.android.androidtv.util.event.AppEventHandler;
import com.evtetec.datg.android.androidtv.util.event.EventFactory;
import com.evtetec.datg.kyln.KylnInternalStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideAppEventHandlerFactory implements Factory<AppEventHandler> {
  private final ApplicationModule module;
  private final Provider<EventFactory> eventFactoryProvider;
  private final Provider<KylnInternalStorage> kylnInternalStorageProvider;

  public ApplicationModule_ProvideAppEventHandlerFactory(
      ApplicationModule module,
      Provider<EventFactory> eventFactoryProvider,
      Provider<KylnInternalStorage> kylnInternalStorageProvider) {
    assert module != null;
    this.module = module;
    assert eventFactoryProvider != null;
    this.eventFactoryProvider = eventFactoryProvider;
    assert kylnInternalStorageProvider != null;
    this.kylnInternalStorageProvider = kylnInternalStorageProvider;
  }

  @Override
  public AppEventHandler get() {
    // Both providers are read on every call, the event factory first; a null from the module
    // becomes a NullPointerException carrying the message below.
    return Preconditions.checkNotNull(
        module.provideAppEventHandler(eventFactoryProvider.get(), kylnInternalStorageProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppEventHandler> create(
      ApplicationModule module,
      Provider<EventFactory> eventFactoryProvider,
      Provider<KylnInternalStorage> kylnInternalStorageProvider) {
    return new ApplicationModule_ProvideAppEventHandlerFactory(module, eventFactoryProvider, kylnInternalStorageProvider);
  }
}
