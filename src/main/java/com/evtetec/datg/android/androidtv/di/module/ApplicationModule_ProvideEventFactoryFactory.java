/*
 * Dagger factory for EventFactory, whose inputs are a GeoStatusRepository and an
 * AuthenticationRepository. get() resolves both providers, geo status first, and passes them to
 * provideEventFactory. The app, page and video event handler factories in this package each take
 * an EventFactory provider as an input.
 */
package com.evtetec.datg.android.androidtv.di.module;

import com.evtetec.datg.android.androidtv.auth.repository.AuthenticationRepository;
import com.evtetec.datg.android.androidtv.geo.repository.GeoStatusRepository;
import com.evtetec.datg.android.androidtv.util.event.EventFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideEventFactoryFactory implements Factory<EventFactory> {
  private final ApplicationModule module;
  private final Provider<GeoStatusRepository> geoStatusRepositoryProvider;
  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  public ApplicationModule_ProvideEventFactoryFactory(
      ApplicationModule module,
      Provider<GeoStatusRepository> geoStatusRepositoryProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider) {
    // These asserts only fire when Java assertions are enabled.
    assert module != null;
    this.module = module;
    assert geoStatusRepositoryProvider != null;
    this.geoStatusRepositoryProvider = geoStatusRepositoryProvider;
    assert authenticationRepositoryProvider != null;
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
  }

  @Override
  public EventFactory get() {
    // Neither repository is cached here, so every call re-reads both providers; a null
    // EventFactory becomes a NullPointerException.
    return Preconditions.checkNotNull(
        module.provideEventFactory(geoStatusRepositoryProvider.get(), authenticationRepositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EventFactory> create(
      ApplicationModule module,
      Provider<GeoStatusRepository> geoStatusRepositoryProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider) {
    return new ApplicationModule_ProvideEventFactoryFactory(module, geoStatusRepositoryProvider, authenticationRepositoryProvider);
  }
}
