package com.evtetec.datg.android.androidtv.config;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;

import com.evtetec.datg.groot_old.Log;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

/**
 * Fetches and provides device advertising ID (e.g. Amazon Fire TV advertising ID or Google Play Store ad ID) to
 * other clients.
 */

public class AdvertisingIdProvider {

    private static final String TAG = "AdvertisingIdProvider";

    /**
     * Stays null until the background fetch completes. It also stays null after a failure, and
     * when limit ad tracking is on for the settings-based path.
     */
    private String deviceAdId = null;
    private final Context context;

    public AdvertisingIdProvider(final Context context) {
        this.context = context;
    }

    /**
     * Returns at once. The ID is written later on a background thread, so getDeviceAdId can return
     * null if it is read first.
     */
    public void fetch() {

        // Spin up a background thread to fetch the device advertising id, honouring the limit ad tracking flag
        // on devices without Google Play services.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    int googlePlayAvailabilityResult = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
                    if (googlePlayAvailabilityResult == ConnectionResult.SUCCESS
                            || googlePlayAvailabilityResult == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                        // Google play services is configured on device; hence, use ad ID from AdvertisingIdClient
                        AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                        deviceAdId = (adInfo != null) ? adInfo.getId() : null;
                    } else {
                        // Google play services is NOT configured hence we use fire TV ad id if limit ad tracking is not turned on
                        int limitAdTrackingflag = Settings.Secure.getInt(context.getContentResolver(), "limit_ad_tracking");
                        // Any nonzero flag leaves deviceAdId unset.
                        if (limitAdTrackingflag == 0)
                            deviceAdId = Settings.Secure.getString(context.getContentResolver(), "advertising_id");
                    }
                } catch (Settings.SettingNotFoundException e) {
                    // The device has no limit_ad_tracking setting, so deviceAdId stays null.
                    Log.error(TAG, "Not able to retrieve advertising Id for Fire TV ", e);
                } catch (IOException | GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
                    Log.error(TAG, "Error fetching device advertising ID ", e.getMessage());
                }
            }
        });
    }

    public String getDeviceAdId() {
        return deviceAdId;
    }

}
