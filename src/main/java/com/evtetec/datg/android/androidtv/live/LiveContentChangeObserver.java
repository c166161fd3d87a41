package com.evtetec.datg.android.androidtv.live;

import android.support.v17.leanback.widget.ArrayObjectAdapter;

import com.evtetec.datg.android.androidtv.home.HomeViewController;
import com.evtetec.datg.android.androidtv.util.ScheduleUtil;
import com.evtetec.datg.groot_old.Log;
import com.evtetec.datg.nebula.pluto.model.module.Schedule;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;

/**
 * Listens to an observable for changes to the time
 */
public class LiveContentChangeObserver {

    private static final String TAG = "LiveContentChangeObserver";
    private final ArrayObjectAdapter rowsAdapter;
    private final HomeViewController homeViewController;

    public LiveContentChangeObserver(HomeViewController homeViewController, ArrayObjectAdapter rowsAdapter) {
        this.homeViewController = homeViewController;
        this.rowsAdapter = rowsAdapter;
    }

    /**
     * Starts a timer to reload schedule using the latest data from the provided schedule.
     *
     * @param schedule The schedule that will be used to update the timer.
     */
    public void observeContent(Schedule schedule) {
        // Used as a delay in milliseconds until the next program; zero or negative means no timer
        // is started.
        long now = ScheduleUtil.getNextProgramTime(schedule);

        if (now > 0) {
            // One-shot timer: it emits once and then completes, so each call schedules a single
            // reload and a new call is needed for the next program.
            Observable.timer(now, TimeUnit.MILLISECONDS).subscribe(new Subscriber<Long>() {
                @Override
                public void onCompleted() {
                    Log.info(TAG, "observeContent.onCompleted");
                }

                @Override
                public void onError(Throwable e) {
                    Log.error(TAG, e.getMessage());
                }

                @Override
                public void onNext(Long aLong) {
                    Log.info(TAG, Long.toString(aLong));

                    // Runs on whatever thread the timer emits on, as no scheduler is given for
                    // observing.
                    homeViewController.loadSchedule(rowsAdapter);
                }
            });
        }
    }
}
