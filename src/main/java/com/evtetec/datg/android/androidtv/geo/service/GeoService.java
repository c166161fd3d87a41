package com.evtetec.datg.android.androidtv.geo.service;

import com.evtetec.datg.novacorps.geo.GeoStatus;

import rx.Observable;

/**
 * Provides a service to update an application's GeoStatus.
 */
public interface GeoService {
    /**
     * Starts a workflow to determine and update the geolocation. The returned {@link Observable}
     * emits the resulting {@link GeoStatus}.
     *
     * @return an Observable to observe on and subscribe to.
     */
    Observable<GeoStatus> updateGeo();
}
