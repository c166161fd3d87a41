/*
 * Declares client-side ad playback: prepare receives the content player, two Walkman players, the
 * video surface, a WebView, the break list and telemetry, after which breaks are started by
 * position and the whole thing is released.
 */
package com.evtetec.datg.novacorps.player.ad;

import android.view.SurfaceHolder;
import android.webkit.WebView;

import com.evtetec.datg.groot.telemetry.AdEvent;
import com.evtetec.datg.nebula.ads.model.AdBreak;
import com.evtetec.datg.novacorps.player.factory.MediaPlayer;
import com.evtetec.datg.walkman.Walkman;

import java.util.List;

@SuppressWarnings("UnusedDeclaration")
public interface ClientSideAds extends AdControls, Ads {

    void prepare(MediaPlayer player, Walkman primaryVideoPlayer, Walkman
        secondaryVideoPlayer, SurfaceHolder videoHolder, WebView webView, List<AdBreak> adBreaks,
        String uid, AdEvent adEvent);

    void startAdBreakAtPosition(final int position);

    void release();

    /**
     * Supplies the Ads lookup by delegating to the static helper, so an implementer only has to
     * provide getAdBreaks.
     */
    default AdBreak getAdBreakForPosition(int position) { return DefaultImpls.getAdBreakForPosition(this, position); }

    final class DefaultImpls {

        public static AdBreak getAdBreakForPosition(ClientSideAds clientSideAds, int position) {
            AdBreak theAdBreak = null;
            List<AdBreak> adBreaks = clientSideAds.getAdBreaks();
            if (adBreaks != null) {
                for (AdBreak adBreak : adBreaks) {
                    // A break matches only when the position is within 200 of its start,
                    // inclusive, and its end is never checked. For example, start 30000 matches
                    // positions 29800 to 30200. The first match in list order wins, and the result
                    // is null when nothing matches or the list is null.
                    if (adBreak.getStart() - 200 <= position && adBreak.getStart() + 200 >= position) {
                        theAdBreak = adBreak;
                        break;
                    }
                }
            }
            return theAdBreak;
        }

    }
}
