/*
 * Immutable result of the geo and profile steps of startup. StartupManager builds it as (status,
 * false) on success, or as (null, true) when those calls fail without a StartupException.
 */
package com.evtetec.datg.android.androidtv.startup;

import com.evtetec.datg.novacorps.geo.GeoStatus;

public class StartupGeoStatus {

    private final GeoStatus geoStatus;
    private final boolean hasError;

    public StartupGeoStatus(GeoStatus geoStatus, boolean hasError) {
        this.geoStatus = geoStatus;
        this.hasError = hasError;
    }

    public GeoStatus getGeoStatus() {
        return geoStatus;
    }

    public boolean hasError() {
        return hasError;
    }
}
