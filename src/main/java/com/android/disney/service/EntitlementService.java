package com.android.disney.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class EntitlementService extends Service {

	private final int minuteMillis;
	/** Set by onCreate from intervalMinutes: 10 minutes gives 600000. */
	private static final int intervalMinutes = 10;
	private static int intervalMillis;
	private static Timer timer;
	private static Intent intent;

	public EntitlementService() {
		minuteMillis = 60*1000;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		intervalMillis = intervalMinutes * minuteMillis;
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
	 * Adds another fixed-rate task on every call, including every onStartCommand, and the task
	 * body does nothing; before onCreate the timer is null and only a log line is written.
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
