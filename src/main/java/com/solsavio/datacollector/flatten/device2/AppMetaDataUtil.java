/*
 * Reads one string entry from the running app's manifest meta-data bundle. It returns an empty
 * string when the bundle is absent, the key is missing or the lookup throws.
 */
package com.solsavio.datacollector.flatten.device2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.solsavio.datacollector.flatten.logging.DebugLog;

public class AppMetaDataUtil {
    public static String getMetaDataString(Context context, String key) {
        String value = "";
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            if (metaData != null) {
                // The default keeps a missing key at the empty string, so callers get "" rather
                // than null.
                value += metaData.getString(key, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.error("getStringFromMateData:" + e.toString());
        }
        return value;
    }


}
