/*
 * Requests ad breaks from the "ads" web service and emits them as one list. When the configuration
 * guard returns an Observable, that is returned and no request is built. Otherwise the response
 * body is read for a transaction id, its "adbreak" array is parsed into AdBreak models, each model
 * is stamped with that id, and errors go through handleApiError.
 */
package com.evtetec.datg.nebula.ads

import com.evtetec.datg.groot.Groot
import com.evtetec.datg.groot.InstrumentationCode.Component
import com.evtetec.datg.groot.InstrumentationCode.Element
import com.evtetec.datg.groot.track
import com.evtetec.datg.nebula.ads.model.AdBreak
import com.evtetec.datg.nebula.config.ConfigurationManager
import com.evtetec.datg.nebula.config.build
import com.evtetec.datg.nebula.config.configurationGuard
import com.evtetec.datg.nebula.config.handleApiError
import com.evtetec.datg.rocket.Rocket
import com.evtetec.datg.rocket.models
import org.json.JSONException
import org.json.JSONArray
import org.json.JSONObject
import rx.Observable

object AdsService {
    internal val COMPONENT = Component.NEBULA_ADS

    @JvmStatic
    fun requestAds(params: AdParams): Observable<List<AdBreak>> {
        val webService = ConfigurationManager.getWebService("ads")
        val guardObservable = webService.configurationGuard<List<AdBreak>>(params, COMPONENT, Element.ADS_REQUEST)
        if (guardObservable != null) {
            return guardObservable
        }

        // The transaction id from the raw response is attached to every parsed ad break.
        var transactionId: String? = null
        // transactionId is shared between the two map steps, so it must be set from the body
        // before the parsed breaks are stamped.
        return Rocket.build(params, webService!!)
                .create()
                .track()
                .map { r ->
                    try {
                        val rootObject = JSONObject(r.body)
                        // getString throws when "transaction" is absent, which leaves
                        // transactionId null.
                        transactionId = rootObject.getString("transaction")
                    } catch (e: JSONException) {
                        // The failure is only logged, and the response still flows on to parsing.
                        Groot.error("requestAds", "Error retrieving transactionID: $e")
                    }
                    r
                }
                .models(AdBreak::class.java) { json: JSONObject ->
                    json.optJSONArray("adbreak") ?: JSONArray("[]")
                }
                .map<List<AdBreak>> { adBreaks ->
                    adBreaks?.forEach { ab -> ab.transactionId = transactionId }
                    return@map adBreaks
                }
                .handleApiError(COMPONENT, Element.ADS_REQUEST)
    }
}
