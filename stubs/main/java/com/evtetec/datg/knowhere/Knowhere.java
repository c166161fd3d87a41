// Stand-in for the Knowhere location library: the device's newest last known location, turned into an Address by the platform Geocoder.
package com.evtetec.datg.knowhere;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Func1;

public class Knowhere {

    private static Knowhere instance;

    private final Context context;

    private Knowhere(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized Knowhere getInstance(Context context) {
        if (instance == null) {
            instance = new Knowhere(context);
        }
        return instance;
    }

    /**
     * Emits the address of the newest location any enabled provider knows, or completes empty when
     * none knows one. Needs the location permission.
     */
    public Observable<Address> getPreciseLocation() {
        return Observable.fromCallable(new Callable<Location>() {
            @Override
            public Location call() {
                LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                Location newest = null;
                for (String provider : manager.getProviders(true)) {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                        newest = location;
                    }
                }
                return newest;
            }
        }).filter(new Func1<Location, Boolean>() {
            @Override
            public Boolean call(Location location) {
                return location != null;
            }
        }).map(new Func1<Location, Address>() {
            @Override
            public Address call(Location location) {
                Address address = null;
                if (Geocoder.isPresent()) {
                    try {
                        List<Address> found = new Geocoder(context, Locale.getDefault())
                                .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        if (found != null && !found.isEmpty()) {
                            address = found.get(0);
                        }
                    } catch (java.io.IOException e) {
                        // No geocoding service: the coordinates alone are given below.
                    }
                }
                if (address == null) {
                    address = new Address(Locale.getDefault());
                }
                address.setLatitude(location.getLatitude());
                address.setLongitude(location.getLongitude());
                return address;
            }
        });
    }
}
