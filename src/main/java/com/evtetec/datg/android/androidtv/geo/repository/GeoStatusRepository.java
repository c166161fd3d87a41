package com.evtetec.datg.android.androidtv.geo.repository;

import com.evtetec.datg.novacorps.geo.GeoStatus;

/**
 * Provides an interface for repositories to persist {@link GeoStatus} objects.
 */
public interface GeoStatusRepository {
    /**
     * Saves the provided {@link GeoStatus} to the subclass implementation.
     * @param geoStatus the GeoStatus to save
     */
    void saveGeoStatus(GeoStatus geoStatus);

    /**
     * Returns the {@link GeoStatus} saved in the subclass implementation.
     * @return the GeoStatus that has been saved.
     */
    GeoStatus getGeoStatus();

    /**
     * Returns the affiliateId that matches this org.
     * @return the affiliateId that matches this org.
     */
    String getAffiliateId();
}
