/*
 * Declares the read side of ad playback: RxJava observables for per-ad quartile progress, ad break
 * start, progress and completion, click-through URLs, and TrueX or VPAID events paired with their
 * Ad, plus lookups over the ad break list. ClientSideAds and ServerSideAds both extend it, and
 * each gives getAdBreakForPosition its own default built on getAdBreaks.
 */
package com.evtetec.datg.novacorps.player.ad;

import com.evtetec.datg.nebula.ads.model.Ad;
import com.evtetec.datg.nebula.ads.model.AdBreak;

import java.util.List;

import kotlin.Pair;

import rx.Observable;

@SuppressWarnings("UnusedDeclaration")
public interface Ads {

    Observable<AdInfo> adStartedObserver();

    Observable<AdInfo> adFirstQuartileObserver();

    Observable<AdInfo> adMidpointObserver();

    Observable<AdInfo> adThirdQuartileObserver();

    Observable<AdInfo> adCompletedObserver();

    Observable<Pair<AdBreak, Integer>> adBreakProgressObserver();

    Observable<AdBreak> adBreakStartedObserver();

    Observable<AdBreak> adBreakCompletedObserver();

    Observable<String> clickThruUrlObserver();

    Observable <Pair<Ad, TrueXEvent>> trueXAdEventObserver();

    Observable<Pair<Ad, VpaidEvent>> vpaidAdEventObserver();

    AdBreak getAdBreakForPosition(int position);

    List<AdBreak> getAdBreaks();
}
