/*
 * Turns the ConfigService startup stream into a stream of ConfigInitResult values, so callers
 * receive an outcome object instead of an error signal.
 */
package com.evtetec.datg.android.androidtv.config;

import com.evtetec.datg.android.androidtv.config.service.ConfigService;

import rx.Observable;
import rx.functions.Func1;

public class ConfigInitializer {

    private final ConfigService configService;

    public ConfigInitializer(ConfigService configService) {
        this.configService = configService;
    }

    public Observable<ConfigInitResult> initialize() {
        // Each Boolean the service emits becomes a success result without its value being read; if
        // the service stream completes empty, no result is emitted at all.
        return configService.initialize()
                .flatMap(
                        new Func1<Boolean, Observable<ConfigInitResult>>() {
                            @Override
                            public Observable<ConfigInitResult> call(Boolean success) {
                                ConfigInitResult result = new ConfigInitResult.Builder().success().build();
                                return Observable.just(result);
                            }
                        })
                .onErrorResumeNext(
                        new Func1<Throwable, Observable<? extends ConfigInitResult>>() {
                            @Override
                            public Observable<? extends ConfigInitResult> call(Throwable throwable) {
                                ConfigInitResult result = new ConfigInitResult.Builder().fail().errorMessage(throwable.getMessage()).build();
                                return Observable.just(result);
                            }
                        });
    }
}
