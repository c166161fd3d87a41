/*
 * Enumerates interactive ad events, which Ads.trueXAdEventObserver emits paired with their Ad.
 */
package com.evtetec.datg.novacorps.player.ad;

public enum TrueXEvent {
    INTERACTIVE_AD_OPT_OUT,
    INTERACTIVE_AD_IMPRESSION,
    INTERACTIVE_AD_INTERACTION,
    INTERACTIVE_AD_FREE_POD,
    INTERACTIVE_AD_FREE_STREAM
}
