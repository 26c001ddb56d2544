/*
 * Process-wide holder for the host application's context, package data, the current activity and a
 * pair of start/end timestamps, read by other collectors such as DeviceInfo. getInstance lazily
 * creates the single object. init must run before getNetworkType or anything else that reads the
 * context, because context stays null until then. Package name and versions are read once during
 * init and cached as strings. The activity and timestamps are only set by callers and read back.
 */
package com.solsavio.datacollector.flatten.appinfo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public class AppInfo {

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    public static volatile AppInfo instance;
    public Application application;
    public String versionName;

    public String versionCode;
    public String packageName;
    public Activity activity;
    public Context context;
    public long startTime;
    public long endTime;


    /**
     * Double-checked: the unlocked null test skips the lock once the object exists, and the second
     * test inside the lock stops two racing threads from each creating one.
     */
    public static AppInfo getInstance() {
        if (instance == null) {
            synchronized (AppInfo.class) {
                if (instance == null) {
                    instance = new AppInfo();
                }
            }
        }
        return instance;
    }

    /**
     * Needs context to be set, so it is only called from init. On NameNotFoundException all three
     * fields become "unknown" instead of staying null.
     */
    private void loadPackageInfo() {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            // The legacy int version code is stored as text, so 42 becomes "42".
            versionCode = String.valueOf(pi.versionCode);
            packageName = pi.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "unknown";
            versionCode = "unknown";
            packageName = "unknown";
        }
    }

    public void init(Application application){
        this.application = application;
        context = application.getApplicationContext();
        // context must be assigned first, because loadPackageInfo reads it.
        loadPackageInfo();
    }

    /**
     * Returns the active network's type name only when that network is connected. No active
     * network, a disconnected one, or any exception (including a null context before init) gives
     * "unknown". Unlike DeviceInfo.getNetworkType, nothing is cached.
     */
    public String getNetworkType() {
        String networkType = "unknown";

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                networkType = activeNetworkInfo.getTypeName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return networkType;
    }



    public String getVersionCode() {
        return versionCode;
    }

    public void setStartTime(long startTime){
        this.startTime = startTime;
    }
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setEndTime(long endTime){
        this.endTime = endTime;
    }

    public Application getApplication(){
        return application;
    }

    public Context getContext(){
        return context;
    }

    public Activity getActivity() {
        return activity;
    }



    public String getModel() {
        return Build.MODEL;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getPackageName() {
        return packageName;
    }
    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

}
