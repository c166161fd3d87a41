/*
 * Builds a request for one web service entry. It rewrites the url with the params' urlMapping and
 * appends brand and device to the encoded params. It then picks a builder by content type and adds
 * the appversion header and any params headers.
 */
package com.evtetec.datg.nebula.config

import com.evtetec.datg.nebula.config.model.BaseParams
import com.evtetec.datg.nebula.config.model.Brand
import com.evtetec.datg.nebula.config.model.WebService
import com.evtetec.datg.rocket.Rocket

/**
 * Builds a rocket from the base parameters and web service configuration entry
 */
fun Rocket.Companion.build(params: BaseParams, webservice: WebService, brand: Brand? = null): Rocket {
    var rocketUrl = webservice.url
    var encodedUrl = params.encodedUrl
    val urlMap = params.urlMapping
    if (urlMap != null) {
        rocketUrl = rocketUrl.urlMap(params.urlMapping)
    }
    // Without an explicit brand, the configured brand is used. appendBrandAndDevice leaves the
    // params unchanged when brand or device is null.
    encodedUrl = encodedUrl.appendBrandAndDevice(brand?.legacyId ?: Brand.getBrandFromString(ConfigurationManager.getBrand()).legacyId,
            ConfigurationManager.getDevice())
    val rocket: Rocket? = when (webservice.contentType) {
        WebService.ContentType.JSON -> {
            webservice.jsonRocket(rocketUrl, params)
        }
        WebService.ContentType.URL_ENCODED -> {
            encodedUrl?.let { webservice.urlEncodedRocket(rocketUrl, it) }
        }
        else -> Rocket.get(rocketUrl).header("accept", "application/xml")
    }
    ConfigurationManager.getVersion()?.let {
        rocket?.header("appversion", ConfigurationManager.getVersion()!!)
    }
    if (params.headers != null)
        rocket?.headers(params.headers)
    return rocket!!
}
