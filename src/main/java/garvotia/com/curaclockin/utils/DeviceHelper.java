/*
 * Reads operating-system version, app version name, manufacturer and model from android.os.Build
 * and BuildConfig on each call, with no caching.
 */
package garvotia.com.curaclockin.utils;

import android.os.Build;

import garvotia.com.curaclockin.BuildConfig;

/**
 * Device and version details sent with the device activation requests.
 */
public class DeviceHelper {

    public static String getOSVersionCodeName() {
        return Build.VERSION.RELEASE;
    }

    public static int getOSVersionApi() {
        return Build.VERSION.SDK_INT;
    }

    public static String getInstalledCuraVersionCodeName() {
        return BuildConfig.VERSION_NAME;
    }

    public static String getDeviceOS() {
        return "Android";
    }

    public static String getDeviceName() {
        // Manufacturer and model joined by one space; getModelNo gives the model alone.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getModelNo() {
        return Build.MODEL;
    }
}
