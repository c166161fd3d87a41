/*
 * Runs config initialization by passing the stored base URL and brand to ApiProxy, and picks which
 * threads do the work and which receive the result.
 */
package com.evtetec.datg.android.androidtv.config.service;

import com.evtetec.datg.android.androidtv.proxy.ApiProxy;
import com.evtetec.datg.nebula.config.model.Brand;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ConfigServiceApiProxy implements ConfigService {

    private String baseUrl;

    private Brand brand;

    private ApiProxy apiProxy;

    public ConfigServiceApiProxy(String baseUrl, Brand brand, ApiProxy apiProxy) {
        this.baseUrl = baseUrl;
        this.brand = brand;
        this.apiProxy = apiProxy;
    }

    @Override
    public Observable<Boolean> initialize() {
        // subscribeOn moves the upstream work onto the io pool, while observeOn delivers the
        // Boolean to subscribers on the Android main thread.
        return apiProxy.initialize(baseUrl, brand)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
