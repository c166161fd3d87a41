/*
 * Fetches the About module through the injected ApiProxy and returns it as an Observable whose
 * work is subscribed on the io scheduler and whose results arrive on the Android main thread.
 */
package com.evtetec.datg.android.androidtv.home.service;

import com.evtetec.datg.android.androidtv.proxy.ApiProxy;
import com.evtetec.datg.nebula.pluto.model.module.About;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AboutServiceApiProxy implements AboutService {

    public static final String MODULE_URL = "http://content-preview.example/api/ws/pluto/v1/module/freetext/1402941?brand=001&device=030";

    /**
     * This field is left null by construction, so it must be set, for example by
     * AboutServiceApiProxy_MembersInjector, before requestAbout is called, or that call throws a
     * NullPointerException.
     */
    @Inject
    ApiProxy apiProxy;

    // The url argument is ignored; the fixed module URL is always requested.
    @Override
    public Observable<About> requestAbout(String url) {
        return apiProxy.requestAbout(MODULE_URL)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<About, Observable<About>>() {
                    @Override
                    public Observable<About> call(About about) {
                        return Observable.just(about);
                    }
                });
    }
}
