/*
 * Runs the app's launch checks: it loads remote configuration, decides whether an optional or
 * required update applies, fetches localized messages, checks the device clock against server
 * time, obtains a profile JWT, and wraps the geo and authentication workflows. State is shared in
 * two places: the brand field and one preference file holding the cookie, SwId, JWT and last-seen
 * latest version. initializeConfig sets brand and stores the SwId taken from the response cookie.
 * checkProfile fails unless ConfigurationManager.swId has been set, which the shown code does in
 * initializeConfig and handleSwIdCookie.
 */
package com.evtetec.datg.novacorps.startup

import android.content.Context

import com.evtetec.datg.groot.Groot
import com.evtetec.datg.groot.InstrumentationCode.Component
import com.evtetec.datg.groot.InstrumentationCode.Element
import com.evtetec.datg.groot.InstrumentationCode.ErrorCode
import com.evtetec.datg.groot.Oops
import com.evtetec.datg.groot.track
import com.evtetec.datg.kyln.KylnInternalStorage
import com.evtetec.datg.nebula.config.ConfigurationManager
import com.evtetec.datg.nebula.config.configurationGuard
import com.evtetec.datg.nebula.config.model.BaseParams
import com.evtetec.datg.nebula.config.model.Brand
import com.evtetec.datg.nebula.presentation.Presentation
import com.evtetec.datg.nebula.presentation.model.Distributor
import com.evtetec.datg.nebula.presentation.param.DistributorParams
import com.evtetec.datg.nebula.profile.Profile
import com.evtetec.datg.nebula.profile.model.UserProfile
import com.evtetec.datg.nebula.profile.param.ProfileParams
import com.evtetec.datg.novacorps.adobepass.AuthenticationStatus
import com.evtetec.datg.novacorps.adobepass.AuthenticationWorkflow
import com.evtetec.datg.novacorps.geo.GeoStatus
import com.evtetec.datg.novacorps.geo.GeoWorkflow
import com.evtetec.datg.rocket.Response
import com.evtetec.datg.rocket.Rocket

import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

import org.json.JSONObject

import rx.Observable

object Startup {

    /**
     * Domain that the stored SwId cookie is re-attached to by initializeConfig.
     */
    const val GO_DOMAIN = "https://www.go.com"

    const val MESSAGES_WEB_SERVICE = "messages"

    /**
     * Every persisted value lives in this one file; each method opens its own KylnInternalStorage
     * on it rather than sharing an instance.
     */
    const val PERSISTENCE_FILE_NAME = ".datg_preference"
    const val PERSISTENCE_KEY_COOKIE = "datg_cookie"
    const val PERSISTENCE_KEY_SW_ID = "datg_swid"
    const val PERSISTENCE_KEY_LATEST_UPDATE_VERSION_CHECKED = "datg_latest_version"
    const val PERSISTENCE_KEY_JWT_ID = "datg_profile_jwt"
    const val SET_COOKIE_HEADER_KEY = "set-cookie"

    /**
     * Null until initializeConfig runs; retrieveMessages reads its id to pick the brand-specific
     * message section.
     */
    var brand: Brand? = null

    /**
     * Compares two String versions to check if the [local] version is compatible (equal or higher)
     * than the [target] version
     * @param local current app version
     * @param target version to compare against
     */
    internal fun isVersionCompatible(local: String, target: String): Boolean {
        // Identical strings are compatible without the number comparison below.
        if (local == target) {
            return true
        }
        // The dot-separated parts are compared as numbers from the left, so "10.0" is newer than
        // "9.0" and "3.10" newer than "3.9". A missing or non-numeric part counts as 0, so "2"
        // equals "2.0".
        val localParts = local.split(".")
        val targetParts = target.split(".")
        for (i in 0 until Math.max(localParts.size, targetParts.size)) {
            val localPart = localParts.getOrNull(i)?.toIntOrNull() ?: 0
            val targetPart = targetParts.getOrNull(i)?.toIntOrNull() ?: 0
            if (localPart != targetPart) {
                // The first differing part decides: local "3.9.1" against target "3.10" ties at 3,
                // then 9 < 10 returns false.
                return localPart > targetPart
            }
        }
        // Reached only when every part matches, e.g. "2" against "2.0.0".
        return true
    }

