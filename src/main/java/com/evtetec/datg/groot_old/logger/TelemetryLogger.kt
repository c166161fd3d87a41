/*
 * Checks telemetry events, fills in a few missing fields and queues them in TelemetryStorage, and
 * separately schedules a repeating alarm that broadcasts to TelemetryBroadcastReceiver with the
 * upload URL. logEvent runs shouldLogEvent, then setFieldsForTelemetry, then enqueues.
 * startService must be called with a non-empty URL for the alarm to exist. Queuing and scheduling
 * are independent of each other.
 */
package com.evtetec.datg.groot_old.logger

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import com.evtetec.datg.groot_old.Log
import com.evtetec.datg.groot_old.LogMessage
import com.evtetec.datg.groot_old.event.AdEvent
import com.evtetec.datg.groot_old.event.ApiEvent
import com.evtetec.datg.groot_old.event.AppEvent
import com.evtetec.datg.groot_old.event.DeviceEvent
import com.evtetec.datg.groot_old.event.ErrorEvent
import com.evtetec.datg.groot_old.event.Event
import com.evtetec.datg.groot_old.event.LogEvent
import com.evtetec.datg.groot_old.event.MvpdAuthEvent
import com.evtetec.datg.groot_old.event.PageEvent
import com.evtetec.datg.groot_old.event.SessionEvent
import com.evtetec.datg.groot_old.event.VideoEvent
import com.evtetec.datg.groot_old.service.TelemetryBroadcastReceiver
import com.evtetec.datg.groot_old.service.TelemetryStorage
import com.evtetec.datg.groot_old.telemetry.validate

/**
 *  Validates and stores telemetry events.
 */
class TelemetryLogger : Logger {
    companion object {
        /**
         * Intent extra key under which startService stores the upload URL for the broadcast.
         */
        const val TELEMETRY_URL_EXTRA = "TELEMETRY_URL_EXTRA"
    }

    /**
     * Alarm period in seconds; startService converts it to milliseconds, so the default 10 gives
     * 10,000 ms.
     */
    private var sendEventsInterval: Int = 10

    override fun logEvent(event: Event) {
        // Fields are filled in only after validation passes, so rejected events are never changed.
        // The same event object is then queued, not a copy.
        if(shouldLogEvent(event)) {
            setFieldsForTelemetry(event)
            TelemetryStorage.addEventToQueue(event)
        }
    }

    /**
     * Applies only to VideoEvent and PageEvent. A null or blank network is copied from
     * video_network, and a blank screen_orientation from orientation. Values that are already set
     * are kept.
     */
    private fun setFieldsForTelemetry(event: Event) {
        if (event is VideoEvent) {
            if (event.network.isNullOrBlank()) {
                event.network = event.video_network
            }
            if (event.screen_orientation.isNullOrBlank()) {
                event.screen_orientation = event.orientation
            }
        }

        if (event is PageEvent) {
            if (event.network.isNullOrBlank()) {
                event.network = event.video_network
            }
            if (event.screen_orientation.isNullOrBlank()) {
                event.screen_orientation = event.orientation
            }
        }
    }

    override fun logMessage(message: LogMessage) {}

    override fun setLogFormatter(formatter: LogFormatter) {}

    fun startService(context: Context, url: String?){
        println("calling startService")
        // A null or empty URL schedules nothing. A whitespace-only URL still gets through.
        if(url.isNullOrEmpty()){
            Log.error("Error while setting up the Telemetry service, url is null or empty")
            return
        }

        val intent = Intent(context, TelemetryBroadcastReceiver::class.java)
        intent.putExtra(TELEMETRY_URL_EXTRA, url)
        // Uses request code 0 with FLAG_UPDATE_CURRENT, so a repeat call reuses the same
        // PendingIntent and updates its URL extra instead of creating a second one.
        val alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        val manager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val interval = (sendEventsInterval * 1000).toLong() // convert to ms
        // The first broadcast is due at once, at the current elapsed time. Inexact repeating lets
        // the system shift or batch later ones, and the WAKEUP type fires them even while the
        // device sleeps.
        manager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), interval, alarmIntent)
    }

    private fun shouldLogEvent(event: Event): Boolean {
        //Validate events
        if (event.session_id.isNullOrBlank() or event.event_type.isNullOrBlank()) {
            println("Telemetry validation failed, missing session_id or event_type")
            return false
        }

        // Each known event class uses its own validate() extension. Any other class is dropped.
        return when (event) {
            is VideoEvent -> event.validate()
            is PageEvent -> event.validate()
            is AdEvent -> event.validate()
            is ApiEvent -> event.validate()
            is AppEvent -> event.validate()
            is DeviceEvent -> event.validate()
            is ErrorEvent -> event.validate()
            is LogEvent -> event.validate()
            is MvpdAuthEvent -> event.validate()
            is SessionEvent -> event.validate()
            else -> { println("Dropped event $event")
                false
            }
        }
    }
}
