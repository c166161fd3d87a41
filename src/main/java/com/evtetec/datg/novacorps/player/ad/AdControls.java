/*
 * Declares the playback controls and state queries that both the client-side and the server-side
 * ad interfaces inherit.
 */
package com.evtetec.datg.novacorps.player.ad;

import com.evtetec.datg.novacorps.player.factory.MediaPlayer;

import rx.Observable;

@SuppressWarnings("UnusedDeclaration")
public interface AdControls {

    void startAt(int milliseconds, boolean audioOnly);
    void pause();
    void resume();
    void stop();
    boolean canPause();
    boolean isInAd();
    Observable<MediaPlayer> seekToObserver(int milliseconds);
}
