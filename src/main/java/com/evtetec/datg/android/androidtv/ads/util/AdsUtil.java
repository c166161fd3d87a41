/*
 * Static, null-safe queries over an AdBreak's groups. There are two counts: getTotalAds counts
 * every group holding any ad, while the counter methods skip groups whose ads are all bumpers. The
 * counter methods use the same rule as getAd, so a counter position always maps to a group in
 * which getAd finds an ad.
 */
package com.evtetec.datg.android.androidtv.ads.util;

import com.evtetec.datg.nebula.ads.model.Ad;
import com.evtetec.datg.nebula.ads.model.AdBreak;
import com.evtetec.datg.nebula.ads.model.AdGroup;

import java.util.List;

/**
 * Counts of an ad break for the "ad n of m" counter. The counter counts the break's ad groups that
 * hold an ad other than a bumper.
 */
public final class AdsUtil {

    /**
     * Matched against the lowercased label with contains, so labels "Bumper" and "pre-bumper" both
     * count as bumpers.
     */
    private static final String BUMPER = "bumper";

    private AdsUtil() {
    }

    public static boolean hasAdGroups(AdBreak adBreak) {
        return adBreak != null && adBreak.getAdGroups() != null && !adBreak.getAdGroups().isEmpty();
    }

    public static boolean hasAd(AdGroup adGroup) {
        return adGroup != null && adGroup.getAds() != null && !adGroup.getAds().isEmpty();
    }

    public static boolean isBumperAd(Ad ad) {
        return ad != null && ad.getLabel() != null && ad.getLabel().toLowerCase().contains(BUMPER);
    }

    /** Number of the break's groups that hold an ad. */
    public static int getTotalAds(AdBreak adBreak) {
        // Example: groups [bumper], [A], [bumper, B] and [] give 3 here, because a bumper-only
        // group still holds an ad.
        int total = 0;
        if (hasAdGroups(adBreak)) {
            for (AdGroup adGroup : adBreak.getAdGroups()) {
                if (hasAd(adGroup)) total++;
            }
        }
        return total;
    }

    /** Number of the break's groups that the counter shows (groups with an ad other than a bumper). */
    public static int getTotalAdsForAdCounter(AdBreak adBreak) {
        // The same four groups give 2 here: the bumper-only group and the empty group are skipped.
        int total = 0;
        if (hasAdGroups(adBreak)) {
            for (AdGroup adGroup : adBreak.getAdGroups()) {
                if (isCounted(adGroup)) total++;
            }
        }
        return total;
    }

    /** The counter position of the break's last counted ad, i.e. all the ads the counter shows. */
    public static int getAllAdsForAdCounter(AdBreak adBreak) {
        return getTotalAdsForAdCounter(adBreak);
    }

    /** Length of the break in ms. */
    public static int getAdBreakDuration(AdBreak adBreak) {
        return adBreak != null ? adBreak.getDuration() : 0;
    }

    /** Whether the break plays before the content (starts at 0); false for none. */
    public static boolean isPrerollAdBreak(AdBreak adBreak) {
        return adBreak != null && adBreak.getStart() <= 0;
    }

    /** The group shown at the counter position (from 1), or null. */
    public static AdGroup getAdGroupByCounterPosition(AdBreak adBreak, int position) {
        if (hasAdGroups(adBreak)) {
            int counter = 0;
            for (AdGroup adGroup : adBreak.getAdGroups()) {
                // The counter only grows on counted groups, because && skips the ++ otherwise.
                // Positions start at 1, so 0, negative values or values past the count return
                // null. With the groups above, position 2 is [bumper, B].
                if (isCounted(adGroup) && ++counter == position) return adGroup;
            }
        }
        return null;
    }

    /** The group's first ad other than a bumper, or null. */
    public static Ad getAd(AdGroup adGroup) {
        if (hasAd(adGroup)) {
            for (Ad ad : adGroup.getAds()) {
                // Skips bumpers in list order, so [bumper, B] yields B.
                if (!isBumperAd(ad)) return ad;
            }
        }
        return null;
    }

    private static boolean isCounted(AdGroup adGroup) {
        return getAd(adGroup) != null;
    }
}
