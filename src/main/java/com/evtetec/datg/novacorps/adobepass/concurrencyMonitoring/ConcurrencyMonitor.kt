/*
 * Wraps the concurrency-session REST calls in Rx Observables: fetching the list of required
 * metadata names, then opening, renewing and deleting a session. Two pieces of object state link
 * the calls. currentMetadata is replaced by each metadata parse and read when building form
 * bodies. currentSession is overwritten from the location header of each init or heartbeat
 * response and appended to the heartbeat and terminate paths. Metadata should therefore be fetched
 * before a session is opened, and a session opened before it is renewed or terminated. Every call
 * passes request failures through handleAdobeErrorResponseCode.
 */
package com.evtetec.datg.novacorps.adobepass.concurrencyMonitoring

import com.evtetec.datg.groot.Groot
import com.evtetec.datg.novacorps.adobepass.SignatureGenerator
import com.evtetec.datg.novacorps.adobepass.concurrencyMonitoring.models.EvaluationResult
import com.evtetec.datg.novacorps.adobepass.models.Authentication
import com.evtetec.datg.rocket.RequestBody
import com.evtetec.datg.rocket.Response
import com.evtetec.datg.rocket.Rocket
import com.evtetec.datg.rocket.RocketException
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation

import java.net.URLEncoder
import java.nio.charset.Charset
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

import org.json.JSONArray
import org.json.JSONException

import rx.Observable

/**
 * The ConcurrencyMonitor interacts with the external Adobe Streams API
 */
object ConcurrencyMonitor {

    /**
     * Each request reads this when its method is called, so changing it affects only later calls.
     */
    internal var baseUrl = "https://streams-stage.adobeprimetime.com/v2"

    /**
     * Starts empty and is reset to empty when a session response has no location header.
     */
    private var currentSession: String = ""
    /**
     * Cleared and refilled on every metadata parse, so a malformed response leaves it empty or
     * partial.
     */
    private val currentMetadata: MutableList<String> = mutableListOf()

    /**
     * Fetch the metadata required by Adobe for concurrency sessions
     */
    fun fetchMetadata(applicationId: String): Observable<MutableList<String>> {

        lateinit var result: Observable<MutableList<String>>

        // The Authorization header depends only on the application id.
        val request = Rocket.get("$baseUrl/metadata")
                .header("Accept", "application/json")
                .header("Authorization", createAuthorizationHeader(applicationId))
                .create()

        // JSON errors are absorbed by parseMetadata, so only request failures reach the error
        // mapping.
        result = request
                .map { parseMetadata(it) }
                .onErrorResumeNext { Observable.error(handleAdobeErrorResponseCode(it)) }

        return result
    }

    /**
     * Initialize a concurrency session
     */
    fun sessionInit(applicationId: String, authentication: Authentication): Observable<ConcurrencySession> {

        lateinit var result: Observable<ConcurrencySession>

        // The path is sessions/{mvpd}/{userId}, joined by plain concatenation without URL
        // encoding, and the form body comes from the stored metadata names.
        val request = Rocket.post("$baseUrl/sessions/" + authentication.mvpd + "/" + authentication.userId)
                .header("Accept", "application/json")
                .header("Authorization", createAuthorizationHeader(applicationId))
                .body(urlEncodeMetadata(authentication), RequestBody.Type.URL_ENCODED)
                .create()

        result = request
                .map { parseConcurrencySession(it) }
                .onErrorResumeNext { Observable.error(handleAdobeErrorResponseCode(it)) }

        return result
    }

