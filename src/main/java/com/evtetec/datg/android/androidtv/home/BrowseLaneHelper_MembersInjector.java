/*
 * Fills the two injected fields of BrowseLaneHelper from providers. The instance method and the
 * static per-field methods each call get() on a provider at the moment of assignment, so the
 * provider's scope decides whether helpers share one service or manager. create simply wraps the
 * constructor.
 */
package com.evtetec.datg.android.androidtv.home;

import com.evtetec.datg.android.androidtv.auth.AuthenticationManager;
import com.evtetec.datg.android.androidtv.home.service.BrowseLaneService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BrowseLaneHelper_MembersInjector
		implements MembersInjector<BrowseLaneHelper> {
	private final Provider<BrowseLaneService> browseLaneServiceProvider;

	private final Provider<AuthenticationManager> authenticationManagerProvider;

	public BrowseLaneHelper_MembersInjector(
			Provider<BrowseLaneService> browseLaneServiceProvider,
			Provider<AuthenticationManager> authenticationManagerProvider) {
		assert browseLaneServiceProvider != null;
		this.browseLaneServiceProvider = browseLaneServiceProvider;
		assert authenticationManagerProvider != null;
		this.authenticationManagerProvider = authenticationManagerProvider;
	}

	@Override
	public void injectMembers(BrowseLaneHelper instance) {
		// A null target is rejected before any provider is queried, so no dependency is created
		// for it.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}

		instance.browseLaneService = browseLaneServiceProvider.get();

		instance.authenticationManager = authenticationManagerProvider.get();
	}

	public static MembersInjector<BrowseLaneHelper> create(
			Provider<BrowseLaneService> browseLaneServiceProvider,
			Provider<AuthenticationManager> authenticationManagerProvider) {
		return new BrowseLaneHelper_MembersInjector(
				browseLaneServiceProvider,
				authenticationManagerProvider);
	}

	/**
	 * Assigns one field at a time and does no null check, so a null instance fails with
	 * NullPointerException on the field write.
	 */
	public static void injectBrowseLaneService(
			BrowseLaneHelper instance,
			Provider<BrowseLaneService> browseLaneServiceProvider) {
		instance.browseLaneService = browseLaneServiceProvider.get();
	}

	public static void injectAuthenticationManager(
			BrowseLaneHelper instance,
			Provider<AuthenticationManager> authenticationManagerProvider) {
		instance.authenticationManager = authenticationManagerProvider.get();
	}
}
