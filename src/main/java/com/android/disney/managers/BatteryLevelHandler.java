/*
 * Static helper that a receiver hands each battery intent to; only the low-battery action shows a
 * long toast, and every other action is ignored.
 */
package com.android.disney.managers;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.evtetec.datg.videoplatforms.android.watchdjr.R;

/** Warns the player when the battery runs low. */
public final class BatteryLevelHandler {

	private BatteryLevelHandler() {
	}

	public static void handleBatteryIntent(Context context, Intent intent) {
		if (Intent.ACTION_BATTERY_LOW.equals(intent.getAction())) {
			Toast.makeText(context, R.string.battery_low, Toast.LENGTH_LONG).show();
		}
	}
}
