/*
 * Dagger members injector that copies a Brand from its provider into DescriptionPresenter's
 * package-visible brand field. Each injection asks the provider again, so whether presenters share
 * one Brand depends on that provider's scope.
 */
package com.evtetec.datg.android.androidtv.videoplayer.presenter;

import com.evtetec.datg.nebula.config.model.Brand;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DescriptionPresenter_MembersInjector implements MembersInjector<DescriptionPresenter> {
  private final Provider<Brand> brandProvider;

  public DescriptionPresenter_MembersInjector(Provider<Brand> brandProvider) {
    // The assert runs only when assertions are enabled; otherwise a null provider is stored as is.
    assert brandProvider != null;
    this.brandProvider = brandProvider;
  }

  @Override
  public void injectMembers(DescriptionPresenter instance) {
    // A null instance is refused before the provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.brand = brandProvider.get();
  }

  public static MembersInjector<DescriptionPresenter> create(Provider<Brand> brandProvider) {
    return new DescriptionPresenter_MembersInjector(brandProvider);
  }

  /**
   * Static one-field form that skips the null check on instance.
   */
  public static void injectBrand(DescriptionPresenter instance, Provider<Brand> brandProvider) {
    instance.brand = brandProvider.get();
  }
}
