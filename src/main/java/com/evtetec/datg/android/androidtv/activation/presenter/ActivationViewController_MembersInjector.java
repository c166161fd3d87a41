/*
 * Fills the injectable fields of an ActivationViewController from ten javax.inject Providers,
 * implementing Dagger's MembersInjector. The providers are captured once, through create or the
 * constructor. Each injectMembers call then asks every provider for a value and writes it straight
 * into the controller's fields, so the controller must already exist and those fields cannot be
 * private. The static inject methods do the same for a single field, taking the provider as an
 * argument instead of using stored state.
 */
package com.evtetec.datg.android.androidtv.activation.presenter;

import com.evtetec.datg.android.androidtv.auth.ActivationManager;
import com.evtetec.datg.android.androidtv.auth.DistributorProvider;
import com.evtetec.datg.android.androidtv.auth.repository.AuthenticationRepository;
import com.evtetec.datg.android.androidtv.config.ErrorMessageHandler;
import com.evtetec.datg.android.androidtv.config.MessageHandler;
import com.evtetec.datg.android.androidtv.deeplinking.DeeplinkHandler;
import com.evtetec.datg.android.androidtv.live.LiveManager;
import com.evtetec.datg.android.androidtv.util.event.PageEventHandler;
import com.evtetec.datg.kyln.KylnInternalStorage;
import com.evtetec.datg.nebula.config.model.Brand;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds no state besides the providers, so one instance can inject any number of controllers. Each
 * call pulls fresh values from the providers, so whether two controllers share an object depends
 * on how that provider is scoped.
 */
