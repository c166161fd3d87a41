/*
 * Fills the nine injectable fields of a SplashScreenController from javax.inject Providers. The
 * providers come in once, through the constructor or create, and stay in final fields. Each
 * injectMembers call then asks every provider for a value and writes it into the matching field of
 * the given controller. A provider that returns new objects therefore gives each injected
 * controller its own set. The static inject methods each set one field from a provider the caller
 * passes in, and leave the stored providers untouched.
 */
package com.evtetec.datg.android.androidtv.startup;

import com.evtetec.datg.android.androidtv.auth.AuthenticationManager;
import com.evtetec.datg.android.androidtv.auth.DistributorProvider;
import com.evtetec.datg.android.androidtv.auth.repository.AuthenticationRepository;
import com.evtetec.datg.android.androidtv.config.ErrorMessageHandler;
import com.evtetec.datg.android.androidtv.deeplinking.DeeplinkHandler;
import com.evtetec.datg.android.androidtv.home.BrowseLaneHelper;
import com.evtetec.datg.android.androidtv.home.service.BrowseLaneService;
import com.evtetec.datg.android.androidtv.util.event.AppEventHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashScreenController_MembersInjector implements MembersInjector<SplashScreenController> {
  /**
   * Providers are kept rather than their values, so get() runs at injection time and not when this
   * object is built.
   */
  private final Provider<StartupManager> startupManagerProvider;

  private final Provider<DistributorProvider> distributorProvider;

  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<AuthenticationManager> authenticationManagerProvider;

  private final Provider<BrowseLaneService> browseLaneServiceProvider;

  private final Provider<BrowseLaneHelper> browseLaneHelperProvider;

  private final Provider<AppEventHandler> appEventHandlerProvider;

  private final Provider<ErrorMessageHandler> errorMessageHandlerProvider;

  private final Provider<DeeplinkHandler> deeplinkHandlerProvider;

  public SplashScreenController_MembersInjector(
      Provider<StartupManager> startupManagerProvider,
      Provider<DistributorProvider> distributorProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<BrowseLaneService> browseLaneServiceProvider,
      Provider<BrowseLaneHelper> browseLaneHelperProvider,
      Provider<AppEventHandler> appEventHandlerProvider,
      Provider<ErrorMessageHandler> errorMessageHandlerProvider,
      Provider<DeeplinkHandler> deeplinkHandlerProvider) {  
      // These asserts are checked only when assertions are enabled. Otherwise a null provider is
      // stored as is and fails with a NullPointerException only when injectMembers calls get() on
      // it.
      assert startupManagerProvider != null;
    this.startupManagerProvider = startupManagerProvider;  
      assert distributorProvider != null;
    this.distributorProvider = distributorProvider;  
      assert authenticationRepositoryProvider != null;
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;  
      assert authenticationManagerProvider != null;
    this.authenticationManagerProvider = authenticationManagerProvider;  
      assert browseLaneServiceProvider != null;
    this.browseLaneServiceProvider = browseLaneServiceProvider;  
      assert browseLaneHelperProvider != null;
    this.browseLaneHelperProvider = browseLaneHelperProvider;  
      assert appEventHandlerProvider != null;
    this.appEventHandlerProvider = appEventHandlerProvider;  
      assert errorMessageHandlerProvider != null;
    this.errorMessageHandlerProvider = errorMessageHandlerProvider;  
      assert deeplinkHandlerProvider != null;
    this.deeplinkHandlerProvider = deeplinkHandlerProvider;
  }

  /**
   * Wraps the constructor with the same argument order and returns it typed as the MembersInjector
   * interface.
   */
  public static MembersInjector<SplashScreenController> create(
      Provider<StartupManager> startupManagerProvider,
      Provider<DistributorProvider> distributorProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<BrowseLaneService> browseLaneServiceProvider,
      Provider<BrowseLaneHelper> browseLaneHelperProvider,
      Provider<AppEventHandler> appEventHandlerProvider,
      Provider<ErrorMessageHandler> errorMessageHandlerProvider,
      Provider<DeeplinkHandler> deeplinkHandlerProvider) {
    return new SplashScreenController_MembersInjector(
        startupManagerProvider,
        distributorProvider,
        authenticationRepositoryProvider,
        authenticationManagerProvider,
        browseLaneServiceProvider,
        browseLaneHelperProvider,
        appEventHandlerProvider,
        errorMessageHandlerProvider,
        deeplinkHandlerProvider);
  }

  @Override
  public void injectMembers(SplashScreenController instance) {
    // The null check runs before any provider is asked for a value, so a null target consults no
    // provider at all.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are written in declaration order, one get() call each. If a provider throws, the
    // fields assigned before it keep their new values and the ones after it are left as they were.
    instance.startupManager = startupManagerProvider.get();
    instance.distributorProvider = distributorProvider.get();
    instance.authenticationRepository = authenticationRepositoryProvider.get();
    instance.authenticationManager = authenticationManagerProvider.get();
    instance.browseLaneService = browseLaneServiceProvider.get();
    instance.browseLaneHelper = browseLaneHelperProvider.get();
    instance.appEventHandler = appEventHandlerProvider.get();
    instance.errorMessageHandler = errorMessageHandlerProvider.get();
    instance.deeplinkHandler = deeplinkHandlerProvider.get();
  }

  /**
   * Sets only this field from the provider passed in. Unlike injectMembers, there is no explicit
   * null check on instance.
   */
  public static void injectStartupManager(
      SplashScreenController instance, Provider<StartupManager> startupManagerProvider) {
    instance.startupManager = startupManagerProvider.get();
  }

  public static void injectDistributorProvider(
      SplashScreenController instance, Provider<DistributorProvider> distributorProvider) {
    instance.distributorProvider = distributorProvider.get();
  }

  public static void injectAuthenticationRepository(
      SplashScreenController instance,
      Provider<AuthenticationRepository> authenticationRepositoryProvider) {
    instance.authenticationRepository = authenticationRepositoryProvider.get();
  }

  public static void injectAuthenticationManager(
      SplashScreenController instance,
      Provider<AuthenticationManager> authenticationManagerProvider) {
    instance.authenticationManager = authenticationManagerProvider.get();
  }

  public static void injectBrowseLaneService(
      SplashScreenController instance, Provider<BrowseLaneService> browseLaneServiceProvider) {
    instance.browseLaneService = browseLaneServiceProvider.get();
  }

  public static void injectBrowseLaneHelper(
      SplashScreenController instance, Provider<BrowseLaneHelper> browseLaneHelperProvider) {
    instance.browseLaneHelper = browseLaneHelperProvider.get();
  }

  public static void injectAppEventHandler(
      SplashScreenController instance, Provider<AppEventHandler> appEventHandlerProvider) {
    instance.appEventHandler = appEventHandlerProvider.get();
  }

  public static void injectErrorMessageHandler(
      SplashScreenController instance, Provider<ErrorMessageHandler> errorMessageHandlerProvider) {
    instance.errorMessageHandler = errorMessageHandlerProvider.get();
  }

  /**
   * Like the other static setters, this one calls get() once per call, so calling it twice may
   * store a different object if the provider does not reuse instances.
   */
  public static void injectDeeplinkHandler(
      SplashScreenController instance, Provider<DeeplinkHandler> deeplinkHandlerProvider) {
    instance.deeplinkHandler = deeplinkHandlerProvider.get();
  }
}
