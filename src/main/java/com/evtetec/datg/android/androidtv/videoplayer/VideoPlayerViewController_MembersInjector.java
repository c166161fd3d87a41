/*
 * Fills a VideoPlayerViewController's five dependency fields: error message handler,
 * authentication manager, distributor provider, Kyln internal storage and deep link handler. The
 * constructor or create stores one Provider per field. injectMembers calls get() on each in
 * declaration order and assigns the result directly to the controller's package-visible fields.
 * The static inject methods fill a single field from a provider the caller passes in. No value is
 * cached here, so sharing between controllers depends on each provider's scope.
 */
package com.evtetec.datg.android.androidtv.videoplayer;

import com.evtetec.datg.android.androidtv.auth.AuthenticationManager;
import com.evtetec.datg.android.androidtv.auth.DistributorProvider;
import com.evtetec.datg.android.androidtv.config.ErrorMessageHandler;
import com.evtetec.datg.android.androidtv.deeplinking.DeeplinkHandler;
import com.evtetec.datg.kyln.KylnInternalStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoPlayerViewController_MembersInjector implements MembersInjector<VideoPlayerViewController> {
  /**
   * The controller's messageHandler field is filled from this ErrorMessageHandler provider.
   */
  private final Provider<ErrorMessageHandler> messageHandlerProvider;
  private final Provider<AuthenticationManager> authenticationManagerProvider;
  /**
   * Yields the DistributorProvider object for the distributorProvider field; the doubled suffix
   * marks this as the Provider of it.
   */
  private final Provider<DistributorProvider> distributorProviderProvider;
  private final Provider<KylnInternalStorage> storageProvider;
  private final Provider<DeeplinkHandler> deeplinkHandlerProvider;

  public VideoPlayerViewController_MembersInjector(
      Provider<ErrorMessageHandler> messageHandlerProvider,
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<DistributorProvider> distributorProviderProvider,
      Provider<KylnInternalStorage> storageProvider,
      Provider<DeeplinkHandler> deeplinkHandlerProvider) {
    // These asserts run only with Java assertions enabled. Without them a null provider is
    // accepted here and surfaces as a NullPointerException on the first injectMembers call.
    assert messageHandlerProvider != null;
    this.messageHandlerProvider = messageHandlerProvider;
    assert authenticationManagerProvider != null;
    this.authenticationManagerProvider = authenticationManagerProvider;
    assert distributorProviderProvider != null;
    this.distributorProviderProvider = distributorProviderProvider;
    assert storageProvider != null;
    this.storageProvider = storageProvider;
    assert deeplinkHandlerProvider != null;
    this.deeplinkHandlerProvider = deeplinkHandlerProvider;
  }

  public static MembersInjector<VideoPlayerViewController> create(
      Provider<ErrorMessageHandler> messageHandlerProvider,
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<DistributorProvider> distributorProviderProvider,
      Provider<KylnInternalStorage> storageProvider,
      Provider<DeeplinkHandler> deeplinkHandlerProvider) {
    // Equivalent to the constructor; the arguments must keep this order, since each position feeds
    // one field.
    return new VideoPlayerViewController_MembersInjector(messageHandlerProvider, authenticationManagerProvider, distributorProviderProvider, storageProvider, deeplinkHandlerProvider);
  }

  @Override
  public void injectMembers(VideoPlayerViewController instance) {
    // A null controller is rejected with an explicit message before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.messageHandler = messageHandlerProvider.get();
    instance.authenticationManager = authenticationManagerProvider.get();
    instance.distributorProvider = distributorProviderProvider.get();
    instance.storage = storageProvider.get();
    instance.deeplinkHandler = deeplinkHandlerProvider.get();
  }

  /**
   * These static setters skip the null check on the instance and fetch a fresh value from the
   * passed provider on each call.
   */
  public static void injectMessageHandler(
      VideoPlayerViewController instance, Provider<ErrorMessageHandler> messageHandlerProvider) {
    instance.messageHandler = messageHandlerProvider.get();
  }

  public static void injectAuthenticationManager(
      VideoPlayerViewController instance, Provider<AuthenticationManager> authenticationManagerProvider) {
    instance.authenticationManager = authenticationManagerProvider.get();
  }

  public static void injectDistributorProvider(
      VideoPlayerViewController instance, Provider<DistributorProvider> distributorProviderProvider) {
    instance.distributorProvider = distributorProviderProvider.get();
  }

  public static void injectStorage(
      VideoPlayerViewController instance, Provider<KylnInternalStorage> storageProvider) {
    instance.storage = storageProvider.get();
  }

  public static void injectDeeplinkHandler(
      VideoPlayerViewController instance, Provider<DeeplinkHandler> deeplinkHandlerProvider) {
    instance.deeplinkHandler = deeplinkHandlerProvider.get();
  }
}
