/*
 * Fetches geolocation data from the web service configured under GEO_WEB_SERVICE and emits it as a
 * Geo model. The configuration guard may supply its own observable; otherwise a Rocket request
 * built from the params is tracked, parsed with modelWithResponse and passed through
 * handleApiError.
 */
package com.evtetec.datg.nebula.geo

import com.evtetec.datg.groot.InstrumentationCode.Component
import com.evtetec.datg.groot.InstrumentationCode.Element
import com.evtetec.datg.groot.track
import com.evtetec.datg.nebula.config.ConfigurationManager
import com.evtetec.datg.nebula.config.build
import com.evtetec.datg.nebula.config.configurationGuard
import com.evtetec.datg.nebula.config.handleApiError
import com.evtetec.datg.nebula.config.modelWithResponse
import com.evtetec.datg.nebula.geo.model.Geo
import com.evtetec.datg.nebula.geo.param.GeoParams
import com.evtetec.datg.rocket.Rocket
import rx.Observable

object Geolocation {
    internal val COMPONENT = Component.NEBULA_GEO
    const val GEO_WEB_SERVICE = "geolocation"

    /**
     * Request a Geo object from the geolocation web service.
     * @param geoParams The parameters for the geo request.
     * @return The Geo data.
     */
    @JvmStatic
    fun requestGeo(geoParams: GeoParams): Observable<Geo> {
        val webService = ConfigurationManager.getWebService(GEO_WEB_SERVICE)
        // A non-null guard result is returned as is; only a null result reaches the request, where
        // webService!! throws if webService is null.
        return webService.configurationGuard(geoParams, COMPONENT, Element.GEO_REQUEST)
            ?: Rocket.build(geoParams, webService!!)
                .create()
                .track()
                .modelWithResponse(Geo::class.java)
                .handleApiError(COMPONENT, Element.GEO_REQUEST)
    }
}