    /**
     * Errors are thrown synchronously when required, latest or current version is missing, not
     * emitted through the Observable. Example: version "4.2", requiredVersion "4.3" gives
     * requiredUpdateAvailable true.
     */
    @JvmStatic
    fun isUpdateAvailable(context: Context): Observable<Pair<@ParameterName("optionalUpdateAvailable") Boolean,
            @ParameterName("requiredUpdateAvailable") Boolean>> = with(ConfigurationManager) {
        if (getApplicationData()?.requiredVersion == null) {
            throw Oops("Required version is null", IllegalStateException(),
                    Component.NOVA_CORPS_STARTUP, Element.STARTUP_UPDATE_AVAILABLE, ErrorCode.DEFAULT)
        }

        val version = getVersion() ?: throw Oops(
                "Current version is null",
                IllegalStateException(),
                Component.NOVA_CORPS_STARTUP,
                Element.STARTUP_UPDATE_AVAILABLE,
                ErrorCode.DEFAULT)

        if (getApplicationData()?.latestVersion == null) {
            throw Oops(
                    "Optional version is null",
                    IllegalStateException(),
                    Component.NOVA_CORPS_STARTUP,
                    Element.STARTUP_UPDATE_AVAILABLE,
                    ErrorCode.DEFAULT)
        }

        val persistence = KylnInternalStorage(PERSISTENCE_FILE_NAME, context)
        val latestVersionChecked = persistence[PERSISTENCE_KEY_LATEST_UPDATE_VERSION_CHECKED, String::class.java]
        val requiredUpdateAvailable = !isVersionCompatible(version, getApplicationData()?.requiredVersion!!)

        // Condition not to show the message optionalUpdateAvailable if the user already saw it
        val optionalUpdateAvailable = if (getApplicationData()?.latestVersion != latestVersionChecked) {
            // The latest version is stored before comparing, so the optional flag can be true at
            // most once per distinct latestVersion. If "5.0" was stored on an earlier launch, this
            // launch returns false for it even if the app is still older.
            persistence.put(PERSISTENCE_KEY_LATEST_UPDATE_VERSION_CHECKED, getApplicationData()?.latestVersion!!)
            !isVersionCompatible(version, getApplicationData()?.latestVersion!!)
        } else {
            false
        }

        Observable.just(Pair(optionalUpdateAvailable, requiredUpdateAvailable)).handleStartupError(Element.STARTUP_UPDATE_AVAILABLE)
    }

    /**
     * If configurationGuard returns an Observable, that is returned as is. Only a null result
     * leads to building and sending the request.
     */
    @JvmStatic
    fun retrieveMessages(locale: String): Observable<JSONObject> {
        val messagesConfig = ConfigurationManager.getWebService(MESSAGES_WEB_SERVICE)
        // This params object reports valid params unconditionally, so nothing here adds
        // request-parameter checks to the guard.
        return messagesConfig.configurationGuard(object : BaseParams() {
            override fun hasValidParams(): Boolean {
                return true
            }
        }, Component.NOVA_CORPS_STARTUP, Element.STARTUP_MESSAGES) ?: run {
            // The URL template's %LOCALE% placeholder is replaced with the caller's locale string,
            // e.g. "en" yields the English message path.
            val url = messagesConfig!!.url!!.replace("%LOCALE%", locale)
            val request = Rocket.get(url)
            // The appversion header is sent only when a current version is known.
            ConfigurationManager.getVersion()?.let {
                request.header("appversion", it)
            }

            request.create().track()
            .map { response ->
                // 1. Get the parsed response
                val parsedResponse: JSONObject = JSONObject(response.body)

                // 2. Take the json object stored under the "global" key
                val finalJson: JSONObject = parsedResponse.getJSONObject("global")

                // 3. Get the json with the user's brand if it exists
                val brandRoot = brand
                // Brand keys are copied over the global object and replace keys of the same name.
                // For global {"a":1,"b":2} and brand {"b":3}, the result is {"a":1,"b":3}.
                // getJSONObject("global") throws when that key is missing, which fails the stream.
                if (parsedResponse.has(brandRoot?.id)) {
                    val brandJson: JSONObject = parsedResponse.getJSONObject(brandRoot?.id)

                    // 4. Add to the json with root "global" the json that has the user brand
                    val iterator = brandJson.keys()
                    while (iterator.hasNext()) {
                        val it = iterator.next()
                        val value = brandJson.get(it)
                        finalJson.put(it, value)
                    }
                }

                finalJson
            }.handleStartupError(Element.STARTUP_MESSAGES)
        }
    }

