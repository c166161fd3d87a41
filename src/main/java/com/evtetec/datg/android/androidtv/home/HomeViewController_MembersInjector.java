/*
 * Fills the twelve dependency fields of a HomeViewController from Dagger providers. The providers
 * are handed in once, through the constructor or create, and kept in final fields. injectMembers
 * then calls get() on each one and writes the result straight into the matching field of the given
 * controller, so those fields must be reachable from this package rather than private. The static
 * inject methods do the same for one field at a time, taking the provider as an argument instead
 * of using the stored one.
 */
package com.evtetec.datg.android.androidtv.home;

import com.evtetec.datg.android.androidtv.analytics.Analytics;
import com.evtetec.datg.android.androidtv.auth.AuthenticationManager;
import com.evtetec.datg.android.androidtv.auth.DistributorProvider;
import com.evtetec.datg.android.androidtv.config.MessageHandler;
import com.evtetec.datg.android.androidtv.deeplinking.DeeplinkHandler;
import com.evtetec.datg.android.androidtv.geo.repository.GeoStatusRepository;
import com.evtetec.datg.android.androidtv.home.service.BrowseLaneService;
import com.evtetec.datg.android.androidtv.home.service.ScheduleService;
import com.evtetec.datg.android.androidtv.live.LiveManager;
import com.evtetec.datg.android.androidtv.videoplayer.helper.VideoPlayerHistoryManager;
import com.evtetec.datg.kyln.KylnInternalStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeViewController_MembersInjector implements MembersInjector<HomeViewController> {
  /**
   * Each provider field is set once in the constructor and read on every injectMembers call, so
   * one injector can fill any number of controllers. Each get() call fetches a value for that
   * controller at that moment.
   */
  private final Provider<BrowseLaneService> browseLaneServiceProvider;

  private final Provider<AuthenticationManager> authenticationManagerProvider;

  private final Provider<GeoStatusRepository> geoStatusRepositoryProvider;

  private final Provider<KylnInternalStorage> storageProvider;

  private final Provider<LiveManager> liveManagerProvider;

  /**
   * This field holds a Provider<DistributorProvider>, even though its name lacks the Provider
   * suffix that the other fields carry.
   */
  private final Provider<DistributorProvider> distributorProvider;

  private final Provider<MessageHandler> messageHandlerProvider;

  private final Provider<BrowseLaneHelper> browseLaneHelperProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<ScheduleService> scheduleServiceProvider;

  private final Provider<VideoPlayerHistoryManager> videoPlayerHistoryManagerProvider;

  private final Provider<DeeplinkHandler> deeplinkHandlerProvider;

  public HomeViewController_MembersInjector(
      Provider<BrowseLaneService> browseLaneServiceProvider,
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<GeoStatusRepository> geoStatusRepositoryProvider,
      Provider<KylnInternalStorage> storageProvider,
      Provider<LiveManager> liveManagerProvider,
      Provider<DistributorProvider> distributorProvider,
      Provider<MessageHandler> messageHandlerProvider,
      Provider<BrowseLaneHelper> browseLaneHelperProvider,
      Provider<Analytics> analyticsProvider,
      Provider<ScheduleService> scheduleServiceProvider,
      Provider<VideoPlayerHistoryManager> videoPlayerHistoryManagerProvider,
      Provider<DeeplinkHandler> deeplinkHandlerProvider) {
    // The assert statements run only when the JVM has assertions enabled. Otherwise a null
    // provider is stored unchecked and fails only with a NullPointerException at its first get()
    // during injection.
    assert browseLaneServiceProvider != null;
    this.browseLaneServiceProvider = browseLaneServiceProvider;
    assert authenticationManagerProvider != null;
    this.authenticationManagerProvider = authenticationManagerProvider;
    assert geoStatusRepositoryProvider != null;
    this.geoStatusRepositoryProvider = geoStatusRepositoryProvider;
    assert storageProvider != null;
    this.storageProvider = storageProvider;
    assert liveManagerProvider != null;
    this.liveManagerProvider = liveManagerProvider;
    assert distributorProvider != null;
    this.distributorProvider = distributorProvider;
    assert messageHandlerProvider != null;
    this.messageHandlerProvider = messageHandlerProvider;
    assert browseLaneHelperProvider != null;
    this.browseLaneHelperProvider = browseLaneHelperProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert scheduleServiceProvider != null;
    this.scheduleServiceProvider = scheduleServiceProvider;
    assert videoPlayerHistoryManagerProvider != null;
    this.videoPlayerHistoryManagerProvider = videoPlayerHistoryManagerProvider;
    assert deeplinkHandlerProvider != null;
    this.deeplinkHandlerProvider = deeplinkHandlerProvider;
  }

  /**
   * Static factory with the same argument order as the constructor, returning the result typed as
   * the MembersInjector interface so callers need not name this class.
   */
  public static MembersInjector<HomeViewController> create(
      Provider<BrowseLaneService> browseLaneServiceProvider,
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<GeoStatusRepository> geoStatusRepositoryProvider,
      Provider<KylnInternalStorage> storageProvider,
      Provider<LiveManager> liveManagerProvider,
      Provider<DistributorProvider> distributorProvider,
      Provider<MessageHandler> messageHandlerProvider,
      Provider<BrowseLaneHelper> browseLaneHelperProvider,
      Provider<Analytics> analyticsProvider,
      Provider<ScheduleService> scheduleServiceProvider,
      Provider<VideoPlayerHistoryManager> videoPlayerHistoryManagerProvider,
      Provider<DeeplinkHandler> deeplinkHandlerProvider) {
    // Delegates straight to the constructor, so the null assertions there also cover this path.
    return new HomeViewController_MembersInjector(
        browseLaneServiceProvider,
        authenticationManagerProvider,
        geoStatusRepositoryProvider,
        storageProvider,
        liveManagerProvider,
        distributorProvider,
        messageHandlerProvider,
        browseLaneHelperProvider,
        analyticsProvider,
        scheduleServiceProvider,
        videoPlayerHistoryManagerProvider,
        deeplinkHandlerProvider);
  }

  @Override
  public void injectMembers(HomeViewController instance) {
    // A null controller is rejected up front with a NullPointerException, before any provider is
    // asked for a value, so a bad call triggers no get() side effects.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are written in a fixed order with no rollback. If a get() throws partway, for example
    // on the geo status repository, the first two fields are already set and the rest keep their
    // previous values.
    instance.browseLaneService = browseLaneServiceProvider.get();
    instance.authenticationManager = authenticationManagerProvider.get();
    instance.geoStatusRepository = geoStatusRepositoryProvider.get();
    instance.storage = storageProvider.get();
    instance.liveManager = liveManagerProvider.get();
    // The controller's field is also named distributorProvider, but it receives the
    // DistributorProvider value returned by get(), not the Provider itself.
    instance.distributorProvider = distributorProvider.get();
    instance.messageHandler = messageHandlerProvider.get();
    instance.browseLaneHelper = browseLaneHelperProvider.get();
    instance.analytics = analyticsProvider.get();
    instance.scheduleService = scheduleServiceProvider.get();
    instance.videoPlayerHistoryManager = videoPlayerHistoryManagerProvider.get();
    instance.deeplinkHandler = deeplinkHandlerProvider.get();
  }

  /**
   * Each static inject method sets one field from a provider passed in by the caller and leaves
   * every other field alone. Unlike injectMembers, they do not check the instance for null, so a
   * null controller fails on the field write only after get() has already been called.
   */
  public static void injectBrowseLaneService(
      HomeViewController instance, Provider<BrowseLaneService> browseLaneServiceProvider) {
    instance.browseLaneService = browseLaneServiceProvider.get();
  }

  public static void injectAuthenticationManager(
      HomeViewController instance, Provider<AuthenticationManager> authenticationManagerProvider) {
    instance.authenticationManager = authenticationManagerProvider.get();
  }

  public static void injectGeoStatusRepository(
      HomeViewController instance, Provider<GeoStatusRepository> geoStatusRepositoryProvider) {
    instance.geoStatusRepository = geoStatusRepositoryProvider.get();
  }

  public static void injectStorage(
      HomeViewController instance, Provider<KylnInternalStorage> storageProvider) {
    instance.storage = storageProvider.get();
  }

  public static void injectLiveManager(
      HomeViewController instance, Provider<LiveManager> liveManagerProvider) {
    instance.liveManager = liveManagerProvider.get();
  }

  public static void injectDistributorProvider(
      HomeViewController instance, Provider<DistributorProvider> distributorProvider) {
    instance.distributorProvider = distributorProvider.get();
  }

  public static void injectMessageHandler(
      HomeViewController instance, Provider<MessageHandler> messageHandlerProvider) {
    instance.messageHandler = messageHandlerProvider.get();
  }

  public static void injectBrowseLaneHelper(
      HomeViewController instance, Provider<BrowseLaneHelper> browseLaneHelperProvider) {
    instance.browseLaneHelper = browseLaneHelperProvider.get();
  }

  public static void injectAnalytics(
      HomeViewController instance, Provider<Analytics> analyticsProvider) {
    instance.analytics = analyticsProvider.get();
  }

  public static void injectScheduleService(
      HomeViewController instance, Provider<ScheduleService> scheduleServiceProvider) {
    instance.scheduleService = scheduleServiceProvider.get();
  }

  public static void injectVideoPlayerHistoryManager(
      HomeViewController instance,
      Provider<VideoPlayerHistoryManager> videoPlayerHistoryManagerProvider) {
    instance.videoPlayerHistoryManager = videoPlayerHistoryManagerProvider.get();
  }

  public static void injectDeeplinkHandler(
      HomeViewController instance, Provider<DeeplinkHandler> deeplinkHandlerProvider) {
    instance.deeplinkHandler = deeplinkHandlerProvider.get();
  }
}
