/*
 * Builds Rx observables for the distributor list and MVPD picker web services. Each request looks
 * up its web service by key in ConfigurationManager, then asks configurationGuard for a ready
 * observable, which is returned instead of making a call. Otherwise it builds a Rocket request,
 * creates and tracks it, parses the response into models and routes failures through
 * handleApiError.
 */
package com.evtetec.datg.nebula.presentation

import com.evtetec.datg.groot.InstrumentationCode.Component
import com.evtetec.datg.groot.InstrumentationCode.Element
import com.evtetec.datg.groot.track
import com.evtetec.datg.nebula.config.ConfigurationManager
import com.evtetec.datg.nebula.config.build
import com.evtetec.datg.nebula.config.configurationGuard
import com.evtetec.datg.nebula.config.handleApiError
import com.evtetec.datg.nebula.config.urlMap
import com.evtetec.datg.nebula.presentation.model.Distributor
import com.evtetec.datg.nebula.presentation.model.MvpdPicker
import com.evtetec.datg.nebula.presentation.param.DistributorParams
import com.evtetec.datg.nebula.presentation.param.MvpdPickerParams
import com.evtetec.datg.rocket.Rocket
import com.evtetec.datg.rocket.model
import com.evtetec.datg.rocket.models
import rx.Observable

object Presentation {
    /**
     * Paired with an Element code in every guard and handleApiError call below.
     */
    internal val COMPONENT = Component.NEBULA_PRESENTATION

    /** Distributor web service key */
    const val DISTRIBUTORS_WEB_SERVICE = "distributors"

    /** Mvpd Picker web service key */
    const val MVPD_PICKER_WEB_SERVICE = "mvpdpicker"

    /**
     * Reads a list of distributors from the request url.
     * @param params Distributor parameters.
     * @return Observable of a list of distributors.
     */
    @JvmStatic
    fun requestDistributors(params: DistributorParams): Observable<List<Distributor>> {
        val webService = ConfigurationManager.getWebService(DISTRIBUTORS_WEB_SERVICE)

        val disposableObservable = webService.configurationGuard<List<Distributor>>(params,
                COMPONENT, Element.DISTRIBUTORS_REQUEST)
        if (disposableObservable != null) {
            return disposableObservable
        }

        // Only reached when the guard returned null.
        var url = webService!!.url

        // The URL mapping runs before the isp value is appended, so that parameter is added to the
        // mapped URL.
        params.urlMapping?.let {
            url = url.urlMap(it)
        }

        // The value is appended without encoding; for example, url "...?brand=1" with isp "abc"
        // becomes "...?brand=1&isp=abc".
        if (params.isp != null) {
            val isp = "&isp=" + params.isp
            url += isp
        }

        var request = Rocket.get(url)

        val version = ConfigurationManager.getVersion()

        // The appversion header is added only when a version is configured.
        if (version != null) {
            request = request.header("appversion", version)
        }

        // Caller headers are added after appversion.
        params.headers?.let {
            request = request
                    .headers(it)
        }

        // The parser reads the "distributor" JSON array into Distributor models; the map step only
        // changes the element type to List.
        return request
                .create()
                .track()
                .models(
                        Distributor::class.java,
                        { response ->
                            response.getJSONArray("distributor")
                        })
                .map<List<Distributor>> { it }
                .handleApiError(COMPONENT, Element.DISTRIBUTORS_REQUEST)
    }

    /**
     * Requests mvpdpicker data for a distributor
     * @param params MvpdPicker parameters.
     * @return MvpdPicker for the given distributor.
     */
    @JvmStatic
    fun requestMvpdPicker(params: MvpdPickerParams): Observable<MvpdPicker> {
        val webService = ConfigurationManager.getWebService(MVPD_PICKER_WEB_SERVICE)

        val disposableObservable = webService.configurationGuard<MvpdPicker>(params,
                COMPONENT, Element.MVPD_PICKER_REQUEST)
        if (disposableObservable != null) {
            return disposableObservable
        }

        // Unlike requestDistributors, the URL and parameters come from Rocket.build rather than
        // manual string building.
        return Rocket.build(params, webService!!)
                .create()
                .track()
                .model(MvpdPicker::class.java)
                .handleApiError(COMPONENT, Element.MVPD_PICKER_REQUEST)
    }
}
