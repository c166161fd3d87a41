// Stand-in: GoogleApiAvailability under its obfuscated name, handing on to the served play-services-base class.
package com.google.android.gms.common;

import android.content.Context;

public class b {
    private static final b INSTANCE = new b();

    public static b a() {
        return INSTANCE;
    }

    public int a(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
    }
}