    /**
     * Emits true when the device clock is within 48 hours of server time in either direction. A
     * server time 50 hours ahead gives false. A null time is emitted as an error rather than
     * thrown.
     */
    @JvmStatic
    fun checkTime(serverTime: Date?): Observable<Boolean> {
        if (serverTime == null) {
            return Observable.error(Oops(
                    "Server time is null",
                    IllegalStateException(),
                    Component.NOVA_CORPS_STARTUP,
                    Element.STARTUP_TIME_CHECK,
                    ErrorCode.DEFAULT))
        }
        val date = Calendar.getInstance()
        date.time = serverTime

        // The absolute difference makes the device being early or late count the same.
        val diff = Math.abs(date.timeInMillis - Calendar.getInstance().timeInMillis)
        val before = diff <= TimeUnit.HOURS.toMillis(48)
        return Observable.just(before).handleStartupError(Element.STARTUP_TIME_CHECK)
    }

    /**
     * A stored JWT short-circuits the network call and is copied into
     * ConfigurationManager.profileJwt. Otherwise an anonymous bind is requested with the SwId, and
     * its JWT is stored and set the same way.
     */
    @JvmStatic
    fun checkProfile(context: Context): Observable<String> {
        val swId = ConfigurationManager.swId
        if (swId != null) {
            val keyValueStorage = KylnInternalStorage(PERSISTENCE_FILE_NAME, context)
            val storedJwt = keyValueStorage[PERSISTENCE_KEY_JWT_ID, String::class.java]
            if (storedJwt != null) {
                ConfigurationManager.profileJwt = storedJwt
                return Observable.just(storedJwt)
            } else {
                val profileParams = ProfileParams(swId)
                val requestBind = Profile.requestAnonymousBind(profileParams)
                return requestBind.handleProfileError(keyValueStorage).map { anonymousBind ->
                    anonymousBind.jwt?.let {
                        keyValueStorage.put(PERSISTENCE_KEY_JWT_ID, it)
                        ConfigurationManager.profileJwt = it
                    }
                    // When the bind returns no jwt, nothing is stored, so the next call requests a
                    // bind again.
                    return@map anonymousBind.jwt
                }
            }
        }
        // Reached only when ConfigurationManager.swId is null.
        val millionsOops = Oops(
                "SwId is not found on the storage",
                IllegalStateException(),
                Component.NOVA_CORPS_STARTUP,
                Element.STARTUP_PROFILE_CHECK,
                ErrorCode.DEFAULT)
        return Observable.error(millionsOops)
    }

    @JvmStatic
    fun requestHistory(context: Context, profileParams: ProfileParams): Observable<UserProfile> {
        val keyValueStorage = KylnInternalStorage(PERSISTENCE_FILE_NAME, context)
        return Profile.requestHistory(profileParams).handleProfileError(keyValueStorage)
    }

    @JvmStatic
    fun checkGeo(context: Context, geoWorkflow: GeoWorkflow): Observable<GeoStatus> {
        val geoRequestObservable = geoWorkflow.start(context)
        return geoRequestObservable.map { geoStatus ->
            // No SW id stored yet, take it from the geo response
            val internalKeyValueStorage =
                    KylnInternalStorage(PERSISTENCE_FILE_NAME, context)
            // Storage is read on each emission. When a SwId is already stored, the geo response is
            // not inspected at all, so its cookie is not saved either.
            val storedSwid = internalKeyValueStorage[PERSISTENCE_KEY_SW_ID, String::class.java]
            if (storedSwid == null) {
                handleSwIdCookie(geoStatus.geo?.response, context)
            }
            geoStatus
        }
    }

