/*
 * Describes one video's playback for telemetry. The constructor records the video's identity as
 * default properties. Each playback method builds an EventProperties map with an event_type
 * string, usually the player position and some extras, and passes it to the base class's track. A
 * shared StopWatch measures watched time: playbackStart, resume, stallingEnd and
 * playbackInterruptEnd start it, while pause, stop, complete, stallingStart and
 * playbackInterruptStart stop it. pause, stop, complete, progress and progressLive report its
 * elapsedSeconds as duration_watched. The copy constructor reuses the source's StopWatch object,
 * so timing calls on either instance affect the same timer.
 */
package com.evtetec.datg.groot.telemetry

import com.evtetec.datg.groot.EventProperties

class VideoEvent : TelemetryEvent {
    val videoId: String
    val live: Boolean
    val network: String
    val accessLevel: AccessLevel
    /**
     * The setter is private, so only the copy constructor ever replaces the timer; the other
     * methods only start, stop or read it.
     */
    var stopWatch: StopWatch = StopWatch()
        private set

    /**
     * Passes the name video_event and Priority.LOW to the base, so TelemetryInternalStorage files
     * every video event in its low-priority directory.
     */
    constructor(
        videoId: String,
        accessLevel: AccessLevel,
        live: Boolean,
        network: String
    ) : super("video_event", Priority.LOW) {
        this.videoId = videoId
        this.live = live
        this.network = network
        this.accessLevel = accessLevel

        val properties = EventProperties()
        properties.put("video_id", videoId)
        properties.put("live", live)
        properties.put("network", network)
        // Stored as the enum's integer (1 for GATED, 0 for UNGATED), which AccessLevel.fromInt and
        // fromString map back to the enum.
        properties.put("access_level", accessLevel.value)

        // defaults holds the four identity keys set once here; the maps built by the methods below
        // carry only event-specific keys.
        defaults = properties
    }

    /**
     * Rebuilds the identity properties through the primary constructor, then swaps the fresh
     * StopWatch for the source's one. The copy therefore continues the same running timer instead
     * of starting from zero.
     */
    constructor(videoEvent: VideoEvent) : this(
        videoEvent.videoId,
        videoEvent.accessLevel,
        videoEvent.live,
        videoEvent.network
    ) {
        stopWatch = videoEvent.stopWatch
    }

    fun initiate(videoPosition: Int, playlist: String, initiation: InitiationType, source: String) {
        val properties = EventProperties()
        properties.put("event_type", "initiate")
        properties.put("video_position", videoPosition)
        properties.put("playlist", playlist)
        properties.put("initiation_type", initiation.value)
        properties.put("source", source)
        track(properties)
    }

    fun loaded(videoPosition: Int) {
        val properties = EventProperties()
        properties.put("event_type", "player_loaded")
        properties.put("video_position", videoPosition)
        track(properties)
    }

    fun blocked(videoPosition: Int) {
        val properties = EventProperties()
        properties.put("event_type", "blocked")
        properties.put("video_position", videoPosition)
        track(properties)
    }

    /**
     * The timer starts before the event is tracked; resume starts it again after a pause.
     */
    fun playbackStart(videoPosition: Int) {
        stopWatch.start()
        val properties = EventProperties()
        properties.put("event_type", "playback_started")
        properties.put("video_position", videoPosition)
        track(properties)
    }

    /**
     * Stopping first means elapsedSeconds is read with the timer halted; stop and complete follow
     * the same order.
     */
    fun pause(videoPosition: Int) {
        stopWatch.stop()
        val duration = stopWatch.elapsedSeconds
        val properties = EventProperties()
        properties.put("event_type", "playback_pause")
        properties.put("video_position", videoPosition)
        properties.put("duration_watched", duration)
        track(properties)
    }

    fun stop(videoPosition: Int) {
        stopWatch.stop()
        val duration = stopWatch.elapsedSeconds
        val properties = EventProperties()
        properties.put("event_type", "playback_stop")
        properties.put("video_position", videoPosition)
        properties.put("duration_watched", duration)
        track(properties)
    }

    fun resume(videoPosition: Int) {
        stopWatch.start()
        val properties = EventProperties()
        properties.put("event_type", "playback_resume")
        properties.put("video_position", videoPosition)
        track(properties)
    }

    fun complete(videoPosition: Int) {
        stopWatch.stop()
        val duration = stopWatch.elapsedSeconds
        val properties = EventProperties()
        properties.put("event_type", "playback_completed")
        properties.put("video_position", videoPosition)
        properties.put("duration_watched", duration)
        track(properties)
    }

    /**
     * Reads elapsedSeconds without stopping the timer, so progress can be reported repeatedly
     * while playback continues.
     */
    fun progress(videoPosition: Int, bitrate: Double) {
        val duration = stopWatch.elapsedSeconds
        val properties = EventProperties()
        properties.put("event_type", "playback_progress")
        properties.put("video_position", videoPosition)
        properties.put("duration_watched", duration)
        properties.put("bitrate", bitrate)
        track(properties)
    }

    fun seek(videoPosition: Int) {
        val properties = EventProperties()
        properties.put("event_type", "seek")
        properties.put("video_position", videoPosition)
        track(properties)
    }

    fun ccEnable(videoPosition: Int) {
        val properties = EventProperties()
        properties.put("event_type", "cc_on")
        properties.put("video_position", videoPosition)
        track(properties)
    }

