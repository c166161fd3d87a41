/*
 * Passes all five schedule parameters unchanged to ApiProxy and returns the resulting Schedule
 * stream, with the io scheduler for subscription and the Android main thread for delivery.
 */
package com.evtetec.datg.android.androidtv.home.service;

import com.evtetec.datg.android.androidtv.proxy.ApiProxy;
import com.evtetec.datg.nebula.pluto.model.module.Schedule;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ScheduleServiceApiProxy implements ScheduleService {
    private ApiProxy apiProxy;

    public ScheduleServiceApiProxy(ApiProxy apiProxy) {
        this.apiProxy = apiProxy;
    }

    @Override
    public Observable<Schedule> requestSchedule(String scheduleResource, String startTime, String endTime,
            String offset, String affiliateId) {
        // Here flatMap sits before subscribeOn and observeOn, so it runs on whatever thread the
        // ApiProxy stream emits on, while observeOn as the last step still makes subscribers
        // receive results and errors on the main thread.
        return apiProxy.requestSchedule(scheduleResource, startTime, endTime, offset, affiliateId)
                .flatMap(new Func1<Schedule, Observable<Schedule>>() {
                    @Override
                    public Observable<Schedule> call(Schedule schedule) {
                        return Observable.just(schedule);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
