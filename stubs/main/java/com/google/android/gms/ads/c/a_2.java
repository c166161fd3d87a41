// Stand-in: AdvertisingIdClient under its obfuscated name, handing on to the served play-services-ads-identifier class.
package com.google.android.gms.ads.c;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class a_2 {

    public static a_3 b(Context context)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
        return info == null ? null : new a_3(info);
    }

    /** AdvertisingIdClient.Info under its obfuscated name. */
    public static class a_3 {
        private final AdvertisingIdClient.Info info;

        a_3(AdvertisingIdClient.Info info) {
            this.info = info;
        }

        public String a() {
            return info.getId();
        }
    }
}
