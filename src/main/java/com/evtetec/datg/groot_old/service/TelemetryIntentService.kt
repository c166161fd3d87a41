/*
 * Runs on the IntentService worker thread: it reads the telemetry URL from the intent, takes a
 * snapshot of pending events from TelemetryStorage, posts them with TelemetryRequest, and on
 * success removes exactly that snapshot from storage, so events queued during the request stay
 * pending.
 */
package com.evtetec.datg.groot_old.service

import android.app.IntentService
import android.content.Intent

import com.evtetec.datg.groot_old.Log
import com.evtetec.datg.groot_old.logger.TelemetryLogger

class TelemetryIntentService : IntentService("TelemetryIntentService") {
    override fun onHandleIntent (intent: Intent?) {
        intent?.let {
            val url = it.getStringExtra(TelemetryLogger.TELEMETRY_URL_EXTRA)
            // The URL extra must be present, because a missing one makes the !! throw
            // NullPointerException here.
            dispatchPendingEvents(url!!)
        }
    }

    private fun dispatchPendingEvents (url: String) {
        Log.debug("calling dispatchPendingEvents")
        val events = TelemetryStorage.getPendingEvents()
        Log.debug("events count: ${events.size}")
        if (events.isNotEmpty()) {
            TelemetryRequest.sendEvents(events, url)
                    .subscribe({
                        Log.debug("events sent successfully, clearing stored events")
                        TelemetryStorage.clearEvents(events)
                    }, { error ->
                        error.printStackTrace()
                    })
        }
    }
}
