/*
 * Started Android service that schedules a repeating timer task on a shared static Timer; onBind
 * returns null, so the service cannot be bound. onCreate must run before scheduleTimer, which
 * otherwise only logs.
 */
package com.android.disney.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class EntitlementService extends Service {

	private final int minuteMillis;
	/**
	 * Holds minutes until onCreate converts it in place to milliseconds: 10 × 60 000 = 600 000.
	 */
	private static int intervalMillis = 10 ; // in minute
	private static Timer timer;
	private static Intent intent;

	public EntitlementService() {
		minuteMillis = 60*1000;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		intervalMillis = intervalMillis * minuteMillis;
		timer = new Timer();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/** The service is starting, due to a call to startService() */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		Log.d(EntitlementService.class.toString(), "Service started.");

		scheduleTimer();

		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Each call adds another fixed-rate task to the same timer, starting immediately.
	 */
	public static void scheduleTimer() {
		if(timer == null) {
			Log.d(EntitlementService.class.toString(), "Service not started yet");
		}
		else {
			timer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
				}}, 0, intervalMillis);
		}
	}

	public static Intent getIntent() {
		return intent;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


}
