/*
 * Fills the five dependency fields of a ShowDetailsViewController: the show service,
 * authentication manager, analytics, message handler and watch-progress history manager. The
 * constructor, or create, keeps one javax.inject Provider per field. injectMembers then calls
 * get() on each provider and writes the result straight into the controller's fields, so those
 * fields must be visible from this package. The static inject methods do the same for a single
 * field, using a provider the caller passes in. Nothing is cached here, so each injection asks
 * every provider again, and whether that gives a shared object depends on the provider.
 */
package com.evtetec.datg.android.androidtv.showdetails;

import com.evtetec.datg.android.androidtv.analytics.Analytics;
import com.evtetec.datg.android.androidtv.auth.AuthenticationManager;
import com.evtetec.datg.android.androidtv.config.MessageHandler;
import com.evtetec.datg.android.androidtv.home.service.ShowService;
import com.evtetec.datg.android.androidtv.videoplayer.helper.VideoPlayerHistoryManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShowDetailsViewController_MembersInjector implements MembersInjector<ShowDetailsViewController> {
  private final Provider<ShowService> showServiceProvider;
  private final Provider<AuthenticationManager> authenticationManagerProvider;
  private final Provider<Analytics> analyticsProvider;
  private final Provider<MessageHandler> messageHandlerProvider;
  private final Provider<VideoPlayerHistoryManager> videoPlayerHistoryManagerProvider;

  public ShowDetailsViewController_MembersInjector(
      Provider<ShowService> showServiceProvider,
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<MessageHandler> messageHandlerProvider,
      Provider<VideoPlayerHistoryManager> videoPlayerHistoryManagerProvider) {
    // These asserts only fire when Java assertions are enabled; otherwise a null provider is
    // stored and fails with a NullPointerException on the first injectMembers call.
    assert showServiceProvider != null;
    this.showServiceProvider = showServiceProvider;
    assert authenticationManagerProvider != null;
    this.authenticationManagerProvider = authenticationManagerProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert messageHandlerProvider != null;
    this.messageHandlerProvider = messageHandlerProvider;
    assert videoPlayerHistoryManagerProvider != null;
    this.videoPlayerHistoryManagerProvider = videoPlayerHistoryManagerProvider;
  }

  /**
   * Same as calling the constructor; the argument order must match the field each provider fills.
   */
  public static MembersInjector<ShowDetailsViewController> create(
      Provider<ShowService> showServiceProvider,
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<MessageHandler> messageHandlerProvider,
      Provider<VideoPlayerHistoryManager> videoPlayerHistoryManagerProvider) {
    return new ShowDetailsViewController_MembersInjector(showServiceProvider, authenticationManagerProvider, analyticsProvider, messageHandlerProvider, videoPlayerHistoryManagerProvider);
  }

  @Override
  public void injectMembers(ShowDetailsViewController instance) {
    // A null controller is rejected up front with a clear message, before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.showService = showServiceProvider.get();
    instance.authenticationManager = authenticationManagerProvider.get();
    instance.analytics = analyticsProvider.get();
    instance.messageHandler = messageHandlerProvider.get();
    instance.videoPlayerHistoryManager = videoPlayerHistoryManagerProvider.get();
  }

  /**
   * Unlike injectMembers, these static setters do not check the instance for null and take the
   * provider as an argument, so one field can be filled again without touching the others.
   */
  public static void injectShowService(
      ShowDetailsViewController instance, Provider<ShowService> showServiceProvider) {
    instance.showService = showServiceProvider.get();
  }

  public static void injectAuthenticationManager(
      ShowDetailsViewController instance, Provider<AuthenticationManager> authenticationManagerProvider) {
    instance.authenticationManager = authenticationManagerProvider.get();
  }

  public static void injectAnalytics(
      ShowDetailsViewController instance, Provider<Analytics> analyticsProvider) {
    instance.analytics = analyticsProvider.get();
  }

  public static void injectMessageHandler(
      ShowDetailsViewController instance, Provider<MessageHandler> messageHandlerProvider) {
    instance.messageHandler = messageHandlerProvider.get();
  }

  public static void injectVideoPlayerHistoryManager(
      ShowDetailsViewController instance, Provider<VideoPlayerHistoryManager> videoPlayerHistoryManagerProvider) {
    instance.videoPlayerHistoryManager = videoPlayerHistoryManagerProvider.get();
  }
}
