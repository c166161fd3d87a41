/*
 * Meets GeoService by starting the shared NonLbsGeoWorkflow instance with the Context given at
 * construction; each updateGeo call starts the workflow again and returns its Observable.
 */
package com.evtetec.datg.android.androidtv.geo.service;

import android.content.Context;

import com.evtetec.datg.novacorps.geo.GeoStatus;
import com.evtetec.datg.novacorps.geo.NonLbsGeoWorkflow;

import rx.Observable;

/**
 * Updates the GeoStatus through the non-LBS geo workflow.
 */
public class GeoServiceApiProxy implements GeoService {
    private final Context context;

    public GeoServiceApiProxy(Context context) {
        this.context = context;
    }

    @Override
    public Observable<GeoStatus> updateGeo() {
        return NonLbsGeoWorkflow.INSTANCE.start(context);
    }
}
