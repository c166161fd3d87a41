/*
 * Keeps one process-wide Configuration and reads its fields through static accessors, each of
 * which returns null until initialize succeeds or after clear. initialize adds a User-Agent global
 * header and fetches the url. It then narrows the JSON to the given brand's object, carrying the
 * top-level "webservices" along. Finally it deserializes the result and stores it with the brand,
 * device and version filled in. Failures pass through handleApiError. swId and profileJwt are
 * stored apart from the configuration.
 */
package com.evtetec.datg.nebula.config

import com.evtetec.datg.groot.InstrumentationCode.Component
import com.evtetec.datg.groot.InstrumentationCode.Element
import com.evtetec.datg.groot.track
import com.evtetec.datg.nebula.config.model.ApplicationData
import com.evtetec.datg.nebula.config.model.Brand
import com.evtetec.datg.nebula.config.model.Configuration
import com.evtetec.datg.nebula.config.model.Feature
import com.evtetec.datg.nebula.config.model.WebService
import com.evtetec.datg.rocket.Response
import com.evtetec.datg.rocket.Rocket
import com.evtetec.datg.rocket.model
import org.json.JSONObject
import rx.Observable

/**
 * This class manages the webservice configuration
 */
object ConfigurationManager {
    /**
     * Matches the standard UUID text layout: hex groups of 8-4-4-4-12, where the third group
     * starts with 1 to 5 and the fourth with 8, 9, a or b. Because of IGNORE_CASE, uppercase hex
     * also matches.
     */
    private const val SWID_PATTERN = "^[0-9a-f]{8}-[0-9a-f]{4}-[1-5][0-9a-f]{3}-[89ab][0-9a-f]{3}-[0-9a-f]{12}$"
    val SWID_REGEX = Regex(pattern = SWID_PATTERN, option = RegexOption.IGNORE_CASE)

    /**
     * A null value means not configured. It is assigned only in the model callback of initialize
     * and reset by clear.
     */
    internal var configuration: Configuration? = null

    /**
     * Initialize rocket and the configuration
     */
    @JvmStatic
    fun initialize(url: String, brand: Brand, deviceId: String, appVersion: String):Observable<Response> {
        // This header is added on every initialize call, before the request is built.
        Rocket.addGlobalHeader("User-Agent", Rocket.getDefaultUserAgent())

        return Rocket.get(url).create()
                .track()
                .map {
                    // For example, with brand.id "abc", {"abc":{...},"webservices":{...}} becomes
                    // the "abc" object with "webservices" added. A missing brand key throws a
                    // JSONException, which handleApiError reports as JSON_PARSING.
                    val response = JSONObject(it.body)
                    response.getJSONObject(brand.id).apply {
                        put("webservices", response["webservices"])
                    }.toString().let{ body ->
                        it.copy(body = body)
                    }
                }
                .model(Configuration::class.java) {
                    configuration = it
                    configuration?.brand = brand
                    configuration?.device = deviceId
                    configuration?.version = appVersion
                }.handleApiError(Component.CONFIGURATION_MANAGER, Element.CONFIG_INITIALIZATION)
    }

    @JvmStatic
    fun isConfigured(): Boolean {
        return configuration != null
    }

    @JvmStatic
    fun getBrand(): String? {
        return configuration?.brand?.legacyId
    }

    @JvmStatic
    fun getBrandId(): String? {
        return configuration?.brand?.id
    }

    @JvmStatic
    fun getDevice(): String? {
        return configuration?.device
    }

    @JvmStatic
    fun getVersion(): String? {
        return configuration?.version
    }

    @JvmStatic
    fun getApplicationData(): ApplicationData? {
        return configuration?.applicationData
    }

    @JvmStatic
    fun getFeature(feature: String): Feature? {
        return configuration?.features?.get(feature)
    }

    @JvmStatic
    fun getWebService(webService: String): WebService? {
        return configuration?.webServices?.get(webService)
    }

    @JvmStatic
    fun clear() {
        configuration = null
    }

    /** get and set swId
     */
    @JvmStatic
    var swId: String? = null
        set(value) {
            // A null value skips the check and clears swId. A value that does not match throws and
            // keeps the previous swId.
            if (value != null && !SWID_REGEX.matches(value.toString())) {
                throw java.lang.IllegalArgumentException("Invalid swId format")
            }
            field = value
        }

    /** get and set profileJwt
     */
    @JvmStatic
    var profileJwt: String? = null

}
