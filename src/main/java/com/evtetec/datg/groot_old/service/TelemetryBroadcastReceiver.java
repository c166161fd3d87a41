package com.evtetec.datg.groot_old.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evtetec.datg.groot_old.logger.TelemetryLogger;

/**
 * Receives the telemetry broadcast and starts the telemetry service with its URL.
 */
public final class TelemetryBroadcastReceiver extends BroadcastReceiver {

    public TelemetryBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // A null intent is ignored, and no service is started.
        if(intent != null) {
            // The URL may be absent, in which case null is passed on to the service unchanged.
            String url = intent.getStringExtra(TelemetryLogger.TELEMETRY_URL_EXTRA);

            //start the service
            Intent i = new Intent(context, TelemetryIntentService.class);
            i.putExtra(TelemetryLogger.TELEMETRY_URL_EXTRA, url);

            //Only start the service when a context is available.
            if (context != null) {
                context.startService(i);
            }
        }
    }
}