    fun ccDisable(videoPosition: Int) {
        val properties = EventProperties()
        properties.put("event_type", "cc_off")
        properties.put("video_position", videoPosition)
        track(properties)
    }

    fun fullscreen(videoPosition: Int) {
        val properties = EventProperties()
        properties.put("event_type", "full_screen_selected")
        properties.put("video_position", videoPosition)
        track(properties)
    }

    fun minimize(videoPosition: Int) {
        val properties = EventProperties()
        properties.put("event_type", "minimized_full_screen")
        properties.put("video_position", videoPosition)
        track(properties)
    }

    fun castingStart(casting: CastingType, videoPosition: Int) {
        val properties = EventProperties()
        properties.put("event_type", "casting_started")
        properties.put("video_position", videoPosition)
        properties.put("casting_type", casting.value)
        track(properties)
    }

    fun castingEnd(casting: CastingType, videoPosition: Int) {
        val properties = EventProperties()
        properties.put("event_type", "casting_ended")
        properties.put("video_position", videoPosition)
        properties.put("casting_type", casting.value)
        track(properties)
    }

    fun continuousPlaybackTimeoutPrompt(videoPosition: Int) {
        val properties = EventProperties()
        properties.put("event_type", "cont_playback_timeout_prompt")
        properties.put("video_position", videoPosition)
        track(properties)
    }

    fun continuousPlaybackTimeout(videoPosition: Int) {
        val properties = EventProperties()
        properties.put("event_type", "cont_playback_timed_out")
        properties.put("video_position", videoPosition)
        track(properties)
    }

    fun continuousPlaybackTimerReset(videoPosition: Int) {
        val properties = EventProperties()
        properties.put("event_type", "cont_playback_timer_reset")
        properties.put("video_position", videoPosition)
        track(properties)
    }

    fun continuousPlaybackTimeoutRejected(videoPosition: Int) {
        val properties = EventProperties()
        properties.put("event_type", "cont_playback_timeout_rejected")
        properties.put("video_position", videoPosition)
        track(properties)
    }

    /**
     * Stalling halts the timer and stallingEnd starts it again, the same pairing that
     * playbackInterruptStart and playbackInterruptEnd use.
     */
    fun stallingStart(videoPosition: Int) {
        stopWatch.stop()
        val properties = EventProperties()
        properties.put("event_type", "stalling_started")
        properties.put("video_position", videoPosition)
        track(properties)
    }

    fun stallingEnd(videoPosition: Int) {
        stopWatch.start()
        val properties = EventProperties()
        properties.put("event_type", "stalling_ended")
        properties.put("video_position", videoPosition)
        track(properties)
    }

    fun videoClick(label: String, videoPosition: Int) {
        val properties = EventProperties()
        properties.put("event_type", "video_button")
        properties.put("video_position", videoPosition)
        properties.put("button_text", label)
        track(properties)
    }

    fun endCardDisplay(videoPosition: Int) {
        val properties = EventProperties()
        properties.put("event_type", "end_card_displayed")
        properties.put("video_position", videoPosition)
        track(properties)
    }

    /**
     * The live variant sends no video_position, only the elapsed time and bitrate.
     */
    fun progressLive(bitrate: Double) {
        val duration = stopWatch.elapsedSeconds
        val properties = EventProperties()
        properties.put("event_type", "playback_progress_live")
        properties.put("duration_watched", duration)
        properties.put("bitrate", bitrate)
        track(properties)
    }

    fun playbackInterruptStart(videoPosition: Int) {
        stopWatch.stop()
        val properties = EventProperties()
        properties.put("event_type", "playback_interrupt_start")
        properties.put("video_position", videoPosition)
        track(properties)
    }

    fun playbackInterruptEnd(videoPosition: Int) {
        stopWatch.start()
        val properties = EventProperties()
        properties.put("event_type", "playback_interrupt_end")
        properties.put("video_position", videoPosition)
        track(properties)
    }

    /**
     * value is the integer written to access_level in the default properties.
     */
    enum class AccessLevel(val value: Int) {
        GATED(1),
        UNGATED(0);

        companion object {
            /**
             * Any value other than 1 or 0 falls back to UNGATED, e.g. fromInt(5) returns UNGATED.
             * The explicit UNGATED branch gives the same result as else.
             */
            fun fromInt(value: Int): AccessLevel {
                return when (value) {
                    GATED.value -> GATED
                    UNGATED.value -> UNGATED
                    else -> UNGATED
                }
            }

            /**
             * Only the decimal strings "1" and "0" match. Anything else falls back to UNGATED,
             * e.g. fromString("GATED") returns UNGATED because only the digit form is compared.
             */
            fun fromString(value: String): AccessLevel {
                return when (value) {
                    GATED.value.toString() -> GATED
                    UNGATED.value.toString() -> UNGATED
                    else -> UNGATED
                }
            }
        }
    }

    /**
     * value is the string that initiate sends as initiation_type.
     */
    enum class InitiationType(val value: String) {
        END_CARD("end_card_click"),
        MID_CARD("mid_card_click"),
        DEEP_LINK("deeplink"),
        PLAYLIST_CLICK("playlist_click"),
        CONTINUOUS("continuous"),
        GENERAL("general_click"),
        AUTO("auto")
    }

    /**
     * value is the string sent as casting_type by castingStart and castingEnd; NONE is sent as
     * native.
     */
    enum class CastingType(val value: String) {
        CHROMECAST("chromecast"),
        NONE("native")
    }
}
