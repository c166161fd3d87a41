/*
 * Turns text information frames into ad Metadata and, when the asset id changes, enriches it with
 * asset info fetched over HTTP. The last asset id and its info live in fields shared by successive
 * handle calls, so caching only works when frames pass through one instance. Every other frame
 * type yields one empty Metadata.
 */
package com.evtetec.datg.walkman.exoplayer

import com.evtetec.datg.groot.Groot
import com.evtetec.datg.rocket.Rocket
import com.evtetec.datg.rocket.model
import com.evtetec.datg.walkman.model.AssetInfo
import com.evtetec.datg.walkman.model.Metadata
import com.google.android.exoplayer2.metadata.id3.ApicFrame
import com.google.android.exoplayer2.metadata.id3.BinaryFrame
import com.google.android.exoplayer2.metadata.id3.ChapterFrame
import com.google.android.exoplayer2.metadata.id3.ChapterTocFrame
import com.google.android.exoplayer2.metadata.id3.CommentFrame
import com.google.android.exoplayer2.metadata.id3.GeobFrame
import com.google.android.exoplayer2.metadata.id3.PrivFrame
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame
import rx.Observable
import rx.schedulers.Schedulers
import java.net.URLEncoder

/**
 * [Id3FrameSource] for Tormezo ID3 Metdata.
 * A text information frame is parsed as "<assetId>_<adId>_<hex ad index>".
 */
class TormezoId3FrameSource : Id3FrameSource {

    companion object {
        private const val TAG = "UplynkId3FrameSource"

        /** Where asset info is fetched from (a setting, so a run can point it at a local server). */
        @JvmStatic
        var assetInfoHost = "https://content.tormezo.com"
    }

    /**
     * Asset id of the last lookup started; cleared after a failed lookup so that the next frame
     * with that id retries.
     */
    private var currentAssetId: String? = null
    /**
     * Last asset info fetched; written on the request's background thread and attached to Metadata
     * for later frames of the same asset.
     */
    private var currentAssetInfo: AssetInfo? = null

    override fun handle(frame: ApicFrame): Observable<Metadata> {
        return Observable.just(Metadata())
    }

    override fun handle(frame: BinaryFrame): Observable<Metadata> {
        return Observable.just(Metadata())
    }

    override fun handle(frame: ChapterFrame): Observable<Metadata> {
        return Observable.just(Metadata())
    }

    override fun handle(frame: ChapterTocFrame): Observable<Metadata> {
        return Observable.just(Metadata())
    }

    override fun handle(frame: CommentFrame): Observable<Metadata> {
        return Observable.just(Metadata())
    }

    override fun handle(frame: GeobFrame): Observable<Metadata> {
        return Observable.just(Metadata())
    }


    override fun handle(frame: PrivFrame): Observable<Metadata> {
        val privateData = String(frame.privateData, Charsets.UTF_8)
        Groot.info(TAG, "PrivFrame: Owner:${frame.owner} Private data: $privateData")
        return Observable.just(Metadata())
    }

    override fun handle(frame: TextInformationFrame): Observable<Metadata> {
        // Example: "abc_123_1f" gives asset id abc, ad id 123 and ad index 31. Parts past the
        // third are ignored, and fewer than three parts give an empty Metadata.
        val frameData = frame.value.split("_")
        val metadata: Metadata
        if (frameData.size >= 3) {
            val vid = frameData[0]
            val aid = frameData[1]

            var adIndex = 0
            try {
                // A non-hex index such as "zz" leaves adIndex at 0 instead of failing the frame.
                adIndex = frameData[2].toInt(16)
            } catch (ignore: NumberFormatException) { /* no-op */ }

            metadata = Metadata(vid, aid, adIndex, currentAssetInfo)

            // A new asset id triggers a fresh asset info lookup
            if (vid != currentAssetId) {
                // Set before the request is built, because requestAssetInfo reads currentAssetId
                // to form the URL.
                currentAssetId = vid
                return requestAssetInfo().map {
                    metadata.assetInfo = it
                    metadata
                }.onErrorReturn {
                    // A failed lookup is retried by the next frame; this one keeps the cached info.
                    if (currentAssetId == vid) currentAssetId = null
                    metadata
                }
            }
        } else {
            metadata = Metadata()
        }

        return Observable.just(metadata)
    }

    /**
     * Builds the URL from the URL-encoded current asset id, caches the parsed AssetInfo as a side
     * effect and keeps only the first value. The work runs on a new thread, so results arrive off
     * the caller's thread.
     */
    private fun requestAssetInfo() = Rocket.get("$assetInfoHost/player/assetinfo/${URLEncoder.encode(currentAssetId.toString(), "UTF-8")}.json")
            .create()
            .model(AssetInfo::class.java)
            .map {
                this.currentAssetInfo = it
                return@map currentAssetInfo
            }
            .first()
            .subscribeOn(Schedulers.newThread())
}
