/*
 * Collects helpers for the auth flow: HTTP status constants, the requestor id read from the "auth"
 * feature configuration, persistence of a device id and of the current authentication, and
 * encoders used to build an MRSS resource string. Every storage call opens a new
 * KylnInternalStorage on a file name. The device id lives in a file named after the requestor id,
 * and the authentication lives in one fixed file. A stored authentication is returned only while
 * all four values are present and it has not expired; in any other case the file is cleared.
 */
package com.evtetec.datg.novacorps.adobepass.util

import android.content.Context
import com.evtetec.datg.kyln.KylnInternalStorage
import com.evtetec.datg.nebula.config.ConfigurationManager
import com.evtetec.datg.novacorps.adobepass.RatingScheme
import com.evtetec.datg.novacorps.adobepass.models.Authentication
import java.net.URLEncoder
import java.util.Locale

internal object AuthUtil {
    internal const val UNAUTHORIZED = 401
    internal const val INTERNAL_SERVER_ERROR = 500
    internal const val PRECONDITION_FAILED = 412
    internal const val BAD_REQUEST = 400
    internal const val GONE = 410
    internal const val CONFLICT = 409
    internal const val NOT_FOUND = 404
    internal const val FORBIDDEN = 403
    internal const val NO_CONTENT = 204
    internal const val ACCEPTED = 202
    internal const val NON_AUTHORITATIVE_INFORMATION = 203
    internal const val CREATED = 201
    internal const val SERVICE_UNAVAILABLE = 503
    internal const val SEASON_STACKING_HEADER = "DATG-MVPD"

    private const val DEVICE_ID = "adobeDeviceId"
    private const val AUTH_FILE_NAME = ".currentAdobeAuthentication"
    private const val MVPD = "mvpd"
    private const val USER_ID = "userId"
    private const val REQUESTOR = "requestor"
    private const val EXPIRES = "expires"

    /**
     * Null when the auth feature or its requestorId param is missing.
     */
    internal val requestorId: String?
        get() = ConfigurationManager.getFeature("auth")?.params?.get("requestorId")?.toString()

    /**
     * The lowercased requestor id prefixes the name, so "ABC" gives "abcadobeDeviceid"; a null
     * requestor id is interpolated as "null", giving "nulladobeDeviceid".
     */
    internal val deviceIdFileName: String
        get() = "${requestorId?.lowercase(Locale.getDefault())}adobeDeviceid"

    internal fun getDeviceId(context: Context): String? {
        val storage = KylnInternalStorage(deviceIdFileName, context)

        return storage[DEVICE_ID, String::class.java]
    }

    internal fun storeDeviceId(context: Context, deviceId: String) {
        val storage = KylnInternalStorage(deviceIdFileName, context)

        storage.put(DEVICE_ID, deviceId)
    }

    internal fun storeCurrentAuthentication(context: Context, authentication: Authentication) {
        val storage = KylnInternalStorage(AUTH_FILE_NAME, context)

        // Each !! throws if that field is null, and any values put before the failing one remain
        // in the file.
        storage.put(MVPD, authentication.mvpd!!)
        storage.put(USER_ID, authentication.userId!!)
        storage.put(REQUESTOR, authentication.requestor!!)
        storage.put(EXPIRES, authentication.expires!!)
    }

    internal fun getCurrentAuthentication(context: Context): Authentication? {
        val storage = KylnInternalStorage(AUTH_FILE_NAME, context)

        val mvpd = storage[MVPD, String::class.java]
        val userId = storage[USER_ID, String::class.java]
        val requestor = storage[REQUESTOR, String::class.java]
        val expires = storage[EXPIRES, Long::class.java]

        // expires is compared with System.currentTimeMillis, so it is read as epoch milliseconds;
        // it must be strictly in the future.
        if (mvpd != null && userId != null && requestor != null && expires != null && System.currentTimeMillis() < expires) {
            return Authentication(mvpd, userId, requestor, expires)
        }

        // Reached when any value is missing or the authentication has expired, so partial or stale
        // entries are removed rather than kept.
        storage.clear()
        return null
    }

    internal fun clearCurrentAuthentication(context: Context): Boolean =
        KylnInternalStorage(AUTH_FILE_NAME, context).clear()

    internal fun encode(param: String): String {
        // URLEncoder turns a space into "+", and the replace changes it to "%20", so "a b" becomes
        // "a%20b"; a literal "+" has already become "%2B" and is left alone.
        return URLEncoder.encode(param, "UTF-8").replace("+", "%20")
    }

    internal fun encodeXML(param: String): String {
        // "&" is replaced first so that the "&" inside "&apos;" is not escaped again; "Tom &
        // Jerry's" becomes "Tom &amp; Jerry&apos;s".
        return param.replace("&", "&amp;").replace("'", "&apos;")
    }

    // Builds the URL-encoded MRSS resource; the title is encoded once more before being embedded.
    @JvmStatic
    internal fun generateResource(resourceId: String,
                                  mediaId: String,
                                  mediaTitle: String,
                                  scheme: RatingScheme,
                                  rating: String): String {
        // resourceId and mediaId are inserted without escaping. After the outer encode, a title "A
        // B" appears as "A%2520B", because the inner "%20" has its "%" encoded as "%25".
        resourceId.let { resourceId ->
            val itemHeader =
                    "<title>$resourceId</title><item><title>${encode(encodeXML(mediaTitle))}</title>" +
                            "<guid>$mediaId</guid>"
            // The scheme's string form is placed after "urn:" and the rating is placed between the
            // tags without escaping.
            val itemFooter = "<media:rating scheme=\"urn:$scheme\">$rating</media:rating></item></channel></rss>"
            return encode("<rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\"><channel>" +
                    itemHeader + itemFooter)
        }
    }
}
