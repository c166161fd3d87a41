/*
 * Runs the location-based geo workflow with fine-location permission granted, location mode on and
 * a simulated GPS fix, and checks that it emits one successful status carrying the zip code.
 * DeviceGeocoder shadows Geocoder so that the fix turns into a known postal code without a real
 * geocoding service. The test pumps the main looper until a status arrives or ten seconds pass.
 */
package com.evtetec.datg.novacorps.geo

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import com.evtetec.datg.nebula.config.ConfigurationManager
import com.evtetec.datg.nebula.config.model.Brand
import com.evtetec.datg.novacorps.startup.Startup
import com.evtetec.datg.standin.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.time.Duration
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [LbsGeoWorkflowTest.DeviceGeocoder::class])
class LbsGeoWorkflowTest {

    /** The device's geocoder: the test's location is in zip code 33130, which the geolocation service is sent. */
    @Implements(Geocoder::class)
    class DeviceGeocoder {
        @Implementation
        fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
            if (latitude == 25.77 && longitude == -80.19) listOf(Address(Locale.US).apply { postalCode = "33130" }) else emptyList()

        companion object {
            @Implementation
            @JvmStatic
            fun isPresent() = true
        }
    }

    private val server = StandInServer.start(0)

    @After
    fun stop() {
        server.stop()
        ConfigurationManager.clear()
    }

    @Test
    fun geoIsRequestedWithTheDeviceLocation() {
        val context = RuntimeEnvironment.getApplication()
        Startup.initializeConfig(server.baseUrl() + "/config/030.json", Brand.DISNEY_JR, "030", "3.25.0.472", context).toBlocking().single()
        // Permission, location mode and the simulated fix are all set before start is called, so
        // none of them depends on timing.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        Settings.Secure.putInt(context.contentResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY)
        val location = Location(LocationManager.GPS_PROVIDER).apply { latitude = 25.77; longitude = -80.19; time = System.currentTimeMillis() }
        shadowOf(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(location)

        val statuses = mutableListOf<GeoStatus>()
        LbsGeoWorkflow.start(context).subscribe { statuses.add(it) }
        val end = System.currentTimeMillis() + 10000
        while (statuses.isEmpty() && System.currentTimeMillis() < end) {
            // Each pass moves the main looper clock on by 50 ms so that posted work runs, and the
            // sleep lets other threads progress. After 10000 ms the loop gives up, and single()
            // below then fails.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        assertEquals(true, statuses.single().result)
        assertEquals("33130", statuses.single().geo!!.zipCode)
    }
}
