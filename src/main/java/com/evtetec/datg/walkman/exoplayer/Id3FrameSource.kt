/*
 * Routes each ID3 frame from the player to a per-type handler that turns it into a stream of
 * Metadata. The generic handle smart-casts the frame and calls the matching abstract overload,
 * which implementers supply. Frames of any other type yield one empty Metadata. Callers only need
 * the generic entry point.
 */
package com.evtetec.datg.walkman.exoplayer

import com.evtetec.datg.groot.Groot
import com.evtetec.datg.walkman.model.Metadata
import com.google.android.exoplayer2.metadata.id3.ApicFrame
import com.google.android.exoplayer2.metadata.id3.BinaryFrame
import com.google.android.exoplayer2.metadata.id3.ChapterFrame
import com.google.android.exoplayer2.metadata.id3.ChapterTocFrame
import com.google.android.exoplayer2.metadata.id3.CommentFrame
import com.google.android.exoplayer2.metadata.id3.GeobFrame
import com.google.android.exoplayer2.metadata.id3.Id3Frame
import com.google.android.exoplayer2.metadata.id3.PrivFrame
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame
import rx.Observable

/**
 * Convenience Strategy class to handle ID3 metdata from different sources.
 * It takes in a generic id3 frame and dispatches it to the handler for its concrete type.
 */
interface Id3FrameSource {
    /**
     * Inside each branch the frame is smart-cast, so handle(frame) binds at compile time to the
     * typed overload below rather than calling this method again.
     */
    fun handle(frame: Id3Frame): Observable<Metadata> {
        return when (frame) {
            is ApicFrame -> handle(frame)
            is BinaryFrame -> handle(frame)
            is ChapterFrame -> handle(frame)
            is ChapterTocFrame -> handle(frame)
            is CommentFrame -> handle(frame)
            is GeobFrame -> handle(frame)
            is PrivFrame -> handle(frame)
            is TextInformationFrame -> handle(frame)
            else -> {
                // Unknown frame types are logged with their toString and still produce one empty
                // Metadata, so subscribers get a value for every frame.
                Groot.info("Id3FrameSource", frame.toString())
                Observable.just(Metadata())
            }
        }
    }
    fun handle(frame: ApicFrame): Observable<Metadata>
    fun handle(frame: BinaryFrame): Observable<Metadata>
    fun handle(frame: ChapterFrame): Observable<Metadata>
    fun handle(frame: ChapterTocFrame): Observable<Metadata>
    fun handle(frame: CommentFrame): Observable<Metadata>
    fun handle(frame: GeobFrame): Observable<Metadata>
    fun handle(frame: PrivFrame): Observable<Metadata>
    fun handle(frame: TextInformationFrame): Observable<Metadata>
}
