/*
 * Holds the most recently saved GeoStatus in a field, which is null until the first save and
 * replaced by each later save, and gets the affiliate id from GeoStatusUtil by passing it this
 * repository.
 */
package com.evtetec.datg.android.androidtv.geo.repository;

import com.evtetec.datg.android.androidtv.util.GeoStatusUtil;
import com.evtetec.datg.novacorps.geo.GeoStatus;

/**
 * Stores the current {@link GeoStatus} in memory.
 */
public class GeoStatusRepositoryInMemory implements GeoStatusRepository {
    private GeoStatus geoStatus;

    @Override
    public void saveGeoStatus(GeoStatus geoStatus) {
        this.geoStatus = geoStatus;
    }

    @Override
    public GeoStatus getGeoStatus() {
        return geoStatus;
    }

    @Override
    public String getAffiliateId() {
        return GeoStatusUtil.getAffiliateId(this);
    }
}
