/*
 * Injects a PlayerControlsController's analytics and repository fields; the repository field
 * receives the VideoPlayerHistoryManager. injectMembers reads both providers on every call and
 * writes the fields directly. The static inject methods set one field from a provider the caller
 * passes in.
 */
package com.evtetec.datg.android.androidtv.videoplayer;

import com.evtetec.datg.android.androidtv.analytics.Analytics;
import com.evtetec.datg.android.androidtv.videoplayer.helper.VideoPlayerHistoryManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlayerControlsController_MembersInjector implements MembersInjector<PlayerControlsController> {
  private final Provider<Analytics> analyticsProvider;
  private final Provider<VideoPlayerHistoryManager> repositoryProvider;

  public PlayerControlsController_MembersInjector(
      Provider<Analytics> analyticsProvider,
      Provider<VideoPlayerHistoryManager> repositoryProvider) {
    // Checked only when Java assertions are enabled; otherwise a null provider is stored and fails
    // on first use.
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<PlayerControlsController> create(
      Provider<Analytics> analyticsProvider,
      Provider<VideoPlayerHistoryManager> repositoryProvider) {
    return new PlayerControlsController_MembersInjector(analyticsProvider, repositoryProvider);
  }

  @Override
  public void injectMembers(PlayerControlsController instance) {
    // A null controller fails here with a message before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analytics = analyticsProvider.get();
    instance.repository = repositoryProvider.get();
  }

  /**
   * Unlike injectMembers, this does not check the instance for null.
   */
  public static void injectAnalytics(
      PlayerControlsController instance, Provider<Analytics> analyticsProvider) {
    instance.analytics = analyticsProvider.get();
  }

  public static void injectRepository(
      PlayerControlsController instance, Provider<VideoPlayerHistoryManager> repositoryProvider) {
    instance.repository = repositoryProvider.get();
  }
}