    /**
     * Regenerate a concurrency session
     */
    fun sessionHeartbeat(applicationId: String, authentication: Authentication): Observable<ConcurrencySession> {

        lateinit var result: Observable<ConcurrencySession>

        // currentSession is read now, when the method is called and not when the Observable is
        // used, and the parsed response then replaces it again.
        val request = Rocket.post("$baseUrl/sessions/" + authentication.mvpd + "/" + authentication.userId + "/" + currentSession)
                .header("Accept", "application/json")
                .header("Authorization", createAuthorizationHeader(applicationId))
                .body(urlEncodeMetadata(authentication), RequestBody.Type.URL_ENCODED)
                .create()

        result = request
                .map { parseConcurrencySession(it) }
                .onErrorResumeNext { Observable.error(handleAdobeErrorResponseCode(it)) }

        return result
    }

    /**
     * Terminate the current concurrency session
     */
    fun sessionTerminate(applicationId: String, authentication: Authentication): Observable<Response> {

        lateinit var result: Observable<Response>

        // The raw Response is returned unparsed, so currentSession keeps its old value after
        // termination.
        val request = Rocket.delete("$baseUrl/sessions/" + authentication.mvpd + "/" + authentication.userId + "/" + currentSession)
                .header("Accept", "application/json")
                .header("Authorization", createAuthorizationHeader(applicationId))
                .body("", RequestBody.Type.JSON)
                .create()

        result = request
                .onErrorResumeNext { Observable.error(handleAdobeErrorResponseCode(it)) }

        return result
    }

    /**
     * Creates the authorization header from the application id.
     */
    private fun createAuthorizationHeader(applicationId: String): String {
        // For application id "abc" the key is "abc:", which encodes to "YWJjOg==" and gives "Basic
        // YWJjOg==".
        val authKey = applicationId + ":"
        val authKeyBytes = authKey.toByteArray(Charset.defaultCharset())
        val hashKey = SignatureGenerator.base64Encode(authKeyBytes)

        return "Basic " + hashKey
    }

    /**
     * Parses & extracts concurrency session data from response headers.
     */
    private fun parseConcurrencySession(response: Response): ConcurrencySession {
        // A null headers map or a missing header gives an empty string, which makes the date
        // parsing below throw ParseException.
        val location: String = response.headers?.get("location") ?: ""
        val date: String = response.headers?.get("date") ?: ""
        val expires: String = response.headers?.get("expires") ?: ""

        // This is stored before the dates are parsed, so a response with bad dates still sets the
        // session used by later heartbeat and terminate calls.
        currentSession = location

        var expireTime: Long
        try {
            // Locale.US keeps day and month names in English whatever the device locale, and GMT
            // matches the zone used in HTTP date headers.
            val formatter = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US)

            formatter.timeZone = TimeZone.getTimeZone("GMT")
            val d1 = formatter.parse(date)
            val d2 = formatter.parse(expires)

            // The result is a duration, not a timestamp: a date of 10:00:00 and an expiry of
            // 10:01:30 give 90000 ms.
            val timeDifference = d2.time - d1.time

            expireTime = timeDifference
        } catch (e: ParseException) {
            // Unlike the success path, this fallback is an absolute epoch time in milliseconds.
            expireTime = System.currentTimeMillis()
            Groot.error("Adobe returned incorrect date format, expireTime set to current time.")
        }

