package com.evtetec.datg.android.androidtv.live;

import com.evtetec.datg.android.androidtv.geo.repository.GeoStatusRepository;
import com.evtetec.datg.novacorps.geo.GeoStatus;

/**
 * Checks if a user is valid for Live Content
 */
public class SimpleLiveAvailableChecker implements LiveAvailableChecker {
    private final GeoStatusRepository geoStatusRepository;

    public SimpleLiveAvailableChecker(GeoStatusRepository geoStatusRepository) {
        this.geoStatusRepository = geoStatusRepository;
    }

    /**
     * Tests if the user should have access to Live Content
     * Returns GO_LIVE if user has Live Access or LIVE_NOT_AVAILABLE if not.
     * @return LiveAvailableStatus
     */
    @Override
    public LiveAvailableStatus checkLiveAvailableStatus() {
        boolean isLiveAvailable;
        GeoStatus geoStatus = geoStatusRepository.getGeoStatus();
        // No geo status or geo means no live access.
        if (geoStatus == null || geoStatus.getGeo() == null) {
            isLiveAvailable = false;
        } else {
            // Unlike the affiliate-based checker, this decides only on whether the user is
            // allowed, never returning SELECT_AFFILIATE.
            isLiveAvailable = geoStatus.getGeo().isUserAllowed();
        }
        return isLiveAvailable ? LiveAvailableStatus.GO_LIVE :
                LiveAvailableStatus.LIVE_NOT_AVAILABLE;
    }
}
