/*
 * Requests a geo record, sending the device's postal code and coordinates when fine-location
 * permission is granted and location services are on, and empty parameters otherwise. On the
 * located path, Knowhere's location is turned into GeoParams and passed to Geolocation.requestGeo
 * on a new thread. Location errors are rewrapped as Oops tagged for the hardware geo check. Both
 * paths end by wrapping each Geo in a GeoStatus whose flag is the record's isUserAllowed value.
 */
package com.evtetec.datg.novacorps.geo

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Looper
import android.provider.Settings
import android.support.v4.content.ContextCompat
import com.evtetec.datg.groot.Groot
import com.evtetec.datg.groot.InstrumentationCode.Component
import com.evtetec.datg.groot.InstrumentationCode.Element
import com.evtetec.datg.groot.InstrumentationCode.ErrorCode
import com.evtetec.datg.groot.Oops
import com.evtetec.datg.knowhere.Knowhere
import com.evtetec.datg.nebula.geo.Geolocation
import com.evtetec.datg.nebula.geo.model.Geo
import com.evtetec.datg.nebula.geo.param.GeoParams
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

object LbsGeoWorkflow : GeoWorkflow {

    override fun start(context: Context): Observable<GeoStatus> {
        //Check if proper permissions and lbs are enabled. If so, request geo with the device's location,
        //otherwise request geo without location params.
        val hasLbsPermissions = ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION)
        val geolocationObservable: Observable<Geo>
        // The infix `and` does not short-circuit, so isLBSEnabled is evaluated even when the
        // permission is denied.
        if ((hasLbsPermissions == PackageManager.PERMISSION_GRANTED) and isLBSEnabled(context)) {
            // The location subscription starts on the main looper. A null address still yields a
            // request, with a null postal code and 0.0 for both coordinates.
            geolocationObservable = Knowhere.getInstance(context).preciseLocation
               .onErrorResumeNext { error : Throwable -> Observable.error(Oops(error.message, error.cause ?: error, Component.NOVA_CORPS_GEO, Element.HARDWARE_GEO_CHECK, ErrorCode.DEFAULT)) }
               .subscribeOn(AndroidSchedulers.from(Looper.getMainLooper()))
               .flatMap { address ->
                    Geolocation.requestGeo(GeoParams(address?.postalCode, address?.latitude ?: 0.0, address?.longitude ?: 0.0))
                        .subscribeOn(Schedulers.newThread())
                }
        } else {
            geolocationObservable = Geolocation.requestGeo(GeoParams())
        }
        return geolocationObservable.map {
            val successfulGeo = it.isUserAllowed
            GeoStatus(it, successfulGeo)
        }
    }

    /**
     * Helper method to find out if LBS is enabled on the device.

     * @param context that generates calls.
     *
     * @return True if enabled.
     */
    @JvmStatic
    internal fun isLBSEnabled(context: Context): Boolean {
        // Stays 0 if the setting is missing, and 0 equals LOCATION_MODE_OFF, so a missing setting
        // is logged and read as disabled.
        var locationMode = 0

        // KitKat and later report a single location mode. Older versions report a comma-style
        // provider list instead.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(context.contentResolver, Settings.Secure.LOCATION_MODE)
            } catch (e: Settings.SettingNotFoundException) {
                Groot.error("LBS Setting not found on device.")
            }
            locationMode != Settings.Secure.LOCATION_MODE_OFF
        } else {
            val locationProviders: String? = Settings.Secure.getString(context.contentResolver, Settings.Secure.LOCATION_PROVIDERS_ALLOWED)
            // A null or empty provider list means no provider is allowed, so the result is false.
            !locationProviders.isNullOrEmpty()
        }
    }
}
