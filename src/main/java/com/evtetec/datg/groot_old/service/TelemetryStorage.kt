/*
 * Holds pending telemetry events in process memory. addEventToQueue appends to a buffer, flush
 * merges the buffer into the stored collection under EVENTS_KEY, getPendingEvents returns both
 * combined, and clearEvents drops events once they are sent. All state lives in the companion, so
 * it is shared across the whole process and lost when the process ends; updates run under lock.
 */
package com.evtetec.datg.groot_old.service

import com.evtetec.datg.groot_old.event.Event
import com.evtetec.datg.kyln.KylnStorage

class TelemetryStorage() {
    private class MemoryStorage : KylnStorage {
        val data = HashMap<String, Any>()

        /**
         * classOfT is ignored, and a stored value of another type returns null through the safe
         * cast.
         */
        override fun <T : Any> get(key: String, classOfT: Class<T>): T? {
            return data[key] as? T
        }

        override fun put(key: String, value: Any) {
            data.put(key, value)
        }

        override fun remove(key: String) {
            data.remove(key)
        }

        override fun clear() : Boolean {
            data.clear()
            return true
        }
    }

    companion object {
        const val EVENTS_KEY = "events"

        var bufferCount = 0
        val lock = Any()

        val storage: KylnStorage = MemoryStorage()
        val eventsBuffer = arrayListOf<Event>()
        // Number of buffered events that triggers a flush
        var bufferSize = 10

        @JvmStatic
        fun addEventToQueue (event: Event) {
            synchronized(lock) {
                eventsBuffer.add(event)
                bufferCount++
            }

            // With bufferSize 10, the tenth queued event brings bufferCount to 10 and triggers
            // flush, which resets the count to 0.
            if (bufferCount >= bufferSize) {
                flush()
            }
        }

        @JvmStatic
        fun clearEvents (events: List<Event>) {
            synchronized(lock) {
                val collection = getEvents().toMutableList()
                for (event in events) {
                    collection.remove(event)
                    eventsBuffer.remove(event)
                }
                storage.put(EVENTS_KEY, collection)
            }
        }

        @JvmStatic
        fun flush () {
            synchronized(lock) {
                // union returns a Set, so events that are equal under equals are stored only once.
                val collection = getEvents().union(eventsBuffer)
                storage.put(EVENTS_KEY, collection)
                eventsBuffer.clear()
                bufferCount = 0
            }
        }

        @JvmStatic
        fun getPendingEvents() = synchronized(lock) { getEvents().union(eventsBuffer).toList() }

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        private fun getEvents() = storage.get(EVENTS_KEY, Collection::class.java) as? Collection<Event> ?: arrayListOf<Event>()
    }
}
