/*
 * Sets the eight dependency fields of a LiveViewController from javax.inject Providers. The
 * constructor keeps one provider per field, and injectMembers calls get() on each provider and
 * assigns the result. Values are therefore fetched on every injection rather than when the
 * injector is built, and whether two controllers share an object depends on the provider. create
 * wraps the constructor, and the static inject methods each set a single field from a given
 * provider without needing an injector.
 */
package com.evtetec.datg.android.androidtv.live.view;

import android.app.Application;

import com.evtetec.datg.android.androidtv.analytics.Analytics;
import com.evtetec.datg.android.androidtv.auth.AuthenticationManager;
import com.evtetec.datg.android.androidtv.auth.DistributorProvider;
import com.evtetec.datg.android.androidtv.config.ErrorMessageHandler;
import com.evtetec.datg.android.androidtv.geo.repository.GeoStatusRepository;
import com.evtetec.datg.android.androidtv.home.service.ScheduleService;
import com.evtetec.datg.nebula.config.model.Brand;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LiveViewController_MembersInjector implements MembersInjector<LiveViewController> {
  /**
   * Providers are held unresolved; nothing is fetched until injectMembers or a static inject
   * method calls get().
   */
  private final Provider<GeoStatusRepository> geoStatusRepositoryProvider;

  private final Provider<ErrorMessageHandler> errorMessageHandlerProvider;

  private final Provider<AuthenticationManager> authenticationManagerProvider;

  private final Provider<Application> contextProvider;

  private final Provider<ScheduleService> scheduleServiceProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<DistributorProvider> distributorProvider;

  private final Provider<Brand> brandProvider;

  public LiveViewController_MembersInjector(Provider<GeoStatusRepository> geoStatusRepositoryProvider, Provider<ErrorMessageHandler> errorMessageHandlerProvider, Provider<AuthenticationManager> authenticationManagerProvider, Provider<Application> contextProvider, Provider<ScheduleService> scheduleServiceProvider, Provider<Analytics> analyticsProvider, Provider<DistributorProvider> distributorProvider, Provider<Brand> brandProvider) {  
    // These asserts are checked only when assertions are enabled; otherwise a null provider is
    // stored and fails with a NullPointerException on its first get().
    assert geoStatusRepositoryProvider != null;
    this.geoStatusRepositoryProvider = geoStatusRepositoryProvider;
    assert errorMessageHandlerProvider != null;
    this.errorMessageHandlerProvider = errorMessageHandlerProvider;
    assert authenticationManagerProvider != null;
    this.authenticationManagerProvider = authenticationManagerProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert scheduleServiceProvider != null;
    this.scheduleServiceProvider = scheduleServiceProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert distributorProvider != null;
    this.distributorProvider = distributorProvider;
    assert brandProvider != null;
    this.brandProvider = brandProvider;
  }

  /**
   * Static factory equivalent to calling the constructor with the same eight providers.
   */
  public static MembersInjector<LiveViewController> create(Provider<GeoStatusRepository> geoStatusRepositoryProvider, Provider<ErrorMessageHandler> errorMessageHandlerProvider, Provider<AuthenticationManager> authenticationManagerProvider, Provider<Application> contextProvider, Provider<ScheduleService> scheduleServiceProvider, Provider<Analytics> analyticsProvider, Provider<DistributorProvider> distributorProvider, Provider<Brand> brandProvider) {  
      return new LiveViewController_MembersInjector(geoStatusRepositoryProvider, errorMessageHandlerProvider, authenticationManagerProvider, contextProvider, scheduleServiceProvider, analyticsProvider, distributorProvider, brandProvider);
  }

  @Override
  public void injectMembers(LiveViewController instance) {  
    // A null target is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    
    // Fields are assigned one at a time in this order; if a provider throws, the fields set before
    // it keep their new values and the rest keep their old ones.
    instance.geoStatusRepository = geoStatusRepositoryProvider.get();
    instance.errorMessageHandler = errorMessageHandlerProvider.get();
    instance.authenticationManager = authenticationManagerProvider.get();
    // The context field receives the Application object.
    instance.context = contextProvider.get();
    instance.scheduleService = scheduleServiceProvider.get();
    instance.analytics = analyticsProvider.get();
    instance.distributorProvider = distributorProvider.get();
    instance.brand = brandProvider.get();
  }

  /**
   * Unlike injectMembers, these single-field methods do not check the instance, so a null one
   * fails with a NullPointerException on the assignment.
   */
  public static void injectGeoStatusRepository(LiveViewController instance, Provider<GeoStatusRepository> geoStatusRepositoryProvider) {  
    instance.geoStatusRepository = geoStatusRepositoryProvider.get();
  }

  public static void injectErrorMessageHandler(LiveViewController instance, Provider<ErrorMessageHandler> errorMessageHandlerProvider) {  
    instance.errorMessageHandler = errorMessageHandlerProvider.get();
  }

  public static void injectAuthenticationManager(LiveViewController instance, Provider<AuthenticationManager> authenticationManagerProvider) {  
    instance.authenticationManager = authenticationManagerProvider.get();
  }

  public static void injectContext(LiveViewController instance, Provider<Application> contextProvider) {  
    instance.context = contextProvider.get();
  }

  public static void injectScheduleService(LiveViewController instance, Provider<ScheduleService> scheduleServiceProvider) {  
    instance.scheduleService = scheduleServiceProvider.get();
  }

  public static void injectAnalytics(LiveViewController instance, Provider<Analytics> analyticsProvider) {  
    instance.analytics = analyticsProvider.get();
  }

  /**
   * The provider passed here supplies the DistributorProvider that is stored in the
   * distributorProvider field.
   */
  public static void injectDistributorProvider(LiveViewController instance, Provider<DistributorProvider> distributorProviderProvider) {  
    instance.distributorProvider = distributorProviderProvider.get();
  }

  public static void injectBrand(LiveViewController instance, Provider<Brand> brandProvider) {  
    instance.brand = brandProvider.get();
  }
}
