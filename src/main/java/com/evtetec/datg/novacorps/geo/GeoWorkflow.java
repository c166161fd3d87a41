/*
 * Declares a geo check that is started with an Android Context and reports its results as an
 * Observable of GeoStatus.
 */
package com.evtetec.datg.novacorps.geo;

import android.content.Context;

import rx.Observable;

public interface GeoWorkflow {

    Observable<GeoStatus> start(Context context);

}
