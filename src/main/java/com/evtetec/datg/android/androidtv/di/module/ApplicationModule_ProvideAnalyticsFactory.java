/*
 * Builds Analytics by gathering the four event handlers through their providers and passing them
 * to the module's provideAnalytics. All four handlers derive from one EventFactory, so resolving
 * this factory touches that whole chain. Nothing is cached here: each get builds a new Analytics
 * unless the component wraps this factory in a scoped provider.
 */
package com.evtetec.datg.android.androidtv.di.module;

import com.evtetec.datg.android.androidtv.analytics.Analytics;
import com.evtetec.datg.android.androidtv.util.event.AdEventHandler;
import com.evtetec.datg.android.androidtv.util.event.AppEventHandler;
import com.evtetec.datg.android.androidtv.util.event.PageEventHandler;
import com.evtetec.datg.android.androidtv.util.event.VideoEventHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideAnalyticsFactory implements Factory<Analytics> {
  private final ApplicationModule module;
  private final Provider<AdEventHandler> adEventHandlerProvider;
  private final Provider<AppEventHandler> appEventHandlerProvider;
  private final Provider<PageEventHandler> pageEventHandlerProvider;
  private final Provider<VideoEventHandler> videoEventHandlerProvider;

  public ApplicationModule_ProvideAnalyticsFactory(
      ApplicationModule module,
      Provider<AdEventHandler> adEventHandlerProvider,
      Provider<AppEventHandler> appEventHandlerProvider,
      Provider<PageEventHandler> pageEventHandlerProvider,
      Provider<VideoEventHandler> videoEventHandlerProvider) {
    // These asserts check nothing unless Java assertions are enabled, so a null provider would
    // otherwise fail only when get is first called.
    assert module != null;
    this.module = module;
    assert adEventHandlerProvider != null;
    this.adEventHandlerProvider = adEventHandlerProvider;
    assert appEventHandlerProvider != null;
    this.appEventHandlerProvider = appEventHandlerProvider;
    assert pageEventHandlerProvider != null;
    this.pageEventHandlerProvider = pageEventHandlerProvider;
    assert videoEventHandlerProvider != null;
    this.videoEventHandlerProvider = videoEventHandlerProvider;
  }

  @Override
  public Analytics get() {
    // Handlers are fetched left to right, ad, app, page and then video, matching provideAnalytics'
    // parameters. Each has a distinct type, so a reordering would not compile. A null result
    // throws NullPointerException with the given message.
    return Preconditions.checkNotNull(
        module.provideAnalytics(adEventHandlerProvider.get(), appEventHandlerProvider.get(), pageEventHandlerProvider.get(), videoEventHandlerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Analytics> create(
      ApplicationModule module,
      Provider<AdEventHandler> adEventHandlerProvider,
      Provider<AppEventHandler> appEventHandlerProvider,
      Provider<PageEventHandler> pageEventHandlerProvider,
      Provider<VideoEventHandler> videoEventHandlerProvider) {
    return new ApplicationModule_ProvideAnalyticsFactory(module, adEventHandlerProvider, appEventHandlerProvider, pageEventHandlerProvider, videoEventHandlerProvider);
  }
}
