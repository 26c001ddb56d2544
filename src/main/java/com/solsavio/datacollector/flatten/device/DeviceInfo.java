/*
 * Singleton that gathers device, app and environment values as strings and numbers. It reads the
 * shared context and current activity from AppInfo, so AppInfo.init must run first. Several values
 * are computed once and cached in fields, while empty results are retried on the next call.
 * Available storage and network type are instead refreshed once older than tokenCacheTimeout. Some
 * getters skip collection and return a cached or empty value while ConfigManager reports the
 * collector disabled. Most failures are caught and logged, and the last stored value, an empty
 * string or 0 is returned.
 */
package com.solsavio.datacollector.flatten.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.solsavio.datacollector.flatten.appinfo.AppInfo;
import com.solsavio.datacollector.flatten.config.ConfigManager;
import com.solsavio.datacollector.flatten.device2.AppMetaDataUtil;
import com.solsavio.datacollector.flatten.device2.AppStartTracker;
import com.solsavio.datacollector.flatten.device2.LongIdProvider;
import com.solsavio.datacollector.flatten.device2.NetworkAddresses;
import com.solsavio.datacollector.flatten.device2.NetworkUtils;
import com.solsavio.datacollector.flatten.device2.PackageInfoUtil;
import com.solsavio.datacollector.flatten.device2.PrefsUtil;
import com.solsavio.datacollector.flatten.device2.SignatureUtil;
import com.solsavio.datacollector.flatten.logging.DebugLog;
import com.snail.antifake.deviceid.AndroidDeviceIMEIUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.InputStream;
import java.net.InetAddress;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class DeviceInfo {

    /**
     * PrefsUtil key holding the combined value that getOaid and getOaidSuffix split apart.
     */
    public final String oaidKey = "SOLSAVIO_OAID";
    /**
     * Stored marker meaning no OAID; both readers return "" for it.
     */
    public final String oaidNullValue = "null_solsavio_null";
    @SuppressLint("SimpleDateFormat")
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    // 是否有光线传感器
    public String lightSensor = "";

    public String imei = "";

    /**
     * Serves as the refresh age for both getNetworkType and getAvailableStorage.
     */
    public final long tokenCacheTimeout = 2 * 60 * 1000; // 2分钟
    public String cachedToken = "";
    public long cachedTokenTime = 0;


    public String screenResolution = "";

    public String availableStorage = "";
    public long availableStorageTime = 0;

    public final long memoryCacheTimeout = 2 * 60 * 1000; // 2分钟
    public String totalStorage = "";
    public String cpuAbi = "";
    public String cpuMaxFreq = "";
    public String cpuCount = "";
    // 可用内存
    public String availableMemory = "";
    // 总容量
    public String totalMemory = "";
    public String deviceName = "";
    /**
     * Written as a side effect of resolveIpAddress. Holds "0ms" until the first successful lookup.
     */
    public String pingTime = "0ms";
    public String hardwareId = "0";
    public String androidId = "";

    /**
     * volatile for the double-checked creation in getInstance.
     */
    public static volatile DeviceInfo instance;


    public static DeviceInfo getInstance() {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo();
                }
            }
        }
        return instance;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getBrand() {
        return Build.BRAND;
    }

    /**
     * While disabled, returns whatever was cached earlier, possibly "". While enabled, the field
     * is filled from NetworkUtils.getNetworkCarrier() and refilled on later calls only while it
     * stays empty.
     */
    public String getImei() {
        try {
            if(!ConfigManager.getInstance().isEnabled()){
                return imei;
            }
            if (TextUtils.isEmpty(imei)) {
                imei = NetworkUtils.getNetworkCarrier();
            }
        } catch (Exception e) {
            DebugLog.logThrowable(e);
        }

        return imei == null ? "" : imei;
    }

    /**
     * The stored value has the form "<oaid>_solsavio_<suffix>". The sentinel is checked on its own
     * because it also contains "_solsavio_" and would otherwise yield "null".
     */
    public String getOaid() {
        try {
            String oaid = "";
            String value = PrefsUtil.getString2(oaidKey);
            // An empty value, the no-OAID marker, or a value without the separator all give "".
            if (TextUtils.isEmpty(value) || value.equals(oaidNullValue) || !value.contains("_solsavio_")) {
                return oaid;
            }
            // e.g. "abc_solsavio_x" gives "abc".
            oaid = value.split("_solsavio_")[0];

            return oaid;
        } catch (Exception e) {
            DebugLog.logThrowable(e);
        }
        return "";
    }

    public String getPackageName2() {
       // Nothing is caught here, so a null context before AppInfo.init throws to the caller.
       return AppInfo.getInstance().getContext().getPackageName();
    }

    public String getAppName() {
        String name = PackageInfoUtil.getInstance(AppInfo.getInstance().getContext()).appName;
        // Returns "unknown" when PackageInfoUtil has no app name.
        return name == null ? "unknown":name;
    }

    public boolean isAppDebug() {
        return PackageInfoUtil.getInstance(AppInfo.getInstance().getContext()).debuggable;
    }

    public String getCurrentTime() {
        synchronized (dateFormat) {
            return dateFormat.format(new Date());
        }
    }

    public Long getElapsedRealtime() {
        // The value comes from AppStartTracker's cold start duration.
        Long milliseconds = AppStartTracker.getColdStartDuration();
        return milliseconds;
    }

    public String getFingerprintPrimary() {
        String value = SignatureUtil.getPrimaryFingerprint();
        return value;
    }

    public String getFingerprintSecondary() {
        String value = SignatureUtil.getSecondaryFingerprint();
        return value;
    }

    public String getSdkVersion() {
        return "3.1.7";
    }

    public Long getUptimeMillis() {
        // The value comes from AppStartTracker's hot start duration.
        Long milliseconds = AppStartTracker.getHotStartDuration();
        return milliseconds;
    }

    public int getSdkEnabledFlag() {
        // 1 while ConfigManager reports enabled, otherwise 0.
        int value = ConfigManager.getInstance().isEnabled() ? 1 : 0;
        return value;
    }

    public String getCollectorVersion() {
        return "1.0.1";
    }

    public String getWifiMacAddress() {
        // Returns NetworkAddresses.getDnsAddress(), with "-" substituted for null.
        String macAddress = NetworkAddresses.getDnsAddress();
        return macAddress ==null?"-":macAddress;
    }

    public String getWifiName() {
        // Returns NetworkAddresses.getGatewayAddress() unchanged, null included.
        String wifiName = NetworkAddresses.getGatewayAddress();
        return wifiName ;
    }

    public String getDeviceSerial() {
        String serial = LongIdProvider.getLongId(AppInfo.getInstance().getContext());
        return serial;
    }

    /**
     * Recomputed when the cached value is older than tokenCacheTimeout or still empty. The result
     * is free bytes on the data partition divided by 1024, e.g. 4096-byte blocks × 1,000,000 free
     * blocks / 1024 = "4000000". On failure the previous value is kept and returned.
     */
    public String getAvailableStorage() {
        try {
            if ((System.currentTimeMillis() - availableStorageTime > tokenCacheTimeout) || TextUtils.isEmpty(availableStorage)) {
                try {
                    File path = Environment.getDataDirectory();
                    StatFs stat = new StatFs(path.getPath());
                    long blockSize = stat.getBlockSizeLong();
                    long availableBlocks = stat.getAvailableBlocksLong();
                    long productsize = blockSize * availableBlocks / 1024;
                    availableStorage = String.valueOf(productsize);
                    availableStorageTime = System.currentTimeMillis();
                } catch (Exception e) {
                    DebugLog.logThrowable(e);
                }
            }
        } catch (Exception e) {
            DebugLog.logThrowable(e);
        }
        return availableStorage;
    }

    public String getNetworkType() {
        String networkType = "unknown";

        try {
            // Asks NetworkUtils only when the cache is older than tokenCacheTimeout or empty. The
            // cached string is returned either way, so a failure before the first fill yields ""
            // rather than "unknown".
            if ((System.currentTimeMillis() - cachedTokenTime > tokenCacheTimeout) || TextUtils.isEmpty(cachedToken)) {
                networkType = NetworkUtils.getNetworkType();
                cachedToken = networkType;
                cachedTokenTime = System.currentTimeMillis();
            }
        } catch (Exception e) {
            DebugLog.logThrowable(e);
        }

        return cachedToken;
    }

    /**
     * Not cached: each call queries ActivityManager through the current activity from AppInfo.
     * With no activity set, the call fails, is logged, and the previous value is returned.
     * availMem bytes are divided by 1024, so 2147483648 becomes "2097152".
     */
    public String getAvailableMemory() {
        try {
            Activity activity = AppInfo.getInstance().getActivity();
            ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            availableMemory = String.valueOf(memoryInfo.availMem/1024);
        } catch (Exception e) {
            DebugLog.logThrowable(e);
        }
        return availableMemory;
    }

    public String getScreenResolution() {
        try {
            // Computed once from the default display at the first call, e.g. "1080x2340".
            if (TextUtils.isEmpty(screenResolution)) {
                DisplayMetrics dm = new DisplayMetrics();
                WindowManager windowManager = (WindowManager) AppInfo.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE);
                windowManager.getDefaultDisplay().getMetrics(dm);
                int width = dm.widthPixels;
                int height = dm.heightPixels;
                screenResolution = width + "x" + height;
            }
        } catch (Exception e) {
            DebugLog.logThrowable(e);
        }
        return screenResolution;
    }

    /**
     * A non-empty id is cached for good. While disabled, or when the lookup yields null, "" is
     * returned and the lookup runs again on the next call.
     */
    public String getAndroidId() {
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        } else {
            if(!ConfigManager.getInstance().isEnabled()){
               return "";
            }else{
                androidId = Settings.System.getString(AppInfo.getInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                return androidId==null ? "" : androidId;
            }
        }
    }

    /**
     * From API 21 the capacity property is read directly. On earlier versions the sticky battery
     * broadcast supplies level and scale, so level 45 of scale 50 gives 45 × 100 / 50 = 90. Any
     * failure leaves 0.
     */
    public int getBatteryLevel() {
        int currentBattery = 0;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                BatteryManager mBatteryManager = (BatteryManager) AppInfo.getInstance().getContext().getSystemService(Context.BATTERY_SERVICE);
                currentBattery = mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            } else {
                Intent batteryBroadcast = AppInfo.getInstance().getContext().getApplicationContext()
                        .registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                int level = batteryBroadcast.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int batterySum = batteryBroadcast.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                currentBattery = level * 100 / batterySum;
                DebugLog.info("level = " + level);
                DebugLog.info("batterySum = " + batterySum);
            }
        } catch (Exception e) {
            DebugLog.logThrowable(e);
        }
        DebugLog.info("currentBattery：" + currentBattery);
        return currentBattery;
    }

    /**
     * The plug type in the sticky battery broadcast: 0 on battery, else
     * BatteryManager.BATTERY_PLUGGED_AC, _USB or _WIRELESS. 0 also on failure.
     */
    public int getChargePlug() {
        try {
            Intent batteryBroadcast = AppInfo.getInstance().getContext().getApplicationContext()
                    .registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            return batteryBroadcast == null ? 0 : batteryBroadcast.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        } catch (Exception e) {
            DebugLog.logThrowable(e);
            return 0;
        }
    }

    /**
     * Not cached: each call starts a cat process on the cpu0 max frequency file and reads its
     * output in 24-byte chunks. The parsed number is divided by 1000 and formatted with two
     * decimals, so 1800000 becomes "1800.00". Empty output or any exception gives "N/A".
     */
    public String getCpuMaxFreq() {
        try {
            cpuMaxFreq = "";
            String[] cmd = {"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"};
            ProcessBuilder pb = new ProcessBuilder(cmd);
            Process process = pb.start();
            InputStream in = process.getInputStream();
            try {
                byte[] re = new byte[24];
                while (in.read(re) != -1) {
                    cpuMaxFreq += new String(re);
                }
            } finally {
                // The process is destroyed and both streams closed even if reading throws.
                process.destroy();
                in.close();
                process.getErrorStream().close();
            }
            if (!TextUtils.isEmpty(cpuMaxFreq)) {
                double maxFreq = Double.parseDouble(cpuMaxFreq);
                DecimalFormat df = new DecimalFormat("##0.00"); // 精度设为 2
                cpuMaxFreq = df.format(maxFreq / 1000);
            } else {
                cpuMaxFreq = "N/A";
            }
        } catch (Exception e) {
            DebugLog.logThrowable(e);
            cpuMaxFreq = "N/A";
        }
        return cpuMaxFreq;
    }

    /**
     * Prefers the first SUPPORTED_ABIS entry from API 21 and falls back to Build.CPU_ABI. The
     * value is cached once it is non-empty.
     */
    public String getCpuAbi() {
        try {
            if (TextUtils.isEmpty(cpuAbi)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    cpuAbi = Build.SUPPORTED_ABIS[0];
                }
                if (TextUtils.isEmpty(cpuAbi)) {
                    cpuAbi = Build.CPU_ABI;
                }
            }
        } catch (Exception e) {
            DebugLog.logThrowable(e);
        }
        return cpuAbi == null ? "" : cpuAbi;
    }

    /**
     * Computed once as total data-partition bytes divided by 1024, so 4096-byte blocks × 2,000,000
     * blocks give "8000000".
     */
    public String getTotalStorage() {
        try {
            if (TextUtils.isEmpty(totalStorage)) {
                File path = Environment.getDataDirectory();
                StatFs stat = new StatFs(path.getPath());
                long blockSize = stat.getBlockSizeLong();
                long totalBlocks = stat.getBlockCountLong();
                totalStorage = String.valueOf((totalBlocks * blockSize) / 1024);
            }
        } catch (Exception e) {
            DebugLog.logThrowable(e);
        }
        return totalStorage;
    }

    /**
     * Probes only while enabled. After the first enabled call the field caches "1" or "0"; before
     * that it returns "".
     */
    public String hasLightSensor() {
        try {
            if(ConfigManager.getInstance().isEnabled()){
                if (TextUtils.isEmpty(lightSensor)) {
                    SensorManager sensorManager = (SensorManager) AppInfo.getInstance().getContext().getSystemService(Context.SENSOR_SERVICE);
                    Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
                    lightSensor =  sensor==null ? "0" : "1";
                }
            }
        } catch (Exception e) {
            DebugLog.logThrowable(e);
        }
        return lightSensor;
    }

    public String getGameVersion() {
        String versionName = AppMetaDataUtil.getMetaDataString(AppInfo.getInstance().getContext(), "SOLSAVIO_GAME_VERSION");
        // Falls back to "1.0.0" when the meta-data entry is missing, empty, or the literal text
        // "null".
        return (TextUtils.isEmpty(versionName) || versionName.equals("null")) ? "1.0.0" : versionName;
    }

    /**
     * Not cached while enabled: each call reads NetworkUtils.getVpnFlag(). While disabled, the
     * last value is returned, initially "0".
     */
    public String getHardwareId() {
        try {
            if(!ConfigManager.getInstance().isEnabled()){
                return hardwareId;
            }else{
                hardwareId = NetworkUtils.getVpnFlag();
            }
        } catch (Exception e) {
            DebugLog.logThrowable(e);
        }
        return hardwareId;
    }

    /**
     * host is parsed as a URI and only its host part is resolved. The lookup time is stored in
     * pingTime as text such as "35ms". A failed lookup returns "" and leaves pingTime unchanged.
     */
    public String resolveIpAddress(String host) {
        try {
            long beforeTime = System.currentTimeMillis();
            String ipAddress = InetAddress.getByName(Uri.parse(host).getHost()).getHostAddress();
            long pingCostTime = System.currentTimeMillis() - beforeTime;
            pingTime = pingCostTime + "ms";
            return ipAddress == null ? "" : ipAddress;
        } catch (Exception e) {
            DebugLog.logThrowable(e);
            return "";
        }
    }

    public String getPingTime() {
        return pingTime;
    }

    /**
     * Counts entries whose whole name is "cpu" followed by digits, so cpu0 to cpu7 give "8" while
     * cpufreq and cpuidle are ignored. If listFiles returns null, the resulting exception is
     * logged and "" is returned.
     */
    public String getCpuCount() {
        try {
            if (TextUtils.isEmpty(cpuCount)) {
                cpuCount = String.valueOf(new File("/sys/devices/system/cpu/").listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        if (Pattern.matches("cpu[0-9]+", pathname.getName())) {
                            return true;
                        }
                        return false;
                    }
                }).length);
            }
        } catch (Exception e) {
            DebugLog.logThrowable(e);
        }
        return cpuCount;
    }

    /**
     * Read from Settings.Global only above SDK 25. On older versions, on failure, or when the
     * setting is null, the field stays empty, "" is returned, and the read is retried on the next
     * call.
     */
    public String getDeviceName() {
        if (TextUtils.isEmpty(deviceName)) {
            try {
                DebugLog.info("device name , sdk : " + Build.VERSION.SDK_INT);
                if (Build.VERSION.SDK_INT > 25) {
                    deviceName = Settings.Global.getString(AppInfo.getInstance().getContext().getContentResolver(), Settings.Global.DEVICE_NAME);
                    DebugLog.info("setting global deviceName : " + deviceName);
                }
            } catch (Exception e) {
                DebugLog.logThrowable(e);
            }
        }
        return deviceName == null ? "" : deviceName;
    }

    public String getLocale() {
        try {
            return Locale.getDefault().toString();
        } catch (Exception e) {
            DebugLog.logThrowable(e);
        }
        return "";
    }

    /**
     * Always false while disabled. Otherwise the check is handed to AndroidDeviceIMEIUtil on every
     * call.
     */
    public boolean isEmulator(){
           if(!ConfigManager.getInstance().isEnabled()){
               return false;
           }else{
               return AndroidDeviceIMEIUtil.isRunOnEmulator(AppInfo.getInstance().getContext());
           }
    }




    /**
     * Checked only on API 23 through 28: 1 when READ_EXTERNAL_STORAGE is granted, otherwise the
     * result of LongIdProvider.getLongIdSource. All other versions give 1.
     */
    public int checkStoragePermission() {
        int Permission = 1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P ){
            Context context = AppInfo.getInstance().getContext();
            if(context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
                Permission = 1;
            }else {
                Permission = LongIdProvider.getLongIdSource(context);
            }
        }

        return Permission;
    }

    /**
     * Cached once. The first line of /proc/meminfo, e.g. "MemTotal: 3825620 kB", splits on
     * whitespace into three parts, and index 1 is kept, so the value is in kB.
     */
    public String getTotalMemory() {
        try {
            if (TextUtils.isEmpty(totalMemory)) {
                String str1 = "/proc/meminfo";
                FileReader localFileReader = new FileReader(str1);
                BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192);
                String[] arrayOfString = localBufferedReader.readLine().split("\\s+");
                long initial_memory = Integer.parseInt(arrayOfString[1]);
                localBufferedReader.close();
                totalMemory = String.valueOf(initial_memory);
            }
        } catch (Exception e) {
            DebugLog.logThrowable(e);
        }
        return totalMemory;
    }

    public String getOaidSuffix() {
        try {
            String oaidSuffix = "";
            String value = PrefsUtil.getString2(oaidKey);
            if (TextUtils.isEmpty(value) || value.equals(oaidNullValue) || !value.contains("_solsavio_")) {
                return oaidSuffix;
            }
            // A value that ends in "_solsavio_" splits to one element. Index 1 then throws and the
            // result is "".
            oaidSuffix = value.split("_solsavio_")[1];
            // e.g. "a_solsavio_b" gives "b", and "a_solsavio_b_solsavio_c" also gives "b".
            return oaidSuffix;
        } catch (Exception e) {
            DebugLog.logThrowable(e);
            return "";
        }
    }
}
