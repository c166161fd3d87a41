/*
 * Maps a device ID code to a platform name, falling back to appletv for null or unmatched codes.
 */
package com.evtetec.datg.novacorps.adobepass.util;

public final class DeviceUtil {
    public static DeviceUtil INSTANCE = null;

    private DeviceUtil() {
        INSTANCE = this;
    }

    /**
     *
     * @param deviceId the device ID
     * @return the platform name for the device
     */
    public static String translateDeviceId(String deviceId) {
        if (deviceId != null) {
            switch (deviceId) {
                case "015": case "015_1":
                    return "firetv";
                case "030": return "androidtv";
                default: return "appletv";
            }
        }
        else {
            return "appletv";
        }
    }

    static {
        // Runs once when the class loads; the private constructor stores this instance in
        // INSTANCE.
        new DeviceUtil();
    }
}
