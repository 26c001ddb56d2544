// Stand-in for com.snail.antifake.deviceid.AndroidDeviceIMEIUtil (a native emulator check that a
// device runs). It answers as a real device.
package com.snail.antifake.deviceid;

import android.content.Context;

public final class AndroidDeviceIMEIUtil {

    private AndroidDeviceIMEIUtil() {
    }

    public static boolean isRunOnEmulator(Context context) {
        return false;
    }
}
