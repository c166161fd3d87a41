/*
 * Declares server-side ad handling over a single Walkman, where breaks arrive through prepare and
 * an observable reports crossed play boundaries.
 */
package com.evtetec.datg.novacorps.player.ad;

import com.evtetec.datg.nebula.ads.model.AdBreak;
import com.evtetec.datg.novacorps.player.factory.MediaPlayer;
import com.evtetec.datg.walkman.Walkman;

import java.util.List;

import rx.Observable;

@SuppressWarnings("UnusedDeclaration")
public interface ServerSideAds extends AdControls, Ads {

    void prepare(MediaPlayer player, Walkman walkman, List<AdBreak> slotList);

    default AdBreak getAdBreakForPosition(int position) { return DefaultImpls.getAdBreakForPosition(this, position); }

    Observable<Integer> playOnBoundaryCrossedObserver();

    final class DefaultImpls {
        public static AdBreak getAdBreakForPosition(ServerSideAds serverSideAds, int position) {
            AdBreak currentAd = null;
            List<AdBreak> adBreaks = serverSideAds.getAdBreaks();
            if (adBreaks != null) {
                for (AdBreak adBreak : adBreaks) {
                    // Unlike the client-side lookup, this window covers the whole break, padded by
                    // 200 on each side. For example, start 30000 and end 60000 match positions
                    // 29800 to 60200. The first match in list order wins, and null means no match
                    // or no list.
                    if (adBreak.getStart() - 200 <= position && position <= adBreak.getEnd() + 200) {
                        currentAd = adBreak;
                        break;
                    }
                }
            }
            return currentAd;
        }
    }
}
