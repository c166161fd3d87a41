/*
 * Computes, for one ad break, the time values at which the ad counter advances and the ad start
 * times at which an overlay should refresh, then tracks the counter as times are fed in.
 * identifyChangesTime must run first. It fills timeChanges, which shouldChange reads and would
 * throw on while null, and the overlay list returned by getAdOverlayTimeChanges. shouldChange
 * moves the position forward one entry at a time, and getCurrentAdPosition turns that position
 * into a 1-based counter.
 */
package com.evtetec.datg.android.androidtv.ads;

import com.evtetec.datg.android.androidtv.ads.util.AdsUtil;
import com.evtetec.datg.nebula.ads.model.Ad;
import com.evtetec.datg.nebula.ads.model.AdBreak;
import com.evtetec.datg.nebula.ads.model.AdGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to determine when the next ad starts.
 */
public class AdProgressHandler {

    /**
     * A single zero entry, which shouldChange never accepts because it needs a positive value, so
     * a break without countable ads keeps the counter at 1.
     */
    private static final Integer[] NO_CHANGES_TIME = {0};

    private Integer[] timeChanges;
    private List<Integer> adOverlayTimeChanges;
    private int currentPosition = 0;
    private boolean started = false;
    private boolean isFirstAdBumper = false;

    private final AdBreak adBreak;

    public AdProgressHandler(AdBreak adBreak) {
        this.adBreak = adBreak;
    }

    public void identifyChangesTime() {
        if (AdsUtil.hasAdGroups(adBreak) && AdsUtil.getTotalAdsForAdCounter(adBreak) != 0) {
            List<Integer> result = new ArrayList<>();
            adOverlayTimeChanges = new ArrayList<>();
            isFirstAdBumper = false;
            final int totalAdBlocks = AdsUtil.getTotalAds(adBreak);
            // Starts at the whole break duration; subtracting each group's duration leaves the
            // time remaining after that group.
            int timeInSeconds = AdsUtil.getAdBreakDuration(adBreak);
            // The kind of ad expected next: the first run counted is a bumper, then runs alternate
            // between non-bumper and bumper.
            boolean isBumper = true;
            // Groups are indexed up to AdsUtil.getTotalAds, so that count must not exceed the
            // number of groups.
            for (int x = 0; x < totalAdBlocks; x++) {
                AdGroup adGroup = adBreak.getAdGroups().get(x);
                if (AdsUtil.hasAd(adGroup)) {
                    timeInSeconds -= adGroup.getDuration();
                    for (Ad ad : adGroup.getAds()) {
                        boolean isBumperAd = AdsUtil.isBumperAd(ad);
                        // Only an ad that switches the run kind records a start, so a run of
                        // same-kind ads adds one overlay time, taken from its first ad.
                        if (isBumper == isBumperAd) {
                            // Don't add the first bumper to adOverlayTimeChanges, but track it.
                            if (x == 0 && isBumperAd) {
                                isFirstAdBumper = true;
                            } else {
                                adOverlayTimeChanges.add(ad.getStart());
                            }
                            isBumper = !isBumper;
                        }
                        // A non-bumper over 1000 adds the time left after its group, while after
                        // the first group a shorter ad or bumper lowers the last entry by its
                        // duration. Example: break 60000, group A of 30000 with one 30000 ad,
                        // group B of 20000 with a 19500 ad and a 500 bumper. This gives 30000,
                        // then 10000 reduced to 9500.
                        if (!isBumperAd && ad.getDuration() > 1000) {
                            result.add(timeInSeconds);
                        } else if (x > 0 && result.size() != 0 && result.get(result.size() - 1) != null) {
                            int lastValue = result.get(result.size() - 1) - ad.getDuration();
                            result.set(result.size() - 1, lastValue);
                        }
                    }
                }
            }
            timeChanges = result.toArray(new Integer[result.size()]);
        } else {
            timeChanges = NO_CHANGES_TIME;
            isFirstAdBumper = false;
        }
    }

    /**
     * Advances one entry when the current entry is positive and at least timeUpdated. With [30000,
     * 9500], 31000 returns false, 30000 moves to position 1, and then 9500 or less moves to
     * position 2, after which every call returns false.
     */
    public boolean shouldChange(int timeUpdated) {
        if (currentPosition < timeChanges.length) {
            Integer change = timeChanges[currentPosition];
            if (change > 0 && change >= timeUpdated) {
                currentPosition++;
                return true;
            }
        }
        return false;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public int getCurrentAdPosition() {
        return getCurrentPosition() + 1;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        this.started = true;
    }

    protected Integer[] getTimeChanges() {
        return timeChanges;
    }

    protected boolean isFirstAdBumper() {
        return isFirstAdBumper;
    }

    /**
     * Unboxes the overlay times for the player's boundary call. Returns null, not an empty array,
     * when none were recorded or identifyChangesTime has not run.
     */
    protected int[] getAdOverlayTimeChanges() {
        int[] result = null;
        if (adOverlayTimeChanges != null && !adOverlayTimeChanges.isEmpty()) {
            result = new int[adOverlayTimeChanges.size()];
            Integer[] args = adOverlayTimeChanges.toArray(new Integer[result.length]);
            for (int x = 0; x < args.length; x++) {
                result[x] = args[x];
            }
        }
        return result;
    }

    /**
     * Replaces the change times without resetting currentPosition or started.
     */
    protected void setTimeChanges(Integer[] timeChanges) {
        this.timeChanges = timeChanges;
    }
}
