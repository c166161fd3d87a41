/*
 * Dagger factory that assembles the StartupManager from eleven dependencies, each held as its own
 * provider. Construction only stores references; all dependencies are resolved together inside
 * get(), in the order of provideStartupManager's parameters, and handed to the module in one call.
 * Nothing is cached, so each get() resolves all eleven providers again; an exception from any
 * provider aborts the call before the module runs, and a null result throws NullPointerException.
 * Many of its inputs are themselves built by other factories in this package, so one get() can
 * trigger a chain of module calls.
 */
package com.evtetec.datg.android.androidtv.di.module;

import android.app.Application;
import com.evtetec.datg.android.androidtv.auth.AuthenticationManager;
import com.evtetec.datg.android.androidtv.auth.DistributorProvider;
import com.evtetec.datg.android.androidtv.config.AdvertisingIdProvider;
import com.evtetec.datg.android.androidtv.config.ErrorMessageHandler;
import com.evtetec.datg.android.androidtv.config.InstrumentationInitializer;
import com.evtetec.datg.android.androidtv.config.MessageRepository;
import com.evtetec.datg.android.androidtv.geo.repository.GeoStatusRepository;
import com.evtetec.datg.android.androidtv.startup.StartupManager;
import com.evtetec.datg.android.androidtv.videoplayer.helper.VideoPlayerHistoryManager;
import com.evtetec.datg.nebula.config.model.Brand;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideStartupManagerFactory implements Factory<StartupManager> {
  private final ApplicationModule module;
  private final Provider<Application> applicationProvider;
  private final Provider<GeoStatusRepository> geoStatusRepositoryProvider;
  /**
   * Typed only as String, so the component wiring, not the type, decides which string arrives
   * here; ApplicationModule_InitUrlFactory is the String factory in this package.
   */
  private final Provider<String> initUrlProvider;
  /**
   * Brand is also the input of the geo status repository factory, so the startup manager and that
   * repository are both built with a Brand.
   */
  private final Provider<Brand> brandProvider;
  /**
   * Built over a MessageHandler by its own factory; the startup manager also gets the message
   * repository below directly.
   */
  private final Provider<ErrorMessageHandler> errorMessageHandlerProvider;
  private final Provider<AuthenticationManager> authenticationManagerProvider;
  private final Provider<DistributorProvider> distributorProviderProvider;
  private final Provider<MessageRepository> messageRepositoryProvider;
  private final Provider<InstrumentationInitializer> instrumentationInitializerProvider;
  private final Provider<AdvertisingIdProvider> advertisingIdProviderProvider;
  /**
   * Built from the Application by its own factory, so resolving it here can pull the Application
   * provider a second time.
   */
  private final Provider<VideoPlayerHistoryManager> videoPlayerHistoryManagerProvider;

  /**
   * Every provider has a distinct type, so passing them in the wrong order fails to compile rather
   * than miswiring.
   */
  public ApplicationModule_ProvideStartupManagerFactory(
      ApplicationModule module,
      Provider<Application> applicationProvider,
      Provider<GeoStatusRepository> geoStatusRepositoryProvider,
      Provider<String> initUrlProvider,
      Provider<Brand> brandProvider,
      Provider<ErrorMessageHandler> errorMessageHandlerProvider,
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<DistributorProvider> distributorProviderProvider,
      Provider<MessageRepository> messageRepositoryProvider,
      Provider<InstrumentationInitializer> instrumentationInitializerProvider,
      Provider<AdvertisingIdProvider> advertisingIdProviderProvider,
      Provider<VideoPlayerHistoryManager> videoPlayerHistoryManagerProvider) {
    // Each assert checks one argument, but only when Java assertions are enabled; otherwise a null
    // provider surfaces as a NullPointerException on the first get().
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
    assert geoStatusRepositoryProvider != null;
    this.geoStatusRepositoryProvider = geoStatusRepositoryProvider;
    assert initUrlProvider != null;
    this.initUrlProvider = initUrlProvider;
    assert brandProvider != null;
    this.brandProvider = brandProvider;
    assert errorMessageHandlerProvider != null;
    this.errorMessageHandlerProvider = errorMessageHandlerProvider;
    assert authenticationManagerProvider != null;
    this.authenticationManagerProvider = authenticationManagerProvider;
    assert distributorProviderProvider != null;
    this.distributorProviderProvider = distributorProviderProvider;
    assert messageRepositoryProvider != null;
    this.messageRepositoryProvider = messageRepositoryProvider;
    assert instrumentationInitializerProvider != null;
    this.instrumentationInitializerProvider = instrumentationInitializerProvider;
    assert advertisingIdProviderProvider != null;
    this.advertisingIdProviderProvider = advertisingIdProviderProvider;
    assert videoPlayerHistoryManagerProvider != null;
    this.videoPlayerHistoryManagerProvider = videoPlayerHistoryManagerProvider;
  }

  @Override
  public StartupManager get() {
    // All eleven get() calls run as argument expressions, left to right, before
    // provideStartupManager is entered; if one throws, the later providers are never asked and the
    // module is never called. A null StartupManager then throws NullPointerException with the
    // message below.
    return Preconditions.checkNotNull(
        module.provideStartupManager(applicationProvider.get(), geoStatusRepositoryProvider.get(), initUrlProvider.get(), brandProvider.get(), errorMessageHandlerProvider.get(), authenticationManagerProvider.get(), distributorProviderProvider.get(), messageRepositoryProvider.get(), instrumentationInitializerProvider.get(), advertisingIdProviderProvider.get(), videoPlayerHistoryManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<StartupManager> create(
      ApplicationModule module,
      Provider<Application> applicationProvider,
      Provider<GeoStatusRepository> geoStatusRepositoryProvider,
      Provider<String> initUrlProvider,
      Provider<Brand> brandProvider,
      Provider<ErrorMessageHandler> errorMessageHandlerProvider,
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<DistributorProvider> distributorProviderProvider,
      Provider<MessageRepository> messageRepositoryProvider,
      Provider<InstrumentationInitializer> instrumentationInitializerProvider,
      Provider<AdvertisingIdProvider> advertisingIdProviderProvider,
      Provider<VideoPlayerHistoryManager> videoPlayerHistoryManagerProvider) {
    // Only stores the providers; no dependency is resolved until get().
    return new ApplicationModule_ProvideStartupManagerFactory(module, applicationProvider, geoStatusRepositoryProvider, initUrlProvider, brandProvider, errorMessageHandlerProvider, authenticationManagerProvider, distributorProviderProvider, messageRepositoryProvider, instrumentationInitializerProvider, advertisingIdProviderProvider, videoPlayerHistoryManagerProvider);
  }
}
