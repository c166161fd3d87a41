/*
 * Fetches the Help module through an ApiProxy passed to the constructor, subscribing on the io
 * scheduler and delivering the result on the Android main thread.
 */
package com.evtetec.datg.android.androidtv.home.service;

import com.evtetec.datg.android.androidtv.proxy.ApiProxy;
import com.evtetec.datg.nebula.pluto.model.module.Help;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HelpServiceApiProxy implements HelpService {

    public static final String MODULE_URL = "http://content-preview.example/api/ws/pluto/v1/module/freetext/1405244?brand=001&device=030";

    private ApiProxy apiProxy;

    public HelpServiceApiProxy(ApiProxy apiProxy) {
        this.apiProxy = apiProxy;
    }

    // The url argument is ignored; the fixed module URL is always requested.
    @Override
    public Observable<Help> requestHelp(String url) {
        // Because observeOn comes before flatMap, the flatMap step and every subscriber callback
        // run on the main thread, which lets subscribers update views directly.
        return apiProxy.requestHelp(MODULE_URL)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<Help, Observable<Help>>() {
                    @Override
                    public Observable<Help> call(Help help) {
                        return Observable.just(help);
                    }
                });
    }
}
