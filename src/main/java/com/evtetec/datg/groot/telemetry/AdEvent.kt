package com.evtetec.datg.groot.telemetry

import com.evtetec.datg.groot.EventProperties

/**
 * Ids given here are sent with every event this instance tracks; nullable ones may go out as null.
 */
class AdEvent(transactionId: String?,
              adApproach: AdApproach,
              videoId: String,
              showId: String?,
              collectionId: String?) : TelemetryEvent("ad_event", TelemetryEvent.Priority.LOW) {

    /**
     * One stopwatch serves the whole instance, so ad timing is only meaningful when ads are
     * reported one at a time in order.
     */
    var stopWatch = StopWatch()
        private set

    init {
        val properties = EventProperties()
        properties.put("datg_ad_transaction_id", transactionId)
        properties.put("ad_approach", adApproach.value)
        properties.put("video_id", videoId)
        properties.put("show_id", showId)
        properties.put("collection_id", collectionId)

        // The shared ad and video identifiers are set once as defaults instead of being repeated
        // in every call.
        defaults = properties
    }

    /**
     * This method will track the start of the ad pod
     * @param groupType This is the type of ad pod it is
     */
    fun adPodStart(podIndex: Int, adCount: Int, groupType: String?, videoPosition: Int) {
        // Clientside event to handle ad pod start
        val properties = EventProperties().apply {
            put("event_type", "ad_pod_start")
            put("ad_pod", podIndex)
            put("ad_count", adCount)
            put("group_type", groupType)
            put("video_position", videoPosition)
        }

        track(properties)
    }

    /**
     * This method will track the end time of the ad pod
     */
    fun adPodEnd(podIndex: Int, videoPosition: Int) {
        // Clientside event to handle ad pod complete
        val properties = EventProperties().apply {
            put("event_type", "ad_pod_end")
            put("ad_pod", podIndex)
            put("video_position", videoPosition)
        }

        track(properties)
    }

    /**
     * This will track the start of an individual ad in the ad pod
     */
    fun adStart(podIndex: Int, adIndex: Int, creativeId: String?, adType: String?, adFormat: String?, renditionId: String?, asset: String?, duration: Int, assetSize: Int?, videoPosition: Int) {
        // Clientside event to handle ad play started
        stopWatch.reset()
        stopWatch.start()

        val properties = EventProperties().apply {
            put("event_type", "ad_start")
            put("ad_pod", podIndex)
            put("video_position", videoPosition)
            put("ad_position", adIndex)
            put("creative_id", creativeId)
            // A null ad type is sent as "blank" so the field is never empty; the other ad methods
            // do the same.
            put("ad_type", adType ?: BLANK_AD_TYPE)
            put("creative_type", adFormat)
            put("rendition_id", renditionId)
            put("asset", asset)
            put("duration", duration)
            put("asset_size", assetSize)
        }

        track(properties)
    }

    /**
     * This will be used to track the completion of an individual ad in the ad pod
     */
    fun adEnd(podIndex: Int, adIndex: Int, creativeId: String?, adType: String?, adFormat: String?, renditionId: String?, asset: String?, bitrate: Double, assetSize: Int?, videoPosition: Int) {
        // Clientside event to handle ad play complete
        stopWatch.stop()

        val properties = EventProperties().apply {
            put("event_type", "ad_end")
            put("ad_pod", podIndex)
            put("video_position", videoPosition)
            put("ad_position", adIndex)
            put("creative_id", creativeId)
            put("ad_type", adType ?: BLANK_AD_TYPE)
            put("creative_type", adFormat)
            put("rendition_id", renditionId)
            put("asset", asset)
            put("bitrate", bitrate)
            put("asset_size", assetSize)
        }

        track(properties)
    }

    /**
     * This will be used to track when someone hits the pause button on an individual ad
     */
    fun adPause(podIndex: Int, adIndex: Int, creativeId: String?, adType: String?, adFormat: String?, renditionId: String?, asset: String?, assetSize: Int?, videoPosition: Int) {
        // Clientside event to handle ad detail when pause is clicked
        stopWatch.stop()

        val properties = EventProperties().apply {
            put("event_type", "ad_pause")
            put("ad_pod", podIndex)
            put("video_position", videoPosition)
            put("ad_position", adIndex)
            put("creative_id", creativeId)
            put("ad_type", adType ?: BLANK_AD_TYPE)
            put("creative_type", adFormat)
            put("rendition_id", renditionId)
            put("asset", asset)
            put("asset_size", assetSize)
            // Elapsed time is read after the stop above, so it excludes any time spent paused.
            put("ad_progress_position", stopWatch.elapsedSeconds)
        }

        track(properties)
    }

    /**
     * This will be used to track when someone clicks through an individual ad
     */
    fun adClick(podIndex: Int, adIndex: Int, creativeId: String?, adType: String?, adFormat: String?, renditionId: String?, asset: String?, videoPosition: Int) {
        // Clientside event to handle ad detail when the click through action is performed
        val properties = EventProperties().apply {
            put("event_type", "ad_click")
            put("ad_pod", podIndex)
            put("video_position", videoPosition)
            put("ad_position", adIndex)
            put("creative_id", creativeId)
            put("ad_type", adType ?: BLANK_AD_TYPE)
            put("creative_type", adFormat)
            put("rendition_id", renditionId)
            put("asset", asset)
            // The watch is not stopped here, so this is the running time at the moment of the
            // click.
            put("ad_progress_position", stopWatch.elapsedSeconds)
        }

        track(properties)
    }

    /**
     * This will track when someone resumes ad playback
     */
    fun adResume(videoPosition: Int) {
        // Started again without a reset, so time played before the pause keeps counting.
        stopWatch.start()
        val properties = EventProperties().apply {
            put("event_type", "ad_resume")
            put("video_position", videoPosition)
            put("ad_progress_position", stopWatch.elapsedSeconds)
        }

        track(properties)
    }

    /**
     * This will track when someone skips an individual ad in the ad pod
     */
    fun adSkip(podIndex: Int, adIndex: Int, creativeId: String?, adType: String?, adFormat: String?, renditionId: String?, asset: String?, videoPosition: Int) {
        // Clientside event to handle skip ad button when skip ad button is clicked
        val properties = EventProperties().apply {
            put("event_type", "ad_skip")
            put("ad_pod", podIndex)
            put("video_position", videoPosition)
            put("ad_position", adIndex)
            put("creative_id", creativeId)
            put("ad_type", adType ?: BLANK_AD_TYPE)
            put("creative_type", adFormat)
            put("rendition_id", renditionId)
            put("asset", asset)
            put("ad_progress_position", stopWatch.elapsedSeconds)
        }

        track(properties)
    }

    /**
     * This will be used to track when ad playback is stopped
     */
    fun adStop(videoPosition: Int) {
        // Stopping before the read makes the reported progress the final played time.
        stopWatch.stop()
        val properties = EventProperties().apply {
            put("event_type", "ad_stop")
            put("video_position", videoPosition)
            put("ad_progress_position", stopWatch.elapsedSeconds)
        }

        track(properties)
    }

    /**
     * This will track the sending of a beacon for an individual ad
     * @param beaconType The type of the beacon that was sent
     */
    fun adBeacon(podIndex: Int, adIndex: Int, creativeId: String?, adType: String?, adFormat: String?, renditionId: String?, asset: String?, beaconURL: String, beaconType: String, videoPosition: Int) {
        // Event to handle the actual sending of an ad beacon
        val properties = EventProperties().apply {
            put("event_type", "ad_beacon")
            put("ad_pod", podIndex)
            put("video_position", videoPosition)
            put("ad_position", adIndex)
            put("creative_id", creativeId)
            put("ad_type", adType ?: BLANK_AD_TYPE)
            put("creative_type", adFormat)
            put("rendition_id", renditionId)
            put("asset", asset)
            put("beacon_url", beaconURL)
            put("beacon_type", beaconType)
            put("ad_progress_position", stopWatch.elapsedSeconds)
        }

        track(properties)
    }

    fun adStallingStart(videoPosition: Int) {
        // Event to handle when a video detects a stall event
        val properties = EventProperties().apply {
            put("event_type", "stalling_started")
            put("video_position", videoPosition)
            put("ad_progress_position", stopWatch.elapsedSeconds)
        }

        track(properties)
    }

    fun adStallingEnd(videoPosition: Int) {
        // Event to handle when a video completes a stall event
        val properties = EventProperties().apply {
            put("event_type", "stalling_ended")
            put("video_position", videoPosition)
            put("ad_progress_position", stopWatch.elapsedSeconds)
        }

        track(properties)
    }

    fun adProgress(videoPosition: Int) {
        // Event to report the progress of the current ad
        val properties = EventProperties().apply {
            put("event_type", "ad_progress")
            put("video_position", videoPosition)
            put("ad_progress_position", stopWatch.elapsedSeconds)
        }

        track(properties)
    }

    fun adBitrateUpdate(videoPosition: Int, bitrate: Double) {
        // Event to handle when a video completes a bitrate change
        val properties = EventProperties().apply {
            put("event_type", "ad_bitrate_update")
            put("video_position", videoPosition)
            put("bitrate", bitrate)
        }

        track(properties)
    }

    /**
     * value holds the string that is sent; the enum name is not used on the wire.
     */
    enum class AdApproach(val value: String) {
        CLIENT("client-side"),
        SERVER("server-side");
    }

    companion object {
        const val BLANK_AD_TYPE = "blank"
    }
}
