/*
 * Fetches the browse-lane menu layout in the background and hands it to a caller-supplied delegate
 * together with the latest authentication status. The constructor injects the service and the
 * authentication manager through the application component extended with a MainActivityModule, so
 * both fields are set before any request is made. The work runs on the IO scheduler and callbacks
 * arrive on the Android main thread. Each emitted Layout reaches onMenuLoaded, and an error
 * reaches onErrorLoadingMenu.
 */
package com.evtetec.datg.android.androidtv.home;

import android.content.Context;

import com.evtetec.datg.android.androidtv.AndroidTvApplication;
import com.evtetec.datg.android.androidtv.auth.AuthenticationManager;
import com.evtetec.datg.android.androidtv.di.module.MainActivityModule;
import com.evtetec.datg.android.androidtv.home.service.BrowseLaneService;
import com.evtetec.datg.groot_old.Log;
import com.evtetec.datg.nebula.pluto.model.Layout;
import com.evtetec.datg.novacorps.adobepass.AuthenticationStatus;

import javax.inject.Inject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BrowseLaneHelper {

    private static final String TAG = "BrowseLaneHelper";

    private Context context;

    @Inject BrowseLaneService browseLaneService;
    @Inject AuthenticationManager authenticationManager;

    public BrowseLaneHelper(final Context context) {
        this.context = context;
        // This must run in the constructor, because requestBrowseLaneMenu dereferences the
        // injected fields.
        initConfiguration();
    }

    private void initConfiguration() {
        AndroidTvApplication.get(context).getApplicationComponent().plus(new MainActivityModule()).inject(this);
    }

    public void requestBrowseLaneMenu(final Delegate callback, final int initialSize) {
        // subscribeOn moves the service call to the IO pool, and observeOn delivers every
        // callback, errors included, on the main thread, so delegate methods run on the main
        // thread.
        browseLaneService.requestBrowseLaneMenu(initialSize).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Layout>() {
                    @Override
                    public void onCompleted() {
                        Log.debug(TAG, "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.error(TAG, "onError: " + e.getMessage());
                        callback.onErrorLoadingMenu(e);
                    }

                    @Override
                    public void onNext(Layout menu) {
                        Log.info(TAG, "requestBrowseLaneMenu.onNext", menu);
                        // This runs once per emitted layout, so a stream that emits several
                        // layouts notifies the delegate several times.
                        checkAuthenticationAndLoadMenu(menu, callback);
                    }
                });
    }

    private void checkAuthenticationAndLoadMenu(final Layout menu, final Delegate callback) {
        // The status is read when the layout arrives, not when the request started.
        callback.onMenuLoaded(menu, authenticationManager.getLatestAuthenticatedStatus());
    }

    public interface Delegate {
        void onMenuLoaded(final Layout menu, final AuthenticationStatus authenticationStatus);
        void onErrorLoadingMenu(final Throwable error);
    }

}
