/*
 * Buffers log messages as flat key-value maps and posts them as a JSON array to the New Relic
 * Insights event collector, tagged with app, device and location details. logMessage sends the
 * whole buffer once it reaches batch entries, while process sends only entries whose flag shares a
 * bit with a given mask. Posts run on a new Rx thread, and if one fails its entries go back into
 * the buffer through onRequestError. Buffer access is synchronized on the logger instance, and
 * events and formatters are ignored.
 */
package com.evtetec.datg.groot_old.logger

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import com.evtetec.datg.groot_old.Groot
import com.evtetec.datg.groot_old.LogMessage
import com.evtetec.datg.groot_old.event.Event
import com.evtetec.datg.groot_old.model.Geo
import com.evtetec.datg.rocket.Rocket
import java.text.NumberFormat
import org.json.JSONArray
import org.json.JSONObject
import rx.schedulers.Schedulers

class NewRelicLogger(
    var config: Config,
    var eventType: String,
    var appName: String,
    var device: String,
    var brand: String,
    var isAuthenticated: Boolean,
    var appVersion: String,
    var geo: Geo,
    val context: Context?,
    var batch: Int = 5
) : Logger {
    companion object {
        val KEY_INSERT = "X-Insert-Key"
        val KEY_EVENT_TYPE = "eventType"
        val KEY_LEVEL = "level"
        val KEY_FLAG = "flag"
        val KEY_MESSAGE = "message"
        val KEY_FILE_NAME = "fileName"
        val KEY_FUNCTION = "function"
        val KEY_LINE = "line"
        val KEY_TIME = "time"
        val KEY_THREAD_ID = "threadID"
        val KEY_THREAD_NAME = "threadName"
        val KEY_APP_ID = "appID"
        val KEY_APP_NAME = "appName"
        val KEY_APP_VERSION = "appVersion"
        val KEY_BRAND = "brand"
        val KEY_DEVICE = "device"
        val KEY_DEVICE_NAME = "deviceName"
        val KEY_OS_VERSION = "osVersion"
        val KEY_MEMORY_USAGE = "memoryUsage"
        val KEY_CARRIER = "carrier"
        val KEY_CITY = "city"
        val KEY_COUNTRY_CODE = "countryCode"
        val KEY_POSTAL_CODE = "postalCode"
        val KEY_IS_AUTH = "authenticated"
        val KEY_UUID = "uuid"

        private fun memoryUsage(): String {
            val rt = Runtime.getRuntime()
            // Reports used heap in KiB with locale grouping: 5,242,880 bytes in use gives 5120,
            // printed as "5,120" in a US locale.
            return NumberFormat.getInstance().format((rt.totalMemory() - rt.freeMemory()) / 1024)
        }
    }

    /**
     * The URL is built once at construction. Replacing config later changes the insert key sent
     * but not the account in the URL.
     */
    private val url = "https://insights-collector.newrelic.com/v1/accounts/${config.accountId}/events"
    private val logs: MutableList<Map<String, Any?>> = ArrayList()

    data class Config(val accountId: Int, val appId: Int, val insertKey: String)

    override fun logEvent(event: Event) {
    }

    override fun setLogFormatter(formatter: LogFormatter) {
    }

    @Synchronized
    override fun logMessage(message: LogMessage) {
        logs.add(createMap(message))
        // With the default batch of 5, the fifth buffered message triggers a send. A batch of 0 or
        // less sends on every message.
        if (logs.size >= batch) {
            val body = getRequestBody(logs)
            // A copy is needed because logs is cleared right after the request is started. Passing
            // logs itself would hand the error handler a list that has since been emptied.
            val sentLogs: List<Map<String, Any?>> = ArrayList(logs)
            Rocket.post(url).body(body).header(KEY_INSERT, config.insertKey).create()
                .doOnError { onRequestError(sentLogs) }
                .subscribeOn(Schedulers.newThread())
                .subscribe({ }, { })
            logs.clear()
        }
    }

    /**
     * Sends and removes the pending logs whose flag matches any bit of [flags].
     */
    @Synchronized
    fun process(flags: Int) {
        val temp: MutableList<Map<String, Any?>> = ArrayList()
        val iter = logs.iterator()
        while (iter.hasNext()) {
            val log = iter.next()
            // createMap always stores the flag as an Int, so this cast holds for every buffered
            // entry, requeued ones included.
            val flag = log[KEY_FLAG] as Int
            // For example, a mask of FLAG_ERROR or FLAG_WARNING picks entries whose flag is either
            // of those bits.
            if ((flag and flags) > 0) {
                temp.add(log)
            }
        }
        val body = getRequestBody(temp)
        if (temp.size > 0) {
            logs.removeAll(temp)
            Rocket.post(url).body(body).header(KEY_INSERT, config.insertKey).create()
                .doOnError { onRequestError(temp) }
                .subscribeOn(Schedulers.newThread())
                .subscribe({ }, { })
        }
    }

    private fun getRequestBody(logEntries: List<Map<String, Any?>>): String {
        val requestData = JSONArray()
        for (logEntry in logEntries) {
            val requestEntry = JSONObject()
            val entryIterator = logEntry.iterator()
            while (entryIterator.hasNext()) {
                val (key, value) = entryIterator.next()
                requestEntry.put(key, value)
            }
            requestData.put(requestEntry)
        }
        return requestData.toString()
    }

    @Synchronized
    private fun onRequestError(maps: List<Map<String, Any?>>?) {
        if (maps != null) {
            logs.addAll(maps)
        }
    }

    private fun createMap(message: LogMessage): MutableMap<String, Any?> {
        val map: MutableMap<String, Any?> = LinkedHashMap()
        map[KEY_EVENT_TYPE] = eventType
        map[KEY_LEVEL] = Groot.FLAGS[message.flag]
        map[KEY_FLAG] = message.flag
        map[KEY_MESSAGE] = message.message
        map[KEY_FILE_NAME] = message.className
        map[KEY_FUNCTION] = message.methodName
        map[KEY_LINE] = message.lineNumber
        map[KEY_TIME] = message.timestamp
        // The thread details are those of the caller of logMessage, not of the thread that later
        // sends the entry.
        map[KEY_THREAD_ID] = Thread.currentThread().id
        map[KEY_THREAD_NAME] = Thread.currentThread().name
        map[KEY_APP_ID] = config.appId
        map[KEY_APP_NAME] = appName
        map[KEY_APP_VERSION] = appVersion
        map[KEY_BRAND] = brand
        map[KEY_DEVICE] = device
        map[KEY_DEVICE_NAME] = if (Build.MODEL != null) Build.MODEL else "none"
        map[KEY_OS_VERSION] = if (Build.VERSION.RELEASE != null) Build.VERSION.RELEASE else "none"
        map[KEY_MEMORY_USAGE] = memoryUsage()
        // carrier is null when no context was given, so such entries report "none".
        map[KEY_CARRIER] = carrier ?: "none"
        map[KEY_CITY] = geo.city
        map[KEY_COUNTRY_CODE] = geo.country
        map[KEY_POSTAL_CODE] = geo.zipCode
        map[KEY_IS_AUTH] = isAuthenticated
        map[KEY_UUID] = "android_id"
        return map
    }

    private val carrier: String?
        private get() {
            val manager = context?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
            return manager?.networkOperatorName
        }
}
