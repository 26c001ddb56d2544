/*
 * Reads device facts from a system service and from Build fields, and keeps no state.
 */
package com.solsavio.sdk.utils;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;

/**
 * 设备信息：电量、CPU、基带版本。
 */
public class PhoneUtil {

    /**
     * The battery level in percent.
     */
    public static int getBattery(Context context) {
        BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // A missing battery service gives 0; the property value is returned unchecked.
        return batteryManager == null ? 0 : batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    public static String getCpuName(Context context) {
        return Build.HARDWARE;
    }

    public static String getBaseband_Ver() {
        // getRadioVersion can be null when the radio version is unknown, so that case becomes "".
        String version = Build.getRadioVersion();
        return version == null ? "" : version;
    }
}
