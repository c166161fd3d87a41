/*
 * Authorizes video playback and checks preauthorized resources through ClientlessManager,
 * returning the results as RxJava Observables. authorizeVideo reads the device and requestor ids
 * from AuthUtil, builds a resource string, calls initiateAuthorization, and only after that emits
 * does it request a media token. The token is then wrapped in an AuthorizationStatus. Any failure
 * in that chain is turned by handleError into an AuthorizationStatus value instead of an error,
 * whereas checkPreauthorizedResources passes errors through unchanged.
 */
package com.evtetec.datg.novacorps.adobepass

import android.content.Context
import com.evtetec.datg.novacorps.adobepass.models.PreauthorizedResource
import com.evtetec.datg.novacorps.adobepass.util.AuthUtil
import com.evtetec.datg.rocket.RocketException
import org.json.JSONException
import org.json.JSONObject
import rx.Observable
import java.net.HttpURLConnection

internal object ClientlessAuthorizationWorkflow : AuthorizationWorkflow {

    override fun authorizeVideo(
        context: Context,
        resourceId: String,
        mediaId: String,
        mediaTitle: String,
        ratingScheme: RatingScheme,
        rating: String
    ): Observable<AuthorizationStatus> {
        // A missing device or requestor id ends the call here with an error Observable, before any
        // network request is built.
        val deviceId = AuthUtil.getDeviceId(context) ?:
                return Observable.error(Throwable("Error authorizing video, requestor Id is null"))
        val requestorId = AuthUtil.requestorId ?:
                return Observable.error(Throwable("Error authorizing video, requestor Id is null"))
        val encodedResource = AuthUtil.generateResource(resourceId, mediaId, mediaTitle, ratingScheme, rating)
        // The Authorization emitted by initiateAuthorization is ignored; it only gates the token
        // request, so the media token is never fetched if that first call fails.
        return ClientlessManager.initiateAuthorization(requestorId, deviceId, encodedResource)
            .flatMap { ClientlessManager.generateAuthToken(requestorId, deviceId, encodedResource)
                    .map { authToken ->
                        AuthorizationStatus(authToken, true, false, null)
                    }
            }
            .onErrorReturn { exception -> handleError(exception) }
    }

    override fun checkPreauthorizedResources(
        context: Context,
        resources: List<String>
    ): Observable<List<PreauthorizedResource>> {
        val requestorId = AuthUtil.requestorId ?:
                return Observable.error(Throwable("Error checking preauthorized resources, requestor Id is null"))
        val deviceId = AuthUtil.getDeviceId(context) ?:
                return Observable.error(Throwable("Error checking preauthorized resources, requestor Id is null"))
        // An empty resources list fails inside preauthorizeResources; that error, like network
        // errors, reaches the subscriber as is.
        return ClientlessManager.preauthorizeResources(requestorId, deviceId, resources)
            .map { preauthorizedList -> preauthorizedList.resources }
    }

    /**
     * Only RocketException responses with status 403, 404, 410 or 412 yield a readable error text;
     * every other failure returns a status with the third constructor argument true and no text.
     */
    fun handleError(exception: Throwable): AuthorizationStatus {
        // Catch any response that specifies an error message and propagate to provider.
        if (exception is RocketException) {
            when (exception.response.code) {
                HttpURLConnection.HTTP_FORBIDDEN,
                HttpURLConnection.HTTP_NOT_FOUND,
                HttpURLConnection.HTTP_GONE,
                HttpURLConnection.HTTP_PRECON_FAILED -> {
                    // A body that is not JSON is read as an empty object.
                    val body = try { JSONObject(exception.response.body) } catch (e: JSONException) { JSONObject() }
                    // Example: a 403 body {"details":"X","message":"Y"} gives "X"; {"message":"Y"}
                    // alone gives "Y"; a body with neither key gives "".
                    val details = body.optString("details")
                    val message = body.optString("message")
                    // optString yields "" for a missing key, so fall back to the message then
                    val error = if (details.isNullOrEmpty()) message else details
                    return AuthorizationStatus(null, false, false, error)
                }
                else -> return AuthorizationStatus(null, false, true, null)
            }
        } else {
            return AuthorizationStatus(null, false, true, null)
        }
    }
}