        return ConcurrencySession(location, date, expires, expireTime)
    }

    /**
     * Parses & extracts the metadata required by Adobe.
     */
    private fun parseMetadata(response: Response): MutableList<String> {
        val metadata: MutableList<String> = mutableListOf()

        try {
            // A JSON array of strings is expected, and entries added before a JSONException are
            // kept.
            val metadataJSON: JSONArray = JSONArrayInstrumentation.init(response.body)
            for (i in 0 until metadataJSON.length()) {
                metadata.add(metadataJSON.getString(i))
            }
        } catch (e: JSONException) {
            Groot.error("Adobe returned incorrect metadata format.")
        }

        currentMetadata.clear()
        currentMetadata.addAll(metadata)

        return metadata
    }

    /**
     * Builds the form body from currentMetadata, where only the name accountId yields a pair,
     * valued with the user id: metadata [accountId] with user u1 gives accountId=u1.
     */
    private fun urlEncodeMetadata(authentication: Authentication): String {
        val result: StringBuilder = StringBuilder()

        currentMetadata.forEach {
            // The separator depends only on what has already been written, so [accountId, foo]
            // gives "accountId=u1&" while [foo, accountId] gives "accountId=u1".
            if (result.isNotEmpty()) {
                result.append("&")
            }
            when (it) {
                "accountId" -> result.append(URLEncoder.encode("accountId", "UTF-8"))
                        .append("=")
                        .append(URLEncoder.encode(authentication.userId, "UTF-8"))
            }
        }

        return result.toString()
    }

    /**
     * Handles response error codes returned by Adobe, so a adequate response can be given, when required.
     */
    private fun handleAdobeErrorResponseCode(exception: Throwable): Throwable {
        // Only a RocketException with code 400, 401, 404, 409, 410, 500 or 503 becomes a
        // ConcurrencyMonitorException; any other code or exception type is returned unchanged.
        return when (exception) {
            is RocketException -> when (exception.response.code) {
                400 -> { // Missing required metadata
                    // The 400 branch always parses the body as a JSON object, and its explicit
                    // return leaves the function directly instead of yielding a value from the
                    // when.
                    val evaluationResult = EvaluationResult(JSONObjectInstrumentation.init(exception.response.body))
                    return ConcurrencyMonitorException(Throwable("Missing required metadata, refetch metatada"), ConcurrencyMonitorException.ErrorCode.FETCH_METADATA, evaluationResult)
                }
                401 -> {
                    // Invalid or missing application Id
                    ConcurrencyMonitorException(Throwable("Invalid or missing application Id"), ConcurrencyMonitorException.ErrorCode.ACTION_REQUIRED)
                }
                404 -> {
                    // Session ID was not generated by the Adobe Service
                    ConcurrencyMonitorException(Throwable("Session ID was not generated by the Adobe Service"), ConcurrencyMonitorException.ErrorCode.ACTION_REQUIRED)
                }
                409 -> {
                    var adviceObject: EvaluationResult? = null
                    // The advice is attached only when the body has content, otherwise it stays
                    // null while the code is still ADVICE.
                    if (!exception.response.body.isNullOrEmpty()) {
                        adviceObject = EvaluationResult(JSONObjectInstrumentation.init(exception.response.body))
                    }
                    // This session can not continue
                    ConcurrencyMonitorException(Throwable("This session can not continue"), ConcurrencyMonitorException.ErrorCode.ADVICE, adviceObject)
                }
                410 -> {
                    // The 410 branch starts as ACTION_REQUIRED and switches to ADVICE only when a
                    // body is present to parse.
                    var errorCode = ConcurrencyMonitorException.ErrorCode.ACTION_REQUIRED
                    var adviceObject: EvaluationResult? = null
                    if (!exception.response.body.isNullOrEmpty()) {
                        adviceObject = EvaluationResult(JSONObjectInstrumentation.init(exception.response.body))
                        errorCode = ConcurrencyMonitorException.ErrorCode.ADVICE
                    }
                    // This session can not continue
                    ConcurrencyMonitorException(Throwable("This session can not continue"), errorCode, adviceObject)
                }
                // Codes 500 and 503 both map to SKIP_CONCURRENCY_MONITORING.
                500 -> {
                    // An unhandled error occurred on the server
                    ConcurrencyMonitorException(Throwable("An unhandled error occurred on the server"), ConcurrencyMonitorException.ErrorCode.SKIP_CONCURRENCY_MONITORING)
                }
                503 -> {
                    // Adobe is unable to process this request because of missing dependencies
                    ConcurrencyMonitorException(Throwable("Adobe is unable to process this request because of missing dependencies"), ConcurrencyMonitorException.ErrorCode.SKIP_CONCURRENCY_MONITORING)
                }
                else -> exception
            }
            else -> exception
        }
    }
}
