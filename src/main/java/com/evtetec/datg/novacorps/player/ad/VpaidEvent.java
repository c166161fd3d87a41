/*
 * Enumerates VPAID ad events, which Ads.vpaidAdEventObserver emits paired with their Ad.
 */
package com.evtetec.datg.novacorps.player.ad;

public enum VpaidEvent {
    SKIP, IMPRESSION, VIDEO_START, VIDEO_FIRST_QUARTILE,
    VIDEO_MIDPOINT, VIDEO_THIRD_QUARTILE, VIDEO_COMPLETE, CLICK_THRU, PAUSE, RESUME
}
