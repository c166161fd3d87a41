/*
 * Fills VideoTileHelper's two injected fields from providers. injectMembers sets both fields,
 * while the static helpers each set one. Every injection calls get() again, so the field receives
 * whatever the provider returns at that moment.
 */
package com.evtetec.datg.android.androidtv.common;

import com.evtetec.datg.android.androidtv.auth.AuthenticationManager;
import com.evtetec.datg.nebula.config.model.Brand;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoTileHelper_MembersInjector implements MembersInjector<VideoTileHelper> {
  private final Provider<AuthenticationManager> authenticationManagerProvider;
  private final Provider<Brand> brandProvider;

  public VideoTileHelper_MembersInjector(
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<Brand> brandProvider) {
    // These checks run only when the JVM has assertions enabled. Otherwise a null provider is
    // stored and fails later, on its first get().
    assert authenticationManagerProvider != null;
    this.authenticationManagerProvider = authenticationManagerProvider;
    assert brandProvider != null;
    this.brandProvider = brandProvider;
  }

  public static MembersInjector<VideoTileHelper> create(
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<Brand> brandProvider) {
      return new VideoTileHelper_MembersInjector(authenticationManagerProvider, brandProvider);
  }

  @Override
  public void injectMembers(VideoTileHelper instance) {
    // A null target fails here with a clear message, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.authenticationManager = authenticationManagerProvider.get();
    instance.brand = brandProvider.get();
  }

  public static void injectAuthenticationManager(
      VideoTileHelper instance, Provider<AuthenticationManager> authenticationManagerProvider) {
    instance.authenticationManager = authenticationManagerProvider.get();
  }

  public static void injectBrand(
      VideoTileHelper instance, Provider<Brand> brandProvider) {
    instance.brand = brandProvider.get();
  }
}
