/*
 * Keeps the inherited in-memory GeoStatus storage but reports the fixed affiliate id "-1" whatever
 * status is saved.
 */
package com.evtetec.datg.android.androidtv.geo.repository;

public class DefaultAffiliateGeoStatusRepository extends GeoStatusRepositoryInMemory {
    private static final String AFFILIATE_ID = "-1";

    @Override
    public String getAffiliateId() {
        return AFFILIATE_ID;
    }
}