    @JvmStatic
    fun checkAuthN(context: Context, authenticationWorkflow: AuthenticationWorkflow): Observable<AuthenticationStatus> {
        return authenticationWorkflow.checkStatus(context)
    }

    @JvmStatic
    fun requestDistributors(params: DistributorParams = DistributorParams()): Observable<List<Distributor>> {
        return Presentation.requestDistributors(params)
    }

    /**
     * Records the brand, restores a saved SwId and cookie, then loads configuration and harvests
     * the SwId cookie from each response.
     */
    @JvmStatic
    fun initializeConfig(url: String,
                         brand: Brand,
                         deviceId: String,
                         appVersion: String,
                         context: Context): Observable<Response> {
        this.brand = brand
        val internalKeyValueStorage = KylnInternalStorage(PERSISTENCE_FILE_NAME, context)
        val swIDCookie = internalKeyValueStorage[PERSISTENCE_KEY_COOKIE, String::class.java]
        val swid = internalKeyValueStorage[PERSISTENCE_KEY_SW_ID, String::class.java]
        // Both values must be stored. If either is missing, nothing is restored and the SwId has
        // to come from a response cookie.
        if (swIDCookie != null && swid != null) {
            ConfigurationManager.swId = swid
            Groot.debug("Using SWID Cookie from Kyln")
            Rocket.addCookie(GO_DOMAIN, swIDCookie)
        }

        // handleSwIdCookie runs on each emitted response before it is passed downstream, so
        // storage is updated before subscribers see it.
        return ConfigurationManager.initialize(url,
                brand, deviceId, appVersion)
                .map { response ->
                    handleSwIdCookie(response, context)
                    return@map response
                }
    }

    @JvmStatic
    internal fun handleSwIdCookie(response: Response?, context: Context) {
        // retrieve and store SW ID cookie
        val internalKeyValueStorage =
                KylnInternalStorage(PERSISTENCE_FILE_NAME, context)
        // Read once before any write, so the check below reflects the state on entry, not the
        // cookie just saved.
        val storedSwid = internalKeyValueStorage[PERSISTENCE_KEY_SW_ID, String::class.java]
        // A null response or null headers leaves storage untouched.
        response?.headers?.let { headers ->
            // Repeated Set-Cookie headers come one per line; the one that holds a valid SwId is kept.
            val cookie = headers[SET_COOKIE_HEADER_KEY]?.lines()?.firstOrNull { parseSwIdFromCookie(it) != null }
            cookie?.let {
                // The SwId cookie is overwritten on every response that has one, while the SwId
                // below is written only the first time.
                internalKeyValueStorage.put(PERSISTENCE_KEY_COOKIE, it)
                if (storedSwid == null) {
                    val swid = parseSwIdFromCookie(it)
                    swid?.let {
                        internalKeyValueStorage.put(PERSISTENCE_KEY_SW_ID, it)
                        ConfigurationManager.swId = it
                    }
                }
            }
        }
    }

    /**
     * Splits the cookie on ';' and each segment on '='. For "SWID=ABC;path=/", the segment
     * "SWID=ABC" yields "ABC" if it matches SWID_REGEX. The first matching segment wins, and null
     * is returned when none does.
     */
    @JvmStatic
    internal fun parseSwIdFromCookie(cookie: String?): String? {
        val cookieValue = cookie?.split(';')
        cookieValue?.forEach { str ->
            val pair = str.split("=")
            // Only segments with exactly one '=' are considered.
            if (pair.size == 2) {
                val key = pair[0]
                val value = pair[1]
                // The key is compared ignoring case, so "SWID" and "swid" both match.
                if (key.equals("swid", true)
                        && ConfigurationManager.SWID_REGEX.matches(value)) {
                    return value
                }
            }
        }
        return null
    }

}
