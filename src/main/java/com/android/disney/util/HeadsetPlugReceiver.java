/*
 * Turns headset plug broadcasts into calls on a HeadsetPlugListener: a "state" extra of 0 means
 * unplugged, 1 means plugged, and other values are ignored.
 */
package com.android.disney.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class HeadsetPlugReceiver extends BroadcastReceiver {

	private HeadsetPlugListener listener;
	private boolean initialized;
	
	public HeadsetPlugReceiver(HeadsetPlugListener listener) {
		this.listener = listener;		
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// The first broadcast received only sets initialized, and so does any other action; a
		// missing "state" extra defaults to 0 and reports unplugged.
		if (isHeadsetPlugAction(intent) && initialized) {
			switch (intent.getIntExtra("state", 0)) {
			case 0:
				listener.onHeadsetUnplugged();
				break;
			case 1:
				listener.onHeadsetPlugged();
				break;
			default:
				break;
			}
		} else {
			initialized = true;
		}
	}

	private boolean isHeadsetPlugAction(Intent intent) {
		return intent.getAction().equals(Intent.ACTION_HEADSET_PLUG);
	}

	public interface HeadsetPlugListener {

		public void onHeadsetPlugged();

		public void onHeadsetUnplugged();
	}

}
