package com.evtetec.datg.android.androidtv.live;

import android.support.v4.util.ArrayMap;

import com.evtetec.datg.android.androidtv.geo.repository.GeoStatusRepository;
import com.evtetec.datg.android.androidtv.util.AssertUtil;
import com.evtetec.datg.nebula.geo.model.Affiliate;
import com.evtetec.datg.novacorps.geo.GeoStatus;

import java.util.Map;

/**
 * The 'live' row is available if there is a "live" stream for one or more affiliates. Otherwise,
 * the row is available to connect user's package (go live) or is information text saying that
 * there is no service in the area.
 */
public class AffiliateBasedLiveAvailableChecker implements LiveAvailableChecker {

    /**
     * Thresholds compared against map sizes; the number of affiliates with a live channel picks
     * the status.
     */
    public static final int NO_AFFILIATE = 0;
    public static final int ONE_AFFILIATE = 1;

    private GeoStatusRepository geoStatusRepository;

    public AffiliateBasedLiveAvailableChecker(final GeoStatusRepository geoStatusRepository) {
        AssertUtil.assertNotNull(geoStatusRepository, "GeoStatusRepository must not be null!");
        this.geoStatusRepository = geoStatusRepository;
    }

    @Override
    public LiveAvailableStatus checkLiveAvailableStatus() {
        LiveAvailableStatus status;

        // Rule 1: Check for valid geo status
        if (isValidGeoStatus(geoStatusRepository.getGeoStatus())) {
            // Non-null here, since the geo status was just validated, unless the repository
            // returns a different status on the second read.
            ArrayMap<String, Affiliate> affiliates = getAffiliatesFrom(geoStatusRepository);

            // Rule 2: Check that we have affiliates
            if (hasNoAffiliates(affiliates)) {
                status = LiveAvailableStatus.LIVE_NOT_AVAILABLE;
            } else {

                // Rule 3: Remove affiliates that have no live streams
                ArrayMap<String, Affiliate> liveAffiliates =
                        filterAffiliatesWithChannelAvailable(affiliates);

                // Rule 4: Do we have any affiliates?
                if (hasSingleAffiliate(liveAffiliates)) {
                    status = LiveAvailableStatus.GO_LIVE;
                } else if (hasMultipleAffiliates(liveAffiliates)) {
                    status = LiveAvailableStatus.SELECT_AFFILIATE;
                } else {
                    // Reached when affiliates exist but none has a channel available.
                    status = LiveAvailableStatus.LIVE_NOT_AVAILABLE;
                }
            }
        } else {
            status = LiveAvailableStatus.LIVE_NOT_AVAILABLE;
        }

        return status;
    }

    private boolean hasNoAffiliates(final ArrayMap<String, Affiliate> affiliates) {
        return affiliates == null || affiliates.size() == NO_AFFILIATE;
    }

    private boolean hasSingleAffiliate(final ArrayMap<String, Affiliate> affiliates) {
        // True only for a size of exactly one.
        return affiliates.size() == ONE_AFFILIATE;
    }

    private boolean hasMultipleAffiliates(final ArrayMap<String, Affiliate> affiliates) {
        return affiliates.size() > ONE_AFFILIATE;
    }

    /**
     * Valid only when the status, its geo and its affiliate map are all non-null; an empty map
     * still counts as valid.
     */
    private boolean isValidGeoStatus(final GeoStatus geoStatus) {
        boolean isValid = false;

        if (geoStatus != null && geoStatus.getGeo() != null
                && geoStatus.getGeo().getAffiliates() != null) {
            isValid = true;
        }

        return isValid;
    }

    /**
     * Returns null when the repository's current geo status fails validation.
     */
    private ArrayMap<String, Affiliate> getAffiliatesFrom(
            final GeoStatusRepository geoStatusRepository) {
        ArrayMap<String, Affiliate> affiliates = null;

        if (isValidGeoStatus(geoStatusRepository.getGeoStatus())) {
            affiliates = geoStatusRepository.getGeoStatus().getGeo().getAffiliates();
        }

        return affiliates;
    }

    /**
     * Builds a new map holding only affiliates whose channel is available, keeping their keys; the
     * input map is not modified.
     */
    private ArrayMap<String, Affiliate> filterAffiliatesWithChannelAvailable(
            final ArrayMap<String, Affiliate> affiliates) {
        ArrayMap<String, Affiliate> liveAffiliates = new ArrayMap<>();
        Affiliate affiliate;

        for (Map.Entry<String, Affiliate> entry : affiliates.entrySet()) {
            affiliate = entry.getValue();

            if (affiliate.isChannelAvailable()) {
                liveAffiliates.put(entry.getKey(), affiliate);
            }
        }

        return liveAffiliates;
    }
}
