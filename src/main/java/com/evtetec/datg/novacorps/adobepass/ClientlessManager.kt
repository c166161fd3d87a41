/*
 * Builds and sends the signed HTTP requests of a clientless authentication service. Each public
 * method fills an endpoint template with the requestor and device ids, prefixes it with
 * environment via constructUrl, and attaches an Authorization header from generateDigitalSignature
 * and a JSON Accept header. Requests that need a form body build it with encodeParameters. Rocket
 * turns each request into an Observable, which all but logout map to a model class; every request
 * method logs failures through Groot in doOnError and lets the error continue to the subscriber.
 */
package com.evtetec.datg.novacorps.adobepass

import com.evtetec.datg.groot.Groot
import com.evtetec.datg.nebula.config.ConfigurationManager
import com.evtetec.datg.novacorps.adobepass.models.Authentication
import com.evtetec.datg.novacorps.adobepass.models.Authorization
import com.evtetec.datg.novacorps.adobepass.models.AuthorizationToken
import com.evtetec.datg.novacorps.adobepass.models.Metadata
import com.evtetec.datg.novacorps.adobepass.models.PreauthorizedResourceList
import com.evtetec.datg.novacorps.adobepass.models.RegistrationCode
import com.evtetec.datg.novacorps.adobepass.util.AuthUtil
import com.evtetec.datg.novacorps.adobepass.util.DeviceUtil
import com.evtetec.datg.rocket.HttpType
import com.evtetec.datg.rocket.RequestBody
import com.evtetec.datg.rocket.Response
import com.evtetec.datg.rocket.Rocket
import com.evtetec.datg.rocket.model
import rx.Observable

internal object ClientlessManager {

    private const val PUBLIC_KEY = "YOUR_PUBLIC_KEY"
    private const val PRIVATE_KEY = "YOUR_PRIVATE_KEY"
    /**
     * Placeholders in braces are filled with String.replace, which substitutes every occurrence.
     * REGISTRATION_URL and PREAUTHORIZE_URL take no device id in the URL, so those requests send
     * it in the form body instead.
     */
    private const val REGISTRATION_URL = "/reggie/v1/{requestorId}/regcode"
    private const val AUTHENTICATION_URL = "/api/v1/tokens/authn?requestor={requestorId}&deviceId={deviceId}"
    private const val AUTHORIZATION_URL = "/api/v1/authorize?requestor={requestorId}&deviceId={deviceId}&resource={resource}"
    private const val AUTHORIZATION_TOKEN_URL = "/api/v1/mediatoken?requestor={requestorId}&deviceId={deviceId}&resource={resource}"
    private const val LOGOUT_URL = "/api/v1/logout?deviceId={deviceId}&requestor={requestorId}"
    private const val METADATA_URL = "/api/v1/tokens/usermetadata?requestor={requestorId}&deviceId={deviceId}"
    private const val PREAUTHORIZE_URL = "/api/v1/preauthorize"

    /**
     * Computed once, when the object is first used; it is read only by requestRegistrationCode,
     * and reassigning it affects later registration requests.
     */
    var deviceType: String = DeviceUtil.translateDeviceId(ConfigurationManager.getDevice())
    /**
     * Read by constructUrl on every call, so a new value changes where all later requests go.
     */
    var environment: String? = "https://api.auth.adobe.com"

    /**
     * Example: {"deviceId" to "abc"} gives "&deviceId=abc". Every pair gets a leading "&",
     * including the first, and an empty map gives "". Pair order follows HashMap iteration, not
     * insertion order.
     */
    private fun encodeParameters(params: HashMap<String, String>): String {
        val encodedParams = StringBuilder()
        params.keys.forEach {
            encodedParams.append("&")
                    .append(AuthUtil.encode(it)).append("=")
                    .append(AuthUtil.encode(params[it] as String))
        }
        return encodedParams.toString()
    }

    /**
     * Example: GET, "R", "D", "/authorize" signs "GET requestor_id=R, nonce=D,
     * signature_method=HMAC-SHA1, request_time=<millis>, request_uri=/authorize". The signed text
     * is passed with PRIVATE_KEY to SignatureGenerator.
     */
    private fun generateDigitalSignature(method: HttpType, requestorId: String,
                                         deviceId: String, requestUri: String): String {
        var signature = "$method "
        signature += "requestor_id=$requestorId, "
        signature += "nonce=$deviceId, "
        // The time is taken when the request method is called, not when its Observable is
        // subscribed.
        val requestTime = "request_time=${System.currentTimeMillis()}, "
        val requestUriPart = "request_uri=$requestUri"
        signature += "signature_method=HMAC-SHA1, "
        signature += requestTime
        signature += requestUriPart
        // The signature covers everything up to the request uri, the public key is appended afterwards
        return "$signature, public_key=$PUBLIC_KEY, " +
                "signature=${SignatureGenerator.generateSignature(PRIVATE_KEY, signature)}"
    }

    private fun constructUrl(endpoint: String): String {
        return "$environment$endpoint"
    }

    @JvmStatic
    fun requestRegistrationCode(requestorId: String, deviceId: String? = null): Observable<RegistrationCode> {
        val regCodeUrl = REGISTRATION_URL.replace("{requestorId}", requestorId)
        val url = constructUrl(regCodeUrl)
        val digitalSignature = generateDigitalSignature(HttpType.POST, requestorId, deviceId ?: "dummy", "/regcode")
        val requestParameters = hashMapOf(Pair("deviceId", deviceId ?: "dummy"), Pair("deviceType", deviceType))
        val requestBody = encodeParameters(requestParameters)

        return Rocket.post(url)
            .body(requestBody, RequestBody.Type.URL_ENCODED)
            .header("Authorization", digitalSignature)
            .header("Accept", "application/json")
            .create()
            .model(RegistrationCode::class.java)
            .doOnError { Groot.error("Adobe Clientless - RequestRegistrationCode $it") }
    }

