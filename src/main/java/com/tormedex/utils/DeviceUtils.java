/*
 * Reads device facts: hardware name and brand from Build, and the telephony device id.
 */
package com.tormedex.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class DeviceUtils {

    public static String getCpuModel() {
        return Build.HARDWARE;
    }

    /**
     * Empty where the device keeps it from the app.
     */
    @SuppressWarnings("deprecation")
    public static String getImei(Context context) {
        // Any runtime failure, such as a denied permission, gives an empty string, as do a missing
        // service and a null id.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getBrand() {
        return Build.BRAND;
    }
}
