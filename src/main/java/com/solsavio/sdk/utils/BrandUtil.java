/*
 * Tells Huawei, Honor and HarmonyOS devices apart. A match on either Build.MANUFACTURER or
 * Build.BRAND counts, with case ignored.
 */
package com.solsavio.sdk.utils;

import android.os.Build;

/**
 * 手机品牌判断，用于选择OAID的获取方式。
 */
public class BrandUtil {

    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "huawei".equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isHonor() {
        return "honor".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.BRAND);
    }

    /**
     * HarmonyOS reports itself through the system property hw_sc.build.platform.version.
     */
    public static boolean isHarmonyOS() {
        // Any non-empty value of the property counts as HarmonyOS.
        return !ScreenUtils.SystemProperties.get("hw_sc.build.platform.version").isEmpty();
    }
}
