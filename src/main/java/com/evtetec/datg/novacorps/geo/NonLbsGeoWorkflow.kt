/*
 * Requests a geo record with empty parameters, never reading device location, and maps each result
 * to a GeoStatus flagged by isUserAllowed.
 */
package com.evtetec.datg.novacorps.geo

import android.content.Context
import com.evtetec.datg.nebula.geo.Geolocation
import com.evtetec.datg.nebula.geo.param.GeoParams
import rx.Observable

object NonLbsGeoWorkflow : GeoWorkflow {
    override fun start(context: Context) : Observable<GeoStatus> {
        return Geolocation.requestGeo(GeoParams()).map {
            val successfulGeo = it.isUserAllowed
            GeoStatus(it, successfulGeo)
        }
    }
}
