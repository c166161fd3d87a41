/*
 * Runs web service requests through FakeBackend, which serves a config mapping each service name
 * to its URL, HTTP method and content type, and answers each request from a lambda while recording
 * it. The tests check how the request URL is built from the service entry, how responses parse,
 * and that a missing body becomes an error.
 */
package com.evtetec.datg.nebula.config

import com.evtetec.datg.groot.Oops
import com.evtetec.datg.nebula.FakeBackend
import com.evtetec.datg.nebula.geo.Geolocation
import com.evtetec.datg.nebula.geo.param.GeoParams
import com.evtetec.datg.nebula.pluto.Pluto
import com.evtetec.datg.nebula.presentation.Presentation
import com.evtetec.datg.nebula.presentation.param.DistributorParams
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import rx.observers.TestSubscriber

@RunWith(RobolectricTestRunner::class)
class WebServiceRequestTest {

    /**
     * Each Triple is URL, method and content type; the distributors URL holds three placeholders
     * that are filled per request.
     */
    private val config = FakeBackend.config(mapOf(
            "geolocation" to Triple("http://geo.test/location?format=json", "GET", "application/x-www-form-urlencoded"),
            "distributors" to Triple("http://dist.test/distributors/%BRAND%/%DEVICE%?affiliate=%AFFILIATE%", "GET", "application/json")))

    @After
    fun tearDown() = FakeBackend.uninstall()

    @Test
    fun geoRequestKeepsTheServiceQueryAndTheResponse() {
        val backend = FakeBackend.install(config) {
            200 to """{"user":{"allowed":true},"affiliates":{"affiliate":[{"id":"a1","name":"One"}]}}"""
        }

        val geo = Geolocation.requestGeo(GeoParams()).toBlocking().single()

        // The service's own query stays first and the brand and device parameters follow it with
        // &, so ?format=json becomes ?format=json&brand=001&device=030.
        assertEquals("http://geo.test/location?format=json&brand=001&device=030", backend.requests.single().url)
        assertNotNull(geo.response)
        assertEquals("a1", geo.currentAffiliate.id)
    }

    @Test
    fun distributorsRequestMapsPlaceholdersAndParsesDistributors() {
        val backend = FakeBackend.install(config) {
            200 to """{"distributor":[{"id":"d1","name":"Dist","images":[{"type":"logo","value":"http://img.test/d1.png"}],
                "availabilities":[{"affiliate":"a1"}]},{"id":"d2"}]}"""
        }

        val distributors = Presentation.requestDistributors(DistributorParams().apply {
            brandId = "001"
            deviceId = "030"
            isp = "isp1"
        }).toBlocking().single()

        val request = backend.requests.single()
        // %BRAND% and %DEVICE% take brandId and deviceId, %AFFILIATE% becomes -1 because no
        // affiliate is set, and isp is appended as an extra query parameter.
        assertEquals("http://dist.test/distributors/001/030?affiliate=-1&isp=isp1", request.url)
        assertEquals("3.25", request.headers["appversion"])
        assertEquals("http://img.test/d1.png", distributors[0].images.allImages[0].assetUrl)
        assertEquals("a1", distributors[0].availabilities[0].affiliate)
        // The second distributor has only an id, so its images stay null rather than becoming an
        // empty list.
        assertNull(distributors[1].images)
    }

    @Test
    fun bodylessResponseFailsAsOops() {
        FakeBackend.install(config) { 200 to null }
        val subscriber = TestSubscriber<Any>()

        Pluto.requestAbout("http://cms.test/about/m2").subscribe(subscriber)

        // Blocks until the request ends; the single error event must be an Oops, so a 200 without
        // a body is not taken as success.
        subscriber.awaitTerminalEvent()
        assertTrue(subscriber.onErrorEvents.single() is Oops)
    }
}