public final class ActivationViewController_MembersInjector
    implements MembersInjector<ActivationViewController> {
  /**
   * There is one provider per injected field; all are final and are set only in the constructor.
   */
  private final Provider<ActivationManager> activationManagerProvider;

  private final Provider<MessageHandler> messageHandlerProvider;

  private final Provider<LiveManager> liveManagerProvider;

  private final Provider<ErrorMessageHandler> errorMessageHandlerProvider;

  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<PageEventHandler> pageEventHandlerProvider;

  private final Provider<KylnInternalStorage> storageProvider;

  private final Provider<DistributorProvider> distributorProvider;

  private final Provider<Brand> brandProvider;

  private final Provider<DeeplinkHandler> deeplinkHandlerProvider;

  public ActivationViewController_MembersInjector(
      Provider<ActivationManager> activationManagerProvider,
      Provider<MessageHandler> messageHandlerProvider,
      Provider<LiveManager> liveManagerProvider,
      Provider<ErrorMessageHandler> errorMessageHandlerProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<PageEventHandler> pageEventHandlerProvider,
      Provider<KylnInternalStorage> storageProvider,
      Provider<DistributorProvider> distributorProvider,
      Provider<Brand> brandProvider,
      Provider<DeeplinkHandler> deeplinkHandlerProvider) {
    // These null checks run only when the JVM has assertions enabled. Otherwise a null provider is
    // accepted here and fails later with a NullPointerException on its first get() in
    // injectMembers.
    assert activationManagerProvider != null;
    this.activationManagerProvider = activationManagerProvider;
    assert messageHandlerProvider != null;
    this.messageHandlerProvider = messageHandlerProvider;
    assert liveManagerProvider != null;
    this.liveManagerProvider = liveManagerProvider;
    assert errorMessageHandlerProvider != null;
    this.errorMessageHandlerProvider = errorMessageHandlerProvider;
    assert authenticationRepositoryProvider != null;
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
    assert pageEventHandlerProvider != null;
    this.pageEventHandlerProvider = pageEventHandlerProvider;
    assert storageProvider != null;
    this.storageProvider = storageProvider;
    assert distributorProvider != null;
    this.distributorProvider = distributorProvider;
    assert brandProvider != null;
    this.brandProvider = brandProvider;
    assert deeplinkHandlerProvider != null;
    this.deeplinkHandlerProvider = deeplinkHandlerProvider;
  }

  /**
   * Forwards its ten providers unchanged to the constructor.
   */
  public static MembersInjector<ActivationViewController> create(
      Provider<ActivationManager> activationManagerProvider,
      Provider<MessageHandler> messageHandlerProvider,
      Provider<LiveManager> liveManagerProvider,
      Provider<ErrorMessageHandler> errorMessageHandlerProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<PageEventHandler> pageEventHandlerProvider,
      Provider<KylnInternalStorage> storageProvider,
      Provider<DistributorProvider> distributorProvider,
      Provider<Brand> brandProvider,
      Provider<DeeplinkHandler> deeplinkHandlerProvider) {
    return new ActivationViewController_MembersInjector(
        activationManagerProvider,
        messageHandlerProvider,
        liveManagerProvider,
        errorMessageHandlerProvider,
        authenticationRepositoryProvider,
        pageEventHandlerProvider,
        storageProvider,
        distributorProvider,
        brandProvider,
        deeplinkHandlerProvider);
  }

  @Override
  public void injectMembers(ActivationViewController instance) {
    // A null controller is rejected before any provider is called, so no provider runs for an
    // injection that cannot complete.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are written in a fixed order. If a provider's get() throws, the fields before it stay
    // assigned and the later ones keep their previous values.
    instance.activationManager = activationManagerProvider.get();
    instance.messageHandler = messageHandlerProvider.get();
    instance.liveManager = liveManagerProvider.get();
    instance.errorMessageHandler = errorMessageHandlerProvider.get();
    instance.authenticationRepository = authenticationRepositoryProvider.get();
    instance.pageEventHandler = pageEventHandlerProvider.get();
    instance.storage = storageProvider.get();
    // The stored provider shares its name with the controller field, but the field receives the
    // DistributorProvider object returned by get(), not the Provider wrapper.
    instance.distributorProvider = distributorProvider.get();
    instance.brand = brandProvider.get();
    instance.deeplinkHandler = deeplinkHandlerProvider.get();
  }

  /**
   * Each static helper assigns one field from a caller-supplied provider without checking either
   * argument, so a null instance or provider throws NullPointerException.
   */
  public static void injectActivationManager(
      ActivationViewController instance,
      Provider<ActivationManager> activationManagerProvider) {
    instance.activationManager = activationManagerProvider.get();
  }

  public static void injectMessageHandler(
      ActivationViewController instance,
      Provider<MessageHandler> messageHandlerProvider) {
    instance.messageHandler = messageHandlerProvider.get();
  }

  public static void injectLiveManager(
      ActivationViewController instance,
      Provider<LiveManager> liveManagerProvider) {
    instance.liveManager = liveManagerProvider.get();
  }

  public static void injectErrorMessageHandler(
      ActivationViewController instance,
      Provider<ErrorMessageHandler> errorMessageHandlerProvider) {
    instance.errorMessageHandler = errorMessageHandlerProvider.get();
  }

  public static void injectAuthenticationRepository(
      ActivationViewController instance,
      Provider<AuthenticationRepository> authenticationRepositoryProvider) {
    instance.authenticationRepository = authenticationRepositoryProvider.get();
  }

  public static void injectPageEventHandler(
      ActivationViewController instance,
      Provider<PageEventHandler> pageEventHandlerProvider) {
    instance.pageEventHandler = pageEventHandlerProvider.get();
  }

  public static void injectStorage(
      ActivationViewController instance,
      Provider<KylnInternalStorage> storageProvider) {
    instance.storage = storageProvider.get();
  }

  public static void injectDistributorProvider(
      ActivationViewController instance,
      Provider<DistributorProvider> distributorProvider) {
    instance.distributorProvider = distributorProvider.get();
  }

  public static void injectBrand(
      ActivationViewController instance,
      Provider<Brand> brandProvider) {
    instance.brand = brandProvider.get();
  }

  public static void injectDeeplinkHandler(
      ActivationViewController instance,
      Provider<DeeplinkHandler> deeplinkHandlerProvider) {
    instance.deeplinkHandler = deeplinkHandlerProvider.get();
  }
}
