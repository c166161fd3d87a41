/*
 * Builds telemetry VideoEvents from videos, with live false, and from channels, with live true. It
 * also adds Rx operators that report player milestones to such an event as items pass. The loaded,
 * completed and seek operators report on every emitted item with the same fixed position and pass
 * each item through unchanged. A null event only skips the report. trackBlocked reports on errors
 * instead of items.
 */
package com.evtetec.datg.novacorps.player.event

import com.evtetec.datg.groot.telemetry.VideoEvent
import com.evtetec.datg.nebula.config.ConfigurationManager
import com.evtetec.datg.nebula.pluto.model.Channel
import com.evtetec.datg.nebula.pluto.model.Video
import com.evtetec.datg.novacorps.player.PlayerCreationException

import rx.Observable

/**
 * Throws if the configuration returns no brand, because of the non-null assertion.
 */
fun VideoEventFromVideo(video: Video): VideoEvent = VideoEvent(
        videoId = video.id,
        accessLevel = VideoEvent.AccessLevel.fromInt(video.accessLevel.toInt()),
        live = false,
        network = ConfigurationManager.getBrand()!!
)

fun VideoEventFromChannel(channel: Channel): VideoEvent = VideoEvent(
        videoId = channel.id,
        accessLevel = VideoEvent.AccessLevel.fromInt(channel.accessLevel.toInt()),
        live = true,
        network = ConfigurationManager.getBrand()!!
)

fun <T> Observable<T>.trackPlayerLoaded(videoEvent: VideoEvent?, position: Int): Observable<T> {
    return this.map {
        videoEvent?.loaded(position)

        it
    }
}

/**
 * Only entitlement errors are recorded as blocked; every error, tracked or not, is passed on, so the
 * stream still fails with it.
 */
fun <T> Observable<T>.trackBlocked(videoEvent: VideoEvent?, position: Int): Observable<T> {
    return this.onErrorResumeNext {
        if (it is PlayerCreationException) {
            if (it.type == PlayerCreationException.Type.ENTITLEMENT_ERROR) {
                videoEvent?.blocked(position)
            }
        }
        // Returning the same error keeps the downstream failure handling unchanged.
        Observable.error<T>(it)
    }
}

fun <T> Observable<T>.trackCompleted(videoEvent: VideoEvent?, position: Int): Observable<T> {
    return this.map {
        videoEvent?.complete(position)

        it
    }
}

fun <T> Observable<T>.trackSeek(videoEvent: VideoEvent?, position: Int): Observable<T> {
    return this.map {
        videoEvent?.seek(position)

        it
    }
}
