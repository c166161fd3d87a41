/*
 * Parses a profile read's JSON into a list of videos, each with an id, a position and a completed
 * flag, skipping entries that cannot be read.
 */
package com.evtetec.datg.nebula.profile.model

import com.evtetec.datg.nebula.config.model.BaseModel
import org.json.JSONObject

/**
 * A profile read (history, video history, favorites, watch list).
 *
 * @property videos The videos of the read with how far each was watched; empty when it has none.
 */
class UserProfile(json: JSONObject) : BaseModel() {

    /**
     * A missing videos array gives an empty list, and mapNotNull drops array items that are not
     * objects.
     */
    val videos: List<Video> = json.optJSONArray(KEY_VIDEOS)?.let { array ->
        (0 until array.length()).mapNotNull { array.optJSONObject(it)?.let(::Video) }
    } ?: emptyList()

    /**
     * One video of a profile read: its id, the position reached (milliseconds) and whether it was
     * watched to the end.
     */
    class Video(json: JSONObject) {
        // A missing id comes back empty from optString and is stored as null. A missing progress
        // or flag reads as 0 or false.
        val id: String? = json.optString(KEY_ID).ifEmpty { null }
        val progress: Int = json.optInt(KEY_PROGRESS)
        val isCompleted: Boolean = json.optBoolean(KEY_IS_COMPLETED)
    }

    companion object {
        private const val KEY_VIDEOS = "videos"
        private const val KEY_ID = "id"
        private const val KEY_PROGRESS = "progress"
        private const val KEY_IS_COMPLETED = "isCompleted"
    }
}
