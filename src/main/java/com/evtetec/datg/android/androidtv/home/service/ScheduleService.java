/*
 * Declares an Rx call for schedule data, filtered by resource, start and end times, offset and
 * affiliate id.
 */
package com.evtetec.datg.android.androidtv.home.service;

import com.evtetec.datg.nebula.pluto.model.module.Schedule;

import rx.Observable;

public interface ScheduleService {
    Observable<Schedule> requestSchedule(String scheduleResource, String startTime, String endTime,
            String offset, String affiliateId);
}
