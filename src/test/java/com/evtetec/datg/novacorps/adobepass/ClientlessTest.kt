/*
 * Covers the signed token calls, the guard on registration codes, the mapping of token lookup
 * failures to statuses, and the parsing of authentication data. RecordingClient replaces the
 * default Rocket client, so requests are captured and answered with a fixed body instead of going
 * to the network. The @After hook puts a DefaultRocketClient back so the swap does not reach other
 * tests. assertSignedFor rebuilds each request's Authorization signature with HMAC-SHA1 and
 * compares it with the one sent.
 */
package com.evtetec.datg.novacorps.adobepass

import com.evtetec.datg.groot.Oops
import com.evtetec.datg.novacorps.adobepass.models.Authentication
import com.evtetec.datg.rocket.DefaultRocketClient
import com.evtetec.datg.rocket.HttpType
import com.evtetec.datg.rocket.Request
import com.evtetec.datg.rocket.Response
import com.evtetec.datg.rocket.Rocket
import com.evtetec.datg.rocket.RocketClient
import com.evtetec.datg.rocket.RocketException
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

@RunWith(RobolectricTestRunner::class)
class ClientlessTest {

    /** Answers every request with the given body and keeps the requests. */
    private class RecordingClient(private val body: String) : RocketClient {
        /**
         * Kept in call order, so requests[0] and requests[1] are the first and second calls made.
         */
        val requests = mutableListOf<Request>()
        private val headers = mutableMapOf<String, String>()
        override fun execute(request: Request): Response {
            requests.add(request)
            return Response(200, request.url, 0, body.length.toLong(), body, emptyMap())
        }
        override fun createCache(dir: File, size: Long) {}
        override fun setTimeouts(connectTime: Long, writeTime: Long, readTime: Long) {}
        override fun getDefaultHeaders() = headers
        override fun cancel(request: Request) {}
        override fun addCookie(name: String, value: String, domain: String, path: String?, expiresAt: Long?) {}
        override fun addCookie(name: String, value: String) {}
        override fun removeCookie(name: String, domain: String) = false
    }

    @After
    fun restoreClient() = Rocket.defaultClient(DefaultRocketClient())

    private fun assertSignedFor(request: Request, method: String, uri: String) {
        val header = request.headers["Authorization"]!!
        // Only the text before public_key is signed: method, requestor, nonce, signature method,
        // request time and request URI. The nonce is the device id passed to the call.
        val signed = header.substringBefore(", public_key=")
        assertTrue(header, signed.startsWith("$method requestor_id=REQ, nonce=dev-1, signature_method=HMAC-SHA1, request_time="))
        assertTrue(header, signed.endsWith("request_uri=$uri"))
        val mac = Mac.getInstance("HmacSHA1").apply { init(SecretKeySpec("YOUR_PRIVATE_KEY".toByteArray(), "HmacSHA1")) }
        // Signs the same text with the same key and Base64-encodes the result; a match shows the
        // header was signed over its own method and URI.
        assertEquals(Base64.getEncoder().encodeToString(mac.doFinal(signed.toByteArray())), header.substringAfter("signature="))
    }

    @Test
    fun eachCallIsSignedForItsOwnPath() {
        // serializedToken holds token-1 in Base64, which base64DecodedToken must give back.
        val client = RecordingClient("""{"data":{},"serializedToken":"${Base64.getEncoder().encodeToString("token-1".toByteArray())}"}""")
        Rocket.defaultClient(client)

        val token = ClientlessManager.generateAuthToken("REQ", "dev-1", "res").toBlocking().single()
        ClientlessManager.metadata("REQ", "dev-1").toBlocking().single()

        assertEquals("token-1", token.base64DecodedToken)
        assertTrue(client.requests[0].url.contains("/api/v1/mediatoken?requestor=REQ&deviceId=dev-1&resource=res"))
        // The URL path is /api/v1/mediatoken but the signed request_uri is only /mediatoken, so
        // the prefix is left out of the signature.
        assertSignedFor(client.requests[0], "GET", "/mediatoken")
        assertSignedFor(client.requests[1], "GET", "/tokens/usermetadata")
    }

    @Test
    fun noRegistrationCodeIsRequestedWithoutRequestorId() {
        val client = RecordingClient("{}")
        Rocket.defaultClient(client)

        val error = ClientlessAuthenticationWorkflow.getRegistrationCode(RuntimeEnvironment.getApplication())
                .materialize().toBlocking().single().throwable

        assertTrue(error is Oops)
        // No request was made, so the missing requestor id is caught before any network call.
        assertTrue(client.requests.isEmpty())
    }

    @Test
    fun tokenLookupFailuresMapToStatuses() {
        fun statusFor(code: Int, body: String): AuthenticationStatus {
            val url = "http://127.0.0.1/api/v1/tokens/authn?requestor=REQ&deviceId=dev-1"
            return AuthenticationErrorMapper.call(RocketException(Request(HttpType.GET, url), Response(code, url, 0, 0, body)))
        }
        // Set before the failures are mapped; the last check shows that the header is gone from
        // the request made afterwards.
        Rocket.addGlobalHeader("DATG-MVPD", "mvpd-1")

        val expired = statusFor(410, """{"message":"gone"}""")
        val missing = statusFor(404, """{"message":"none"}""")

        // 410 maps to EXPIRED and 404 to NOT_AUTHENTICATED, and each keeps the message from the
        // body; neither status carries an authentication.
        assertEquals(AuthenticationStatus(null, AuthenticationStatus.Result.EXPIRED, "gone"), expired)
        assertEquals(AuthenticationStatus(null, AuthenticationStatus.Result.NOT_AUTHENTICATED, "none"), missing)
        // a plain 404 without a JSON body
        assertEquals(AuthenticationStatus.Result.NOT_AUTHENTICATED, statusFor(404, "").result)
        // Any other code, here a 500 with an empty object, gives the generic error result.
        assertEquals(AuthenticationStatus.Result.ADOBE_ERROR, statusFor(500, "{}").result)
        val sent = RecordingClient("{}").also { Rocket.defaultClient(it) }
        Rocket.get("http://127.0.0.1/next").create().toBlocking().single()
        assertFalse(sent.requests[0].headers.containsKey("DATG-MVPD"))
    }

    @Test
    fun authenticationParsesWithMissingKeys() {
        val future = System.currentTimeMillis() + 60_000
        val quoted = Authentication(JSONObject("""{"mvpd":"m","expires":"$future"}"""))
        val noExpiry = Authentication(JSONObject("""{"mvpd":"m","userId":"u"}"""))

        // An expires value sent as a quoted string still parses to the number.
        assertEquals(Authentication("m", null, null, future), quoted)
        assertFalse(quoted.isExpired)
        assertNull(noExpiry.expires)
        // With no expires key the value is null and the authentication counts as expired.
        assertTrue(noExpiry.isExpired)
    }
}
