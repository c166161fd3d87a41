/*
 * Stores telemetry events as one JSON file each, in two private app directories split by priority,
 * and reads them back for sending. add picks the directory from the event's priority and writes a
 * file named by a random UUID, putting that file's absolute path inside the JSON. The paths
 * returned by retrievePendingEvents can therefore be passed straight to remove once the events are
 * delivered. High-priority files are always read before low-priority ones. hasPendingFiles and
 * clearStorage check or empty both directories.
 */
package com.evtetec.datg.groot.telemetry

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import rx.Observable
import java.io.File
import java.util.UUID

internal class TelemetryInternalStorage(val context: Context) {
    /**
     * When null, retrievePendingEvents returns every stored file; when set, it caps the combined
     * count of high- and low-priority events returned.
     */
    var limit: Int? = null
    private val gson: Gson = GsonBuilder().create()

    companion object {
        const val HIGH_PRIORITY_DIRECTORY = "telemetry_high"
        const val LOW_PRIORITY_DIRECTORY = "telemetry_low"
    }

    /**
     * Resolved on first use; Context.getDir creates the directory if it is not there yet.
     */
    private val highPriorityBucket by lazy {
        context.getDir(HIGH_PRIORITY_DIRECTORY, Context.MODE_PRIVATE)
    }

    private val lowPriorityBucket by lazy {
        context.getDir(LOW_PRIORITY_DIRECTORY, Context.MODE_PRIVATE)
    }

    fun add(event: TelemetryEvent) {
        val path = when (event.priority) {
            TelemetryEvent.Priority.HIGH -> highPriorityBucket
            TelemetryEvent.Priority.LOW -> lowPriorityBucket
        }
        // A random UUID name keeps concurrent or repeated adds of the same event from overwriting
        // each other.
        val newFile = File(path, UUID.randomUUID().toString())
        val data = TelemetryFileData(newFile.absolutePath, event.name, event.data)
        newFile.writeText(gson.toJson(data))
    }

    fun retrievePendingEvents(): Observable<List<TelemetryFileData>> {
        return Observable.fromCallable {
            val events = mutableListOf<TelemetryFileData>()

            // Example: with limit 10 and 7 high-priority files, all 7 are taken and then 3
            // low-priority files fill the remaining slots; with 12 high-priority files, only 10
            // are read and no low-priority file is read.
            limit?.let { limitSafe ->
                getFilesInPath(highPriorityBucket, limit = limitSafe).let { highPriorityEvents ->
                    events.addAll(highPriorityEvents)
                }

                // Fill the remaining slots with low priority events
                if (events.size < limitSafe) {
                    val missingEventsCount = limitSafe - events.size
                    getFilesInPath(lowPriorityBucket, limit = missingEventsCount).let { lowPriorityEvents ->
                        events.addAll(lowPriorityEvents)
                    }
                }
            } ?: run {
                getFilesInPath(highPriorityBucket).let { highPriorityEvents ->
                    events.addAll(highPriorityEvents)
                }

                getFilesInPath(lowPriorityBucket).let { lowPriorityEvents ->
                    events.addAll(lowPriorityEvents)
                }
            }

            return@fromCallable events
        }
    }

    fun remove(paths: List<String>) {
        paths.forEach { path ->
            File(path).delete()
        }
    }

    fun hasPendingFiles(): Boolean {
        return (highPriorityBucket.list().orEmpty().isNotEmpty()) || (lowPriorityBucket.list().orEmpty().isNotEmpty())
    }

    internal fun clearStorage() {
        highPriorityBucket.listFiles().forEach { it.delete() }
        lowPriorityBucket.listFiles().forEach { it.delete() }
    }

    private fun getFilesInPath(directory: File, limit: Int? = null): List<TelemetryFileData> {
        // File.listFiles gives no ordering guarantee, so which files fall inside a limit is not
        // fixed by this code.
        return directory.listFiles()
            .take(limit ?: Int.MAX_VALUE)
            .map { file ->
                file.reader().use { reader ->
                    gson.fromJson(reader, TelemetryFileData::class.java)
                }
            }
    }
}
