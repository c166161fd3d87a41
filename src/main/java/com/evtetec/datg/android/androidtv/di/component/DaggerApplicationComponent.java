/*
 * Builds and holds the application's object graph. A Builder collects three modules, the
 * constructor wires one Provider per binding in dependency order, and plus() opens a per-activity
 * child whose inject methods fill the members of views, controllers and presenters. Most bindings
 * are wrapped in DoubleCheck, so the first get() runs the module method and later calls from this
 * component, or from any child made by plus(), return that same stored object. Nothing is created
 * while wiring: objects come into being only when an injector or another provider first asks for
 * them. The child reads the parent's provider fields directly, so they are all assigned before the
 * private constructor returns.
 */
package com.evtetec.datg.android.androidtv.di.component;

import android.app.Application;
import android.content.res.Resources;

import com.evtetec.datg.android.androidtv.MainActivity;
import com.evtetec.datg.android.androidtv.SplashScreenActivity;
import com.evtetec.datg.android.androidtv.activation.presenter.ActivationViewController;
import com.evtetec.datg.android.androidtv.activation.presenter.ActivationViewController_MembersInjector;
import com.evtetec.datg.android.androidtv.ads.view.AdsController;
import com.evtetec.datg.android.androidtv.ads.view.AdsController_MembersInjector;
import com.evtetec.datg.android.androidtv.allshows.AllShowsViewController;
import com.evtetec.datg.android.androidtv.allshows.AllShowsViewController_MembersInjector;
import com.evtetec.datg.android.androidtv.analytics.Analytics;
import com.evtetec.datg.android.androidtv.auth.ActivationManager;
import com.evtetec.datg.android.androidtv.auth.AuthenticationManager;
import com.evtetec.datg.android.androidtv.auth.AuthenticationService;
import com.evtetec.datg.android.androidtv.auth.DistributorProvider;
import com.evtetec.datg.android.androidtv.auth.repository.AuthenticationRepository;
import com.evtetec.datg.android.androidtv.auth.repository.DistributorRepository;
import com.evtetec.datg.android.androidtv.closedcaption.ClosedCaptionController;
import com.evtetec.datg.android.androidtv.closedcaption.ClosedCaptionController_MembersInjector;
import com.evtetec.datg.android.androidtv.common.VideoTileHelper;
import com.evtetec.datg.android.androidtv.common.VideoTileHelper_MembersInjector;
import com.evtetec.datg.android.androidtv.common.presenter.ScheduleUnavailablePresenter;
import com.evtetec.datg.android.androidtv.common.presenter.ScheduleUnavailablePresenter_MembersInjector;
import com.evtetec.datg.android.androidtv.config.AdvertisingIdProvider;
import com.evtetec.datg.android.androidtv.config.ErrorMessageHandler;
import com.evtetec.datg.android.androidtv.config.InstrumentationInitializer;
import com.evtetec.datg.android.androidtv.config.MessageHandler;
import com.evtetec.datg.android.androidtv.config.MessageRepository;
import com.evtetec.datg.android.androidtv.deeplinking.AmazonCapabilityReceiver;
import com.evtetec.datg.android.androidtv.deeplinking.AmazonCapabilityReceiver_MembersInjector;
import com.evtetec.datg.android.androidtv.deeplinking.DeeplinkHandler;
import com.evtetec.datg.android.androidtv.di.module.ApiProxyModule;
import com.evtetec.datg.android.androidtv.di.module.ApiProxyModule_ProvideApiProxyFactory;
import com.evtetec.datg.android.androidtv.di.module.ApiProxyModule_ProvideAuthenticationManagerFactory;
import com.evtetec.datg.android.androidtv.di.module.ApplicationModule;
import com.evtetec.datg.android.androidtv.di.module.ApplicationModule_InitUrlFactory;
import com.evtetec.datg.android.androidtv.di.module.ApplicationModule_ProvideAdEventHandlerFactory;
import com.evtetec.datg.android.androidtv.di.module.ApplicationModule_ProvideAdvertisingIdFetcherFactory;
import com.evtetec.datg.android.androidtv.di.module.ApplicationModule_ProvideAnalyticsFactory;
import com.evtetec.datg.android.androidtv.di.module.ApplicationModule_ProvideAppEventHandlerFactory;
import com.evtetec.datg.android.androidtv.di.module.ApplicationModule_ProvideApplicationFactory;
import com.evtetec.datg.android.androidtv.di.module.ApplicationModule_ProvideBrandFactory;
import com.evtetec.datg.android.androidtv.di.module.ApplicationModule_ProvideBrowseLaneHelperFactory;
import com.evtetec.datg.android.androidtv.di.module.ApplicationModule_ProvideDeeplinkManagerFactory;
import com.evtetec.datg.android.androidtv.di.module.ApplicationModule_ProvideDistributorProviderFactory;
import com.evtetec.datg.android.androidtv.di.module.ApplicationModule_ProvideDistributorRepositoryFactory;
import com.evtetec.datg.android.androidtv.di.module.ApplicationModule_ProvideErrorMessageHandlerFactory;
import com.evtetec.datg.android.androidtv.di.module.ApplicationModule_ProvideEventFactoryFactory;
import com.evtetec.datg.android.androidtv.di.module.ApplicationModule_ProvideGeoStatusRepositoryFactory;
import com.evtetec.datg.android.androidtv.di.module.ApplicationModule_ProvideInstrumentationInitializerFactory;
import com.evtetec.datg.android.androidtv.di.module.ApplicationModule_ProvideMessageHandlerFactory;
import com.evtetec.datg.android.androidtv.di.module.ApplicationModule_ProvideMessageRepositoryFactory;
import com.evtetec.datg.android.androidtv.di.module.ApplicationModule_ProvidePageEventHandlerFactory;
import com.evtetec.datg.android.androidtv.di.module.ApplicationModule_ProvideResourcesFactory;
import com.evtetec.datg.android.androidtv.di.module.ApplicationModule_ProvideStartupManagerFactory;
import com.evtetec.datg.android.androidtv.di.module.ApplicationModule_ProvideStorageFactory;
import com.evtetec.datg.android.androidtv.di.module.ApplicationModule_ProvideVideoEventHandlerFactory;
import com.evtetec.datg.android.androidtv.di.module.ApplicationModule_ProvideVideoPlayerHistoryManagerFactory;
import com.evtetec.datg.android.androidtv.di.module.MainActivityModule;
import com.evtetec.datg.android.androidtv.di.module.ServiceModule;
import com.evtetec.datg.android.androidtv.di.module.ServiceModule_ProvideActivationManagerFactory;
import com.evtetec.datg.android.androidtv.di.module.ServiceModule_ProvideAuthenticationRepositoryFactory;
import com.evtetec.datg.android.androidtv.di.module.ServiceModule_ProvideAuthenticationServiceFactory;
import com.evtetec.datg.android.androidtv.di.module.ServiceModule_ProvideBrowseLaneServiceFactory;
import com.evtetec.datg.android.androidtv.di.module.ServiceModule_ProvideEndCardServiceFactory;
import com.evtetec.datg.android.androidtv.di.module.ServiceModule_ProvideLiveAvailableCheckerFactory;
import com.evtetec.datg.android.androidtv.di.module.ServiceModule_ProvideLiveManagerFactory;
import com.evtetec.datg.android.androidtv.di.module.ServiceModule_ProvideScheduleServiceFactory;
import com.evtetec.datg.android.androidtv.di.module.ServiceModule_ProvideShowServiceFactory;
import com.evtetec.datg.android.androidtv.endcard.EndCardController;
import com.evtetec.datg.android.androidtv.endcard.EndCardController_MembersInjector;
import com.evtetec.datg.android.androidtv.endcard.service.EndCardService;
import com.evtetec.datg.android.androidtv.geo.repository.GeoStatusRepository;
import com.evtetec.datg.android.androidtv.home.BrowseLaneHelper;
import com.evtetec.datg.android.androidtv.home.BrowseLaneHelper_MembersInjector;
import com.evtetec.datg.android.androidtv.home.HomeViewController;
import com.evtetec.datg.android.androidtv.home.HomeViewController_MembersInjector;
import com.evtetec.datg.android.androidtv.home.presenter.MenuTilePresenter;
import com.evtetec.datg.android.androidtv.home.presenter.MenuTilePresenter_MembersInjector;
import com.evtetec.datg.android.androidtv.home.service.BrowseLaneService;
import com.evtetec.datg.android.androidtv.home.service.ScheduleService;
import com.evtetec.datg.android.androidtv.home.service.ShowService;
import com.evtetec.datg.android.androidtv.live.LiveAvailableChecker;
import com.evtetec.datg.android.androidtv.live.LiveManager;
import com.evtetec.datg.android.androidtv.live.view.LiveViewController;
import com.evtetec.datg.android.androidtv.live.view.LiveViewController_MembersInjector;
import com.evtetec.datg.android.androidtv.proxy.ApiProxy;
import com.evtetec.datg.android.androidtv.showdetails.ShowDetailsViewController;
import com.evtetec.datg.android.androidtv.showdetails.ShowDetailsViewController_MembersInjector;
import com.evtetec.datg.android.androidtv.startup.SplashScreenController;
import com.evtetec.datg.android.androidtv.startup.SplashScreenController_MembersInjector;
import com.evtetec.datg.android.androidtv.startup.StartupManager;
import com.evtetec.datg.android.androidtv.util.event.AdEventHandler;
import com.evtetec.datg.android.androidtv.util.event.AppEventHandler;
import com.evtetec.datg.android.androidtv.util.event.EventFactory;
import com.evtetec.datg.android.androidtv.util.event.PageEventHandler;
import com.evtetec.datg.android.androidtv.util.event.VideoEventHandler;
import com.evtetec.datg.android.androidtv.videoplayer.PlayerControlsController;
import com.evtetec.datg.android.androidtv.videoplayer.PlayerControlsController_MembersInjector;
import com.evtetec.datg.android.androidtv.videoplayer.VideoPlayerViewController;
import com.evtetec.datg.android.androidtv.videoplayer.VideoPlayerViewController_MembersInjector;
import com.evtetec.datg.android.androidtv.videoplayer.helper.VideoPlayerHistoryManager;
import com.evtetec.datg.android.androidtv.videoplayer.presenter.DescriptionPresenter;
import com.evtetec.datg.android.androidtv.videoplayer.presenter.DescriptionPresenter_MembersInjector;
import com.evtetec.datg.android.androidtv.videoplayer.view.BaseVideoPlayerActivity;
import com.evtetec.datg.android.androidtv.videoplayer.view.BaseVideoPlayerActivity_MembersInjector;
import com.evtetec.datg.kyln.KylnInternalStorage;
import com.evtetec.datg.nebula.config.model.Brand;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Instances come only from Builder.build(), because the constructor is private. Each instance owns
 * its own cache, so two components built from the same modules hand out two separate
 * AuthenticationManager objects, two ApiProxy objects and so on.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Each field below holds the Provider for one binding. All are assigned once in initialize() and
   * read afterwards by later providers and by MainActivityComponentImpl. Resources feeds
   * MessageHandler, whose result in turn feeds ErrorMessageHandler.
   */
  private Provider<Resources> provideResourcesProvider;

  private Provider<MessageRepository> provideMessageRepositoryProvider;

  private Provider<MessageHandler> provideMessageHandlerProvider;

  private Provider<ErrorMessageHandler> provideErrorMessageHandlerProvider;

  private Provider<Application> provideApplicationProvider;

  private Provider<AuthenticationService> provideAuthenticationServiceProvider;

  private Provider<AuthenticationRepository> provideAuthenticationRepositoryProvider;

  /**
   * AuthenticationManager comes from ApiProxyModule, not ServiceModule, and is cached. ApiProxy,
   * LiveManager, StartupManager and every controller injector that lists it therefore share one
   * instance.
   */
  private Provider<AuthenticationManager> provideAuthenticationManagerProvider;

  private Provider<Brand> provideBrandProvider;

  private Provider<GeoStatusRepository> provideGeoStatusRepositoryProvider;

  private Provider<ApiProxy> provideApiProxyProvider;

  private Provider<BrowseLaneService> provideBrowseLaneServiceProvider;

  /**
   * Unlike most fields, this provider is not wrapped in DoubleCheck. Each get() calls the module's
   * storage method again with the cached Application, so HomeViewController, AppEventHandler,
   * ActivationViewController and VideoPlayerViewController may each receive a separate
   * KylnInternalStorage object.
   */
  private Provider<KylnInternalStorage> provideStorageProvider;

  private Provider<LiveAvailableChecker> provideLiveAvailableCheckerProvider;

  private Provider<LiveManager> provideLiveManagerProvider;

  /**
   * Also unwrapped, so each get() reruns the module method. Its only reader here is the
   * DistributorProvider factory, and that result is cached, so through this path the repository is
   * requested once per component.
   */
  private Provider<DistributorRepository> provideDistributorRepositoryProvider;

  private Provider<DistributorProvider> provideDistributorProvider;

  private Provider<BrowseLaneHelper> provideBrowseLaneHelperProvider;

  private Provider<EventFactory> provideEventFactoryProvider;

  private Provider<AdvertisingIdProvider> provideAdvertisingIdFetcherProvider;

  private Provider<AdEventHandler> provideAdEventHandlerProvider;

  private Provider<AppEventHandler> provideAppEventHandlerProvider;

  private Provider<PageEventHandler> providePageEventHandlerProvider;

  private Provider<VideoEventHandler> provideVideoEventHandlerProvider;

  private Provider<Analytics> provideAnalyticsProvider;

  private Provider<ScheduleService> provideScheduleServiceProvider;

  private Provider<VideoPlayerHistoryManager> provideVideoPlayerHistoryManagerProvider;

  private Provider<ShowService> provideShowServiceProvider;

  private Provider<DeeplinkHandler> provideDeeplinkManagerProvider;

  private Provider<ActivationManager> provideActivationManagerProvider;

  /**
   * A plain String binding from ApplicationModule, cached like the others; StartupManager is its
   * only consumer here.
   */
  private Provider<String> initUrlProvider;

  private Provider<InstrumentationInitializer> provideInstrumentationInitializerProvider;

  /**
   * StartupManager takes the most dependencies of any provider field, eleven besides the module.
   * Its first get() can therefore trigger creation of Application, GeoStatusRepository, Brand,
   * MessageRepository and others if nothing has asked for them yet.
   */
  private Provider<StartupManager> provideStartupManagerProvider;

  private Provider<EndCardService> provideEndCardServiceProvider;

  /**
   * Private, so Builder.build() is the only caller, and it runs only after the builder has settled
   * every module. The assert fires only when JVM assertions are enabled, and build() passes
   * itself, which is never null.
   */
  private DaggerApplicationComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Returns a fresh Builder. applicationModule(...) must be called on it before build(); the other
   * two modules are optional.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assigns the provider fields strictly in dependency order, because Java passes the current
   * value of a field. A factory created before its dependency's field is set would keep a null
   * reference in place of that Provider. For example, the MessageHandler factory needs the
   * Resources and MessageRepository providers, which are assigned just above it. Only the wiring
   * happens here; no module method runs until the first get().
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // DoubleCheck makes this a lazy, once-only value. The first get() calls the module and stores
    // the result, and every later get() returns the stored object, even when called from several
    // threads.
    this.provideResourcesProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideResourcesFactory.create(builder.applicationModule));

    this.provideMessageRepositoryProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideMessageRepositoryFactory.create(builder.applicationModule));

    this.provideMessageHandlerProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideMessageHandlerFactory.create(
                builder.applicationModule,
                provideResourcesProvider,
                provideMessageRepositoryProvider));

    this.provideErrorMessageHandlerProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideErrorMessageHandlerFactory.create(
                builder.applicationModule, provideMessageHandlerProvider));

    // Application is bound as its own cached provider. The authentication service and repository,
    // storage, distributor repository, browse lane helper, history manager and startup manager all
    // receive it through this one provider.
    this.provideApplicationProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideApplicationFactory.create(builder.applicationModule));

    this.provideAuthenticationServiceProvider =
        DoubleCheck.provider(
            ServiceModule_ProvideAuthenticationServiceFactory.create(
                builder.serviceModule, provideApplicationProvider));

    this.provideAuthenticationRepositoryProvider =
        DoubleCheck.provider(
            ServiceModule_ProvideAuthenticationRepositoryFactory.create(
                builder.serviceModule, provideApplicationProvider));

    // Needs both the service and the repository. The first request for AuthenticationManager
    // therefore also builds AuthenticationService and AuthenticationRepository if they are not
    // cached yet.
    this.provideAuthenticationManagerProvider =
        DoubleCheck.provider(
            ApiProxyModule_ProvideAuthenticationManagerFactory.create(
                builder.apiProxyModule,
                provideAuthenticationServiceProvider,
                provideAuthenticationRepositoryProvider));

    this.provideBrandProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideBrandFactory.create(builder.applicationModule));

    // GeoStatusRepository depends on Brand, so Brand is wired just above. ApiProxy,
    // LiveAvailableChecker, EventFactory and StartupManager all take this repository.
    this.provideGeoStatusRepositoryProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideGeoStatusRepositoryFactory.create(
                builder.applicationModule, provideBrandProvider));

    // ApiProxy sits under all the service providers. Trace of a first ShowService.get(): the
    // ShowService factory asks this provider, which asks for AuthenticationManager (building
    // AuthenticationService and AuthenticationRepository from Application) and GeoStatusRepository
    // (building Brand), then calls ApiProxyModule. A later request for BrowseLaneService,
    // ScheduleService or EndCardService reuses that same ApiProxy.
    this.provideApiProxyProvider =
        DoubleCheck.provider(
            ApiProxyModule_ProvideApiProxyFactory.create(
                builder.apiProxyModule,
                provideAuthenticationManagerProvider,
                provideGeoStatusRepositoryProvider));

    this.provideBrowseLaneServiceProvider =
        DoubleCheck.provider(
            ServiceModule_ProvideBrowseLaneServiceFactory.create(
                builder.serviceModule, provideApiProxyProvider));

    this.provideStorageProvider =
        ApplicationModule_ProvideStorageFactory.create(
            builder.applicationModule, provideApplicationProvider);

    this.provideLiveAvailableCheckerProvider =
        DoubleCheck.provider(
            ServiceModule_ProvideLiveAvailableCheckerFactory.create(
                builder.serviceModule, provideBrandProvider, provideGeoStatusRepositoryProvider));

    // LiveManager needs the checker and AuthenticationManager, and the checker itself needs Brand
    // and GeoStatusRepository. Requesting LiveManager first can therefore pull in the whole Brand,
    // geo and authentication chain.
    this.provideLiveManagerProvider =
        DoubleCheck.provider(
            ServiceModule_ProvideLiveManagerFactory.create(
                builder.serviceModule,
                provideLiveAvailableCheckerProvider,
                provideAuthenticationManagerProvider));

    this.provideDistributorRepositoryProvider =
        ApplicationModule_ProvideDistributorRepositoryFactory.create(
            builder.applicationModule, provideApplicationProvider);

    // DistributorProvider is cached even though its repository provider is not. Through this
    // binding the repository module method runs only when DistributorProvider is first built.
    this.provideDistributorProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideDistributorProviderFactory.create(
                builder.applicationModule, provideDistributorRepositoryProvider));

    this.provideBrowseLaneHelperProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideBrowseLaneHelperFactory.create(
                builder.applicationModule, provideApplicationProvider));

    // EventFactory is built from GeoStatusRepository and AuthenticationRepository. All four event
    // handlers below receive this same cached factory.
    this.provideEventFactoryProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideEventFactoryFactory.create(
                builder.applicationModule,
                provideGeoStatusRepositoryProvider,
                provideAuthenticationRepositoryProvider));

    // AdvertisingIdProvider has no dependencies; AdEventHandler and StartupManager share the one
    // cached instance.
    this.provideAdvertisingIdFetcherProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideAdvertisingIdFetcherFactory.create(builder.applicationModule));

    this.provideAdEventHandlerProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideAdEventHandlerFactory.create(
                builder.applicationModule,
                provideEventFactoryProvider,
                provideAdvertisingIdFetcherProvider));

    // AppEventHandler takes the unwrapped storage provider. Because the handler itself is cached,
    // storage is requested for it only when the handler is first built.
    this.provideAppEventHandlerProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideAppEventHandlerFactory.create(
                builder.applicationModule, provideEventFactoryProvider, provideStorageProvider));

    this.providePageEventHandlerProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvidePageEventHandlerFactory.create(
                builder.applicationModule, provideEventFactoryProvider));

    this.provideVideoEventHandlerProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideVideoEventHandlerFactory.create(
                builder.applicationModule, provideEventFactoryProvider));

    // Analytics bundles the four event handlers, so all four must be assigned above this line.
    // Requesting Analytics first builds EventFactory, AdvertisingIdProvider, a storage object and
    // every handler that is not yet cached.
    this.provideAnalyticsProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideAnalyticsFactory.create(
                builder.applicationModule,
                provideAdEventHandlerProvider,
                provideAppEventHandlerProvider,
                providePageEventHandlerProvider,
                provideVideoEventHandlerProvider));

    this.provideScheduleServiceProvider =
        DoubleCheck.provider(
            ServiceModule_ProvideScheduleServiceFactory.create(
                builder.serviceModule, provideApiProxyProvider));

    this.provideVideoPlayerHistoryManagerProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideVideoPlayerHistoryManagerFactory.create(
                builder.applicationModule, provideApplicationProvider));

    this.provideShowServiceProvider =
        DoubleCheck.provider(
            ServiceModule_ProvideShowServiceFactory.create(
                builder.serviceModule, provideApiProxyProvider));

    // Deeplink handling depends on ShowService, which is why ShowService is wired just before it.
    // The resulting DeeplinkHandler goes to the home, activation, splash, video player and
    // capability receiver injectors.
    this.provideDeeplinkManagerProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideDeeplinkManagerFactory.create(
                builder.applicationModule, provideShowServiceProvider));

    // ActivationManager is built on the same cached AuthenticationService that
    // AuthenticationManager uses.
    this.provideActivationManagerProvider =
        DoubleCheck.provider(
            ServiceModule_ProvideActivationManagerFactory.create(
                builder.serviceModule, provideAuthenticationServiceProvider));

    this.initUrlProvider =
        DoubleCheck.provider(ApplicationModule_InitUrlFactory.create(builder.applicationModule));

    this.provideInstrumentationInitializerProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideInstrumentationInitializerFactory.create(
                builder.applicationModule));

    // Dependencies are passed as providers, not values, so nothing in this list is created at
    // wiring time. The first get(), whose only consumer here is the SplashScreenController
    // injector, resolves each one and reuses any that are already cached.
    this.provideStartupManagerProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideStartupManagerFactory.create(
                builder.applicationModule,
                provideApplicationProvider,
                provideGeoStatusRepositoryProvider,
                initUrlProvider,
                provideBrandProvider,
                provideErrorMessageHandlerProvider,
                provideAuthenticationManagerProvider,
                provideDistributorProvider,
                provideMessageRepositoryProvider,
                provideInstrumentationInitializerProvider,
                provideAdvertisingIdFetcherProvider,
                provideVideoPlayerHistoryManagerProvider));

    // Takes only the ApiProxy provider, as do the BrowseLane, Schedule and Show services.
    this.provideEndCardServiceProvider =
        DoubleCheck.provider(
            ServiceModule_ProvideEndCardServiceFactory.create(
                builder.serviceModule, provideApiProxyProvider));
  }

  /**
   * Each call builds a new child with its own injector objects. Every injector reads this
   * component's provider fields, so cached objects are shared between all children and with the
   * parent. A null module makes the child's constructor throw NullPointerException through
   * Preconditions.checkNotNull.
   */
  @Override
  public MainActivityComponent plus(MainActivityModule mainActivityModule) {

    return new MainActivityComponentImpl(mainActivityModule);
  }

  /**
   * Collects the three modules before the component is created. Setters reject null immediately.
   * build() requires that ApplicationModule was supplied and fills in default ServiceModule and
   * ApiProxyModule instances made with their no-argument constructors.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;

    private ServiceModule serviceModule;

    private ApiProxyModule apiProxyModule;

    private Builder() {}

    /**
     * Throws IllegalStateException when applicationModule(...) was never called, since no default
     * exists for it. Defaults are created only for modules left unset, so a module passed in
     * earlier is kept. Calling build() twice yields two components with separate caches that share
     * the same module objects.
     */
    public ApplicationComponent build() {
      if (applicationModule == null) {
        throw new IllegalStateException(
            ApplicationModule.class.getCanonicalName() + " must be set");
      }
      if (serviceModule == null) {
        this.serviceModule = new ServiceModule();
      }
      if (apiProxyModule == null) {
        this.apiProxyModule = new ApiProxyModule();
      }
      return new DaggerApplicationComponent(this);
    }

    /**
     * Required before build(). A null argument throws NullPointerException here rather than later,
     * and calling it again replaces the earlier module.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    /**
     * Optional; if it is never called, build() uses new ApiProxyModule(). Null is rejected the
     * same way as for the other setters.
     */
    public Builder apiProxyModule(ApiProxyModule apiProxyModule) {
      this.apiProxyModule = Preconditions.checkNotNull(apiProxyModule);
      return this;
    }

    /**
     * Optional; if it is never called, build() uses new ServiceModule().
     */
    public Builder serviceModule(ServiceModule serviceModule) {
      this.serviceModule = Preconditions.checkNotNull(serviceModule);
      return this;
    }
  }

  /**
   * Non-static inner class, so it reads the enclosing component's provider fields directly. It
   * creates no providers of its own, only member injectors that pull from those parent providers.
   */
  private final class MainActivityComponentImpl implements MainActivityComponent {
    private final MainActivityModule mainActivityModule;

    private MainActivityComponentImpl(MainActivityModule mainActivityModule) {

      // The module is null-checked before initialize() runs. The injectors built there use only
      // parent providers.
      this.mainActivityModule = Preconditions.checkNotNull(mainActivityModule);
      initialize();
    }

    /**
     * The injector fields are declared after the constructor but have no initializers. The values
     * that initialize() sets from the constructor are therefore the ones that stay.
     */
    private MembersInjector<BaseVideoPlayerActivity> baseVideoPlayerActivityMembersInjector;

    private MembersInjector<HomeViewController> homeViewControllerMembersInjector;

    private MembersInjector<ShowDetailsViewController> showDetailsViewControllerMembersInjector;

    private MembersInjector<AllShowsViewController> allShowsViewControllerMembersInjector;

    private MembersInjector<ActivationViewController> activationViewControllerMembersInjector;

    private MembersInjector<SplashScreenController> splashScreenControllerMembersInjector;

    private MembersInjector<LiveViewController> liveViewControllerMembersInjector;

    private MembersInjector<BrowseLaneHelper> browseLaneHelperMembersInjector;

    private MembersInjector<ScheduleUnavailablePresenter> scheduleUnavailablePresenterMembersInjector;

    private MembersInjector<PlayerControlsController> playerControlsControllerMembersInjector;

    private MembersInjector<VideoPlayerViewController> videoPlayerViewControllerMembersInjector;

    private MembersInjector<EndCardController> endCardControllerMembersInjector;

    private MembersInjector<MenuTilePresenter> menuTilePresenterMembersInjector;

    private MembersInjector<VideoTileHelper> videoTileHelperMembersInjector;

    private MembersInjector<AdsController> adsControllerMembersInjector;

    private MembersInjector<ClosedCaptionController> closedCaptionControllerMembersInjector;

    private MembersInjector<DescriptionPresenter> descriptionPresenterMembersInjector;

    private MembersInjector<AmazonCapabilityReceiver> amazonCapabilityReceiverMembersInjector;

    /**
     * Creates one MembersInjector per injectable type. Creating an injector resolves nothing; each
     * later injectMembers call invokes get() on the listed providers and assigns the results to
     * the target's members. The argument order follows the positional parameters of each create
     * method.
     */
    @SuppressWarnings("unchecked")
    private void initialize() {

      this.baseVideoPlayerActivityMembersInjector =
          BaseVideoPlayerActivity_MembersInjector.create(provideErrorMessageHandlerProvider);

      // HomeViewController takes the largest set, twelve providers. Its first injection can
      // therefore build most of the graph: the ApiProxy chain, the live chain, analytics with its
      // handlers, the history manager and the deeplink handler.
      this.homeViewControllerMembersInjector =
          HomeViewController_MembersInjector.create(
              provideBrowseLaneServiceProvider,
              provideAuthenticationManagerProvider,
              provideGeoStatusRepositoryProvider,
              provideStorageProvider,
              provideLiveManagerProvider,
              provideDistributorProvider,
              provideMessageHandlerProvider,
              provideBrowseLaneHelperProvider,
              provideAnalyticsProvider,
              provideScheduleServiceProvider,
              provideVideoPlayerHistoryManagerProvider,
              provideDeeplinkManagerProvider);

      this.showDetailsViewControllerMembersInjector =
          ShowDetailsViewController_MembersInjector.create(
              provideShowServiceProvider,
              provideAuthenticationManagerProvider,
              provideAnalyticsProvider,
              provideMessageHandlerProvider,
              provideVideoPlayerHistoryManagerProvider);

      this.allShowsViewControllerMembersInjector =
          AllShowsViewController_MembersInjector.create(
              provideShowServiceProvider,
              provideAnalyticsProvider,
              provideAuthenticationManagerProvider);

      this.activationViewControllerMembersInjector =
          ActivationViewController_MembersInjector.create(
              provideActivationManagerProvider,
              provideMessageHandlerProvider,
              provideLiveManagerProvider,
              provideErrorMessageHandlerProvider,
              provideAuthenticationRepositoryProvider,
              providePageEventHandlerProvider,
              provideStorageProvider,
              provideDistributorProvider,
              provideBrandProvider,
              provideDeeplinkManagerProvider);

      // SplashScreenController is the only consumer of StartupManager. Its first injection is
      // where StartupManager and its eleven dependencies are created, unless other requests have
      // already cached some of them.
      this.splashScreenControllerMembersInjector =
          SplashScreenController_MembersInjector.create(
              provideStartupManagerProvider,
              provideDistributorProvider,
              provideAuthenticationRepositoryProvider,
              provideAuthenticationManagerProvider,
              provideBrowseLaneServiceProvider,
              provideBrowseLaneHelperProvider,
              provideAppEventHandlerProvider,
              provideErrorMessageHandlerProvider,
              provideDeeplinkManagerProvider);

      this.liveViewControllerMembersInjector =
          LiveViewController_MembersInjector.create(
              provideGeoStatusRepositoryProvider,
              provideErrorMessageHandlerProvider,
              provideAuthenticationManagerProvider,
              provideApplicationProvider,
              provideScheduleServiceProvider,
              provideAnalyticsProvider,
              provideDistributorProvider,
              provideBrandProvider);

      // Fills members of a BrowseLaneHelper passed to inject(BrowseLaneHelper). The helper from
      // provideBrowseLaneHelperProvider is created by the module, and no provider here runs it
      // through this injector.
      this.browseLaneHelperMembersInjector =
          BrowseLaneHelper_MembersInjector.create(
              provideBrowseLaneServiceProvider, provideAuthenticationManagerProvider);

      this.scheduleUnavailablePresenterMembersInjector =
          ScheduleUnavailablePresenter_MembersInjector.create(provideMessageHandlerProvider);

      // PlayerControlsController shares the cached VideoPlayerHistoryManager with
      // ShowDetailsViewController, HomeViewController and StartupManager.
      this.playerControlsControllerMembersInjector =
          PlayerControlsController_MembersInjector.create(
              provideAnalyticsProvider, provideVideoPlayerHistoryManagerProvider);

      // Receives the unwrapped storage provider, so its storage object comes from a fresh module
      // call at injection time.
      this.videoPlayerViewControllerMembersInjector =
          VideoPlayerViewController_MembersInjector.create(
              provideErrorMessageHandlerProvider,
              provideAuthenticationManagerProvider,
              provideDistributorProvider,
              provideStorageProvider,
              provideDeeplinkManagerProvider);

      this.endCardControllerMembersInjector =
          EndCardController_MembersInjector.create(provideEndCardServiceProvider, provideAnalyticsProvider);

      this.menuTilePresenterMembersInjector =
          MenuTilePresenter_MembersInjector.create(
              provideAuthenticationManagerProvider, provideDistributorProvider);

      this.videoTileHelperMembersInjector =
          VideoTileHelper_MembersInjector.create(provideAuthenticationManagerProvider, provideBrandProvider);

      this.adsControllerMembersInjector =
          AdsController_MembersInjector.create(provideAnalyticsProvider);

      this.closedCaptionControllerMembersInjector =
          ClosedCaptionController_MembersInjector.create(provideAnalyticsProvider);

      this.descriptionPresenterMembersInjector =
          DescriptionPresenter_MembersInjector.create(provideBrandProvider);

      // Takes the same cached DeeplinkHandler and AuthenticationManager that the activity's
      // controllers receive.
      this.amazonCapabilityReceiverMembersInjector =
          AmazonCapabilityReceiver_MembersInjector.create(provideDeeplinkManagerProvider, provideAuthenticationManagerProvider);
    }

    /**
     * MainActivity gets a no-op injector. The call leaves the object untouched and only satisfies
     * the component interface.
     */
    @Override
    public void inject(MainActivity mainActivity) {
      MembersInjectors.<MainActivity>noOp().injectMembers(mainActivity);
    }

    /**
     * Each non-no-op inject method hands the target to its prebuilt injector. Injecting the same
     * object twice calls get() again and assigns the same cached instances, except storage, which
     * may come back as a new object.
     */
    @Override
    public void inject(BaseVideoPlayerActivity baseVideoPlayerActivity) {
      baseVideoPlayerActivityMembersInjector.injectMembers(baseVideoPlayerActivity);
    }

    @Override
    public void inject(SplashScreenActivity splashScreenActivity) {
      // No members are filled for SplashScreenActivity; the call only satisfies the interface.
      MembersInjectors.<SplashScreenActivity>noOp().injectMembers(splashScreenActivity);
    }

    @Override
    public void inject(HomeViewController homeViewController) {
      homeViewControllerMembersInjector.injectMembers(homeViewController);
    }

    @Override
    public void inject(ShowDetailsViewController showDetailsViewController) {
      showDetailsViewControllerMembersInjector.injectMembers(showDetailsViewController);
    }

    @Override
    public void inject(AllShowsViewController allShowsViewController) {
      allShowsViewControllerMembersInjector.injectMembers(allShowsViewController);
    }

    @Override
    public void inject(ActivationViewController activationViewController) {
      activationViewControllerMembersInjector.injectMembers(activationViewController);
    }

    @Override
    public void inject(SplashScreenController splashScreenController) {
      splashScreenControllerMembersInjector.injectMembers(splashScreenController);
    }

    @Override
    public void inject(LiveViewController liveViewController) {
      liveViewControllerMembersInjector.injectMembers(liveViewController);
    }

    /**
     * EventFactory is also a cached binding built by the module. This method fills nothing, so
     * calling it on any EventFactory object has no effect.
     */
    @Override
    public void inject(EventFactory eventFactory) {
      MembersInjectors.<EventFactory>noOp().injectMembers(eventFactory);
    }

    @Override
    public void inject(BrowseLaneHelper browseLaneHelper) {
      browseLaneHelperMembersInjector.injectMembers(browseLaneHelper);
    }

    @Override
    public void inject(ScheduleUnavailablePresenter scheduleUnavailablePresenter) {
      scheduleUnavailablePresenterMembersInjector.injectMembers(scheduleUnavailablePresenter);
    }

    @Override
    public void inject(PlayerControlsController playerControlsController) {
      playerControlsControllerMembersInjector.injectMembers(playerControlsController);
    }

    @Override
    public void inject(VideoPlayerViewController videoPlayerViewController) {
      videoPlayerViewControllerMembersInjector.injectMembers(videoPlayerViewController);
    }

    @Override
    public void inject(EndCardController endCardController) {
      endCardControllerMembersInjector.injectMembers(endCardController);
    }

    @Override
    public void inject(MenuTilePresenter menuTilePresenter) {
      menuTilePresenterMembersInjector.injectMembers(menuTilePresenter);
    }

    @Override
    public void inject(VideoTileHelper videoTileHelper) {
      videoTileHelperMembersInjector.injectMembers(videoTileHelper);
    }

    @Override
    public void inject(AdsController adsController) {
      adsControllerMembersInjector.injectMembers(adsController);
    }

    @Override
    public void inject(ClosedCaptionController closedCaptionController) {
      closedCaptionControllerMembersInjector.injectMembers(closedCaptionController);
    }

    @Override
    public void inject(DescriptionPresenter descriptionPresenter) {
      descriptionPresenterMembersInjector.injectMembers(descriptionPresenter);
    }

    /**
     * The receiver gets DeeplinkHandler and AuthenticationManager from this component's cache, so
     * it sees the same objects as the controllers injected by the same component.
     */
    @Override
    public void inject(AmazonCapabilityReceiver amazonCapabilityReceiver) {
      amazonCapabilityReceiverMembersInjector.injectMembers(amazonCapabilityReceiver);
    }

    /**
     * DeeplinkHandler is a cached binding built from ShowService. This no-op leaves any given
     * instance unchanged.
     */
    @Override
    public void inject(DeeplinkHandler deeplinkHandler) {
      MembersInjectors.<DeeplinkHandler>noOp().injectMembers(deeplinkHandler);
    }
  }
}
