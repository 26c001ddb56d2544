/*
 * Reads the application's display label and whether its manifest marks it debuggable, and keeps
 * one shared instance built on first use through double-checked locking.
 */
package com.solsavio.datacollector.flatten.device2;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * The app's label and debuggable flag, read once.
 */
public class PackageInfoUtil {

    /**
     * volatile lets threads that skip the lock in getInstance see a fully built instance.
     */
    public static volatile PackageInfoUtil instance;

    public final String appName;
    public final boolean debuggable;

    public PackageInfoUtil(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        // A null label leaves appName null.
        this.appName = label == null ? null : label.toString();
        // FLAG_DEBUGGABLE is one bit of flags; the mask tests that bit alone.
        this.debuggable = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static PackageInfoUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (PackageInfoUtil.class) {
                // The check is repeated under the lock so two racing threads build only one
                // instance; later calls ignore their context.
                if (instance == null) {
                    instance = new PackageInfoUtil(context);
                }
            }
        }
        return instance;
    }
}
