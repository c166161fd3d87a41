/*
 * Dagger factory that builds a VideoPlayerHistoryManager from the Application via
 * provideVideoPlayerHistoryManager; the startup manager factory takes this manager as its last
 * input.
 */
package com.evtetec.datg.android.androidtv.di.module;

import android.app.Application;
import com.evtetec.datg.android.androidtv.videoplayer.helper.VideoPlayerHistoryManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideVideoPlayerHistoryManagerFactory implements Factory<VideoPlayerHistoryManager> {
  private final ApplicationModule module;
  private final Provider<Application> applicationProvider;

  public ApplicationModule_ProvideVideoPlayerHistoryManagerFactory(ApplicationModule module, Provider<Application> applicationProvider) {
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public VideoPlayerHistoryManager get() {
    // Fetches the Application and calls the module on each get(), storing nothing; a null manager
    // becomes a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideVideoPlayerHistoryManager(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Does the same as the constructor.
   */
  public static Factory<VideoPlayerHistoryManager> create(ApplicationModule module, Provider<Application> applicationProvider) {
    return new ApplicationModule_ProvideVideoPlayerHistoryManagerFactory(module, applicationProvider);
  }
}