    @JvmStatic
    fun retrieveAuthentication(requestorId: String, deviceId: String): Observable<Authentication> {
        val authenticationUrl = AUTHENTICATION_URL
                .replace("{requestorId}", requestorId)
                .replace("{deviceId}", deviceId)
        val url = constructUrl(authenticationUrl)
        val digitalSignature = generateDigitalSignature(HttpType.GET, requestorId, deviceId,
                "/tokens/authn")

        return Rocket.get(url)
            .header("Authorization", digitalSignature)
            .header("Accept", "application/json")
            .create()
            .model(Authentication::class.java)
            .doOnError { Groot.error("Adobe Clientless - Check Authentication $it") }
    }

    @JvmStatic
    fun initiateAuthorization(requestorId: String, deviceId: String,
                              resource: String): Observable<Authorization> {
        val authorizationUrl = AUTHORIZATION_URL
                .replace("{requestorId}", requestorId)
                .replace("{deviceId}", deviceId)
                .replace("{resource}", resource)
        val url = constructUrl(authorizationUrl)
        val digitalSignature = generateDigitalSignature(HttpType.GET, requestorId, deviceId,
                "/authorize")

        return Rocket.get(url)
            .header("Authorization", digitalSignature)
            .header("Accept", "application/json")
            .create()
            .model(Authorization::class.java)
            .doOnError { Groot.error("Adobe Clientless - Initiate Authorization $it") }
    }

    @JvmStatic
    fun generateAuthToken(requestorId: String, deviceId: String,
                          resource: String): Observable<AuthorizationToken> {
        val authTokenUrl = AUTHORIZATION_TOKEN_URL
                .replace("{requestorId}", requestorId)
                .replace("{deviceId}", deviceId)
                .replace("{resource}", resource)
        val url = constructUrl(authTokenUrl)
        val digitalSignature = generateDigitalSignature(HttpType.GET, requestorId, deviceId,
                "/mediatoken")

        return Rocket.get(url)
            .header("Authorization", digitalSignature)
            .header("Accept", "application/json")
            .create()
            .model(AuthorizationToken::class.java)
            .doOnError { Groot.error("Adobe Clientless - Initiate Authorization $it") }

    }

    @JvmStatic
    fun logout(requestorId: String, deviceId: String): Observable<Response> {
        val logoutUrl = LOGOUT_URL
                .replace("{deviceId}", deviceId)
                .replace("{requestorId}", requestorId)
        val url = constructUrl(logoutUrl)
        val requestParameters = hashMapOf(Pair("deviceId", deviceId))
        val encodedRequestParameters = encodeParameters(requestParameters)
        val digitalSignature = generateDigitalSignature(HttpType.DELETE, requestorId, deviceId, "/logout");

        return Rocket.delete(url)
            .header("Authorization", digitalSignature)
            .header("Accept", "application/json")
            .body(encodedRequestParameters, RequestBody.Type.URL_ENCODED)
            .create()
            .doOnError { Groot.error("Adobe Clientless - Logout $it") }
    }

    @JvmStatic
    fun preauthorizeResources(requestorId: String, deviceId: String,
                              resources: List<String>): Observable<PreauthorizedResourceList> {
        // Returns an error without any network call, so callers never send an empty resource list.
        if (resources.isEmpty()) {
            return Observable.error(Throwable("Adobe Clientless - Preauthorize Resource, " +
                    "no resources given"))
        }
        // Example: ["a", "b"] becomes "a,b", which encodeParameters then encodes as one value.
        val resource = resources.joinToString(",")
        val url = constructUrl(PREAUTHORIZE_URL)
        // Unlike the GET endpoints, the requestor id travels only in the POST body, since
        // PREAUTHORIZE_URL has no query string.
        val requestParameters = hashMapOf(Pair("requestor", requestorId), Pair("deviceId", deviceId),
                Pair("resource", resource))
        val requestBody = encodeParameters(requestParameters)
        val digitalSignature = generateDigitalSignature(HttpType.POST, requestorId, deviceId,
                "/preauthorize")

        return Rocket.post(url)
            .body(requestBody, RequestBody.Type.URL_ENCODED)
            .header("Authorization", digitalSignature)
            .header("Accept", "application/json")
            .create()
            .model(PreauthorizedResourceList::class.java)
            .doOnError { Groot.error("Adobe Clientless - Preauthorize Resource $it") }
    }

    /**
     * Follows the same GET pattern as retrieveAuthentication, signing "/tokens/usermetadata" and
     * mapping the reply to Metadata.
     */
    fun metadata(requestorId: String, deviceId: String): Observable<Metadata> {
        val metadataUrl = METADATA_URL
                .replace("{requestorId}", requestorId)
                .replace("{deviceId}", deviceId)
        val url = constructUrl(metadataUrl)
        val digitalSignature = generateDigitalSignature(HttpType.GET, requestorId, deviceId,
                "/tokens/usermetadata")

        return Rocket.get(url)
            .header("Authorization", digitalSignature)
            .header("Accept", "application/json")
            .create()
            .model(Metadata::class.java)
            .doOnError { Groot.error("Adobe Clientless - Metadata $it") }
    }
}
