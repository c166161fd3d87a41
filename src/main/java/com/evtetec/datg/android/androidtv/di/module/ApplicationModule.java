/*
 * Provides the application-wide object graph, rooted in the AndroidTvApplication passed to the
 * constructor: platform handles, brand and config URL, storage, geo and message handling, startup,
 * analytics event handlers and deep linking. All but two methods are singleton-scoped, so the
 * component builds each of those once and gives every consumer the same instance. provideStorage
 * and provideDistributorRepository are unscoped and yield a new object per injection. Providers
 * feed each other through Dagger rather than direct calls; for example, EventFactory feeds all
 * four event handlers, which in turn feed Analytics.
 */
package com.evtetec.datg.android.androidtv.di.module;

import android.app.Application;
import android.content.res.Resources;

import com.evtetec.datg.android.androidtv.AndroidTvApplication;
import com.evtetec.datg.android.androidtv.R;
import com.evtetec.datg.android.androidtv.analytics.Analytics;
import com.evtetec.datg.android.androidtv.auth.AuthenticationManager;
import com.evtetec.datg.android.androidtv.auth.DistributorProvider;
import com.evtetec.datg.android.androidtv.auth.repository.AuthenticationRepository;
import com.evtetec.datg.android.androidtv.auth.repository.DistributorRepository;
import com.evtetec.datg.android.androidtv.auth.repository.DistributorRepositoryKyln;
import com.evtetec.datg.android.androidtv.config.AdvertisingIdProvider;
import com.evtetec.datg.android.androidtv.config.ErrorMessageHandler;
import com.evtetec.datg.android.androidtv.config.InstrumentationInitializer;
import com.evtetec.datg.android.androidtv.config.MessageHandler;
import com.evtetec.datg.android.androidtv.config.MessageRepository;
import com.evtetec.datg.android.androidtv.config.MessageRepositoryKyln;
import com.evtetec.datg.android.androidtv.deeplinking.DeeplinkHandler;
import com.evtetec.datg.android.androidtv.geo.repository.DefaultAffiliateGeoStatusRepository;
import com.evtetec.datg.android.androidtv.geo.repository.GeoStatusRepository;
import com.evtetec.datg.android.androidtv.geo.repository.GeoStatusRepositoryInMemory;
import com.evtetec.datg.android.androidtv.geo.service.GeoService;
import com.evtetec.datg.android.androidtv.geo.service.GeoServiceApiProxy;
import com.evtetec.datg.android.androidtv.home.BrowseLaneHelper;
import com.evtetec.datg.android.androidtv.home.service.ShowService;
import com.evtetec.datg.android.androidtv.startup.StartupManager;
import com.evtetec.datg.android.androidtv.util.GrootUtil;
import com.evtetec.datg.android.androidtv.util.event.AdEventHandler;
import com.evtetec.datg.android.androidtv.util.event.AppEventHandler;
import com.evtetec.datg.android.androidtv.util.event.EventFactory;
import com.evtetec.datg.android.androidtv.util.event.PageEventHandler;
import com.evtetec.datg.android.androidtv.util.event.VideoEventHandler;
import com.evtetec.datg.android.androidtv.videoplayer.helper.VideoPlayerHistoryManager;
import com.evtetec.datg.kyln.KylnInternalStorage;
import com.evtetec.datg.nebula.config.model.Brand;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class ApplicationModule {
    /**
     * Held for the module's lifetime and used directly by several providers instead of going
     * through provideApplication.
     */
    private final AndroidTvApplication application;

    /**
     * Because this constructor takes an argument, Dagger cannot create the module itself, so an
     * instance must be supplied when the root component is built.
     */
    public ApplicationModule(AndroidTvApplication application) {
        this.application = application;
    }

    @Provides
    @Singleton
    protected Application provideApplication() {
        return application;
    }

    @Provides
    @Singleton
    protected Resources provideResources() {
        return application.getResources();
    }

    @Provides
    @Singleton
    Brand provideBrand() {
        // The brand is fixed from a constant string, so every brand-dependent choice, such as the
        // geo repository below, follows this one value.
        return Brand.getBrandFromString("djr");
    }

    @Provides
    @Singleton
    String initUrl() {
        Resources resources = application.getResources();
        // String.replace swaps every occurrence of the device-ID placeholder: a template that
        // contains it twice gets the ID in both places, and one without it comes back unchanged.
        // As an unqualified String binding, this value is injected wherever the graph asks for a
        // plain String, such as StartupManager's initUrl parameter.
        return resources.getString(R.string.prod_config_url).replace("%DEVICE_ID%", GrootUtil.getDeviceID(resources));
    }

    @Provides
    KylnInternalStorage provideStorage(Application application) {
        return new KylnInternalStorage(".datg_preference", application.getApplicationContext());
    }

    @Provides
    DistributorRepository provideDistributorRepository(Application application) {
        // This one is unscoped too, but DistributorProvider below is a singleton, so the
        // repository it receives is created only once for it.
        return new DistributorRepositoryKyln(application);
    }

    @Provides
    @Singleton
    DistributorProvider provideDistributorProvider(DistributorRepository distributorRepository) {
        return new DistributorProvider(distributorRepository);
    }

    @Provides
    @Singleton
    StartupManager provideStartupManager(Application application,
                                         GeoStatusRepository geoStatusRepository,
                                         String initUrl,
                                         Brand brand,
                                         ErrorMessageHandler errorMessageHandler,
                                         AuthenticationManager authenticationManager,
                                         DistributorProvider distributorProvider,
                                         MessageRepository messageRepository,
                                         InstrumentationInitializer instrumentationInitializer,
                                         AdvertisingIdProvider advertisingIdProvider,
                                         VideoPlayerHistoryManager videoPlayerHistoryManager) {
        // StartupManager takes eleven dependencies. Several of them are singletons shared with
        // other consumers, such as AuthenticationManager, GeoStatusRepository and
        // DistributorProvider, so it works on the same instances as the rest of the app.
        return new StartupManager(application, geoStatusRepository, initUrl, brand, errorMessageHandler,
                authenticationManager, distributorProvider, messageRepository, instrumentationInitializer,
                advertisingIdProvider, videoPlayerHistoryManager);
    }

    @Provides
    @Singleton
    MessageRepository provideMessageRepository() {
        return new MessageRepositoryKyln(application);
    }

    @Provides
    @Singleton
    MessageHandler provideMessageHandler(Resources resources, MessageRepository messageRepository) {
        // The constructor takes the repository first and the resources second, the reverse of this
        // method's parameters. The repository is the same singleton that StartupManager receives.
        return new MessageHandler(messageRepository, resources);
    }

    @Provides
    @Singleton
    ErrorMessageHandler provideErrorMessageHandler(MessageHandler messageHandler) {
        return new ErrorMessageHandler(messageHandler);
    }

    @Provides
    @Singleton
    GeoStatusRepository provideGeoStatusRepository(Brand brand) {
        // The implementation is chosen once: Brand.ABC gets the in-memory repository and any other
        // brand gets the default affiliate one. Being a singleton, the chosen instance is shared
        // by ApiProxy, EventFactory and StartupManager.
        return Brand.ABC.equals(brand) ? new GeoStatusRepositoryInMemory() : new DefaultAffiliateGeoStatusRepository();
    }

    @Provides
    @Singleton
    GeoService provideGeoService() {
        return new GeoServiceApiProxy(application);
    }

    @Provides
    @Singleton
    InstrumentationInitializer provideInstrumentationInitializer() {
        return new InstrumentationInitializer(application);
    }

    @Provides
    @Singleton
    EventFactory provideEventFactory(GeoStatusRepository geoStatusRepository,
                                     AuthenticationRepository authenticationRepository) {
        // The four handlers below share this one EventFactory, so every analytics event is built
        // from the same geo and authentication repositories.
        return new EventFactory(geoStatusRepository, authenticationRepository, application);
    }

    @Provides
    @Singleton
    AdEventHandler provideAdEventHandler(EventFactory eventFactory, AdvertisingIdProvider advertisingIdProvider) {
        return new AdEventHandler(eventFactory, advertisingIdProvider);
    }

    @Provides
    @Singleton
    AppEventHandler provideAppEventHandler(EventFactory eventFactory, KylnInternalStorage kylnInternalStorage) {
        // The storage here comes from the unscoped provider, so it is a separate instance from any
        // other consumer's.
        return new AppEventHandler(eventFactory, kylnInternalStorage);
    }

    @Provides
    @Singleton
    VideoEventHandler provideVideoEventHandler(EventFactory eventFactory) {
        return new VideoEventHandler(eventFactory);
    }

    @Provides
    @Singleton
    PageEventHandler providePageEventHandler(EventFactory eventFactory) {
        return new PageEventHandler(eventFactory);
    }

    @Provides
    @Singleton
    BrowseLaneHelper provideBrowseLaneHelper(Application application) {
        // Passes the application context rather than the Application object itself.
        return new BrowseLaneHelper(application.getApplicationContext());
    }

    @Provides
    @Singleton
    Analytics provideAnalytics(AdEventHandler adEventHandler,
                               AppEventHandler appEventHandler,
                               PageEventHandler pageEventHandler,
                               VideoEventHandler videoEventHandler) {
        // Analytics needs all four handlers, and each of them needs EventFactory, so the first
        // request for Analytics instantiates the whole event chain.
        return new Analytics(adEventHandler, appEventHandler, pageEventHandler, videoEventHandler);
    }

    @Provides
    @Singleton
    VideoPlayerHistoryManager provideVideoPlayerHistoryManager(Application application) {
        return new VideoPlayerHistoryManager();
    }

    @Provides
    @Singleton
    AdvertisingIdProvider provideAdvertisingIdFetcher() {
        return new AdvertisingIdProvider(application);
    }

    @Provides
    @Singleton
    DeeplinkHandler provideDeeplinkManager(ShowService service) {
        // ShowService is not bound in this module, so it has to be bound elsewhere in the
        // component's graph for this provider to resolve.
        return new DeeplinkHandler(service, application);
    }

}
