/*
 * Broadcast receiver that logs each received action and passes the context and intent unchanged to
 * BatteryLevelHandler.handleBatteryIntent.
 */
package com.android.disney.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.disney.managers.BatteryLevelHandler;

public class BatteryLevelLowReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("GamePlayFragment.BatteryLevelReceiver", "onReceive " + intent.getAction().toString());
		BatteryLevelHandler.handleBatteryIntent(context, intent);
	}

}
