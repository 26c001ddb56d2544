/*
 * Collects small device and app helpers used across the SDK: repeat-tap checks, manifest meta-data
 * reads, a device id, an OAID, emulator and kernel facts, the boot id, a device profile written
 * into PhoneModel, the float-ball position, a Chinese-name check and soft-keyboard helpers. Each
 * tap check owns one timestamp field, and the three checks share only the one-second window. The
 * device id, OAID and boot id all go through SPUtil, so a value saved once is read back in later
 * calls and later starts. setGrPhoneModel builds on getDeviceParams and readFirstLine to fill the
 * static PhoneModel fields in one pass.
 */
package com.solsavio.sdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.solsavio.sdk.bean.PhoneModel;
import com.solsavio.sdk.common.Constants;
import com.solsavio.sdk.common.GrSDK;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.UUID;

/**
 * 通用工具：设备信息、manifest meta-data、防重复点击、输入法。
 */
public class Util {

    /**
     * The window, in milliseconds, that the three click checks share; a call less than this long
     * after the previous one counts as a repeat.
     */
    private static final long CLICK_INTERVAL = 1000L;
    /**
     * Each check keeps its own timestamp, so a call to one check never makes another check report
     * a repeat.
     */
    private static long lastFastClickTime;
    private static long lastDoubleClickTime;
    private static long lastFastDoubleClickTime;
    /**
     * Cached per process; it stays null until bootId() runs or getBootId() loads the saved value.
     */
    private static String bootId;

    /**
     * The logic channel that the package names through an entry "grchannel_&lt;n&gt;", or "".
     */
    public static String getGrChannel(Context context) {
        return GRSDKUtil.getLogicChannel(context, Constants.LOGIC_CHANNEL_PREFIX);
    }

    /**
     * Compares now with the previous call, then records now even when it returns true, so a steady
     * run of taps keeps reporting repeats. The first call compares against 0 and gives false.
     * Example: calls at 1000 ms and 1500 ms make the second true (500 < 1000), and a call at 2600
     * ms gives false again.
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastFastClickTime < CLICK_INTERVAL;
        lastFastClickTime = now;
        return fast;
    }

    /**
     * Works like isFastClick but keeps its own timestamp, so the two checks can be used side by
     * side.
     */
    public static boolean isDoubleClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastDoubleClickTime < CLICK_INTERVAL;
        lastDoubleClickTime = now;
        return fast;
    }

    /**
     * True when the last call was less than a second ago.
     */
    public static boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastFastDoubleClickTime < CLICK_INTERVAL;
        lastFastDoubleClickTime = now;
        return fast;
    }

    /**
     * Never null: a missing key gives "".
     */
    public static String getStringFromMateData(Context context, String key) {
        // Non-string meta-data values become text through String.valueOf, so an integer 5 is
        // returned as "5".
        Object value = AppUtils.getMetaData(context).get(key);
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * A missing or non-numeric value gives 0.
     */
    public static int getIntFromMateData(Context context, String key) {
        try {
            // The trim lets " 42 " parse as 42. An empty string or a value such as "3.5" throws
            // NumberFormatException, and the catch turns that into 0.
            return Integer.parseInt(getStringFromMateData(context, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The device id: ANDROID_ID, else a random id; kept under SOLSAVIO_DEVICE_ID so it stays the
     * same for this install.
     */
    public static String getDeviceParams() {
        // The saved id is checked first, so ANDROID_ID is read only while nothing has been stored
        // yet.
        String deviceId = SPUtil.getString(Constants.SOLSAVIO_DEVICE_ID);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(GrSDK.getInstance().getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(deviceId)) {
                // A UUID has 36 characters; removing its four hyphens leaves 32 hex characters.
                deviceId = UUID.randomUUID().toString().replace("-", "");
            }
            // Saving the chosen id, whichever source gave it, keeps the value the same on later
            // calls and later starts.
            SPUtil.share(Constants.SOLSAVIO_DEVICE_ID, deviceId);
        }
        return deviceId;
    }

    /**
     * The OAID that an OAID plugin stored under SOLSAVIO_OAID as "&lt;oaid&gt;_solsavio_&lt;suffix&gt;",
     * or "" when there is none (or the stored value says none).
     */
    public static String getMSADeviceParams() {
        String value = SPUtil.getString(Constants.SOLSAVIO_OAID);
        // Any of the three cases gives "": nothing saved, the saved "no OAID" value, or no
        // separator in the text.
        if (TextUtils.isEmpty(value) || value.equals(Constants.SOLSAVIO_OAID_NULL) || !value.contains("_solsavio_")) {
            return "";
        }
        // Keeps only the text before the first separator, so "abc_solsavio_1" gives "abc".
        return value.split("_solsavio_")[0];
    }

    /**
     * One match among the build fields is enough to return true; a real device whose product name
     * contains "sdk" also returns true.
     */
    public static boolean isRunOnEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk");
    }

    public static String getKernelVersion() {
        // os.version can be null, so the result is never null.
        String version = System.getProperty("os.version");
        return version == null ? "" : version;
    }

    /**
     * Reads the kernel's boot id once per process and keeps it under SOLSAVIO_BOOT_ID.
     */
    public static void bootId() {
        // An unreadable file gives "", and that "" is stored too, replacing any earlier saved boot
        // id.
        bootId = readFirstLine("/proc/sys/kernel/random/boot_id");
        SPUtil.share(Constants.SOLSAVIO_BOOT_ID, bootId);
    }

    public static String getBootId() {
        // If bootId() has not run in this process, the value saved by an earlier run is used,
        // which may come from an earlier boot.
        if (TextUtils.isEmpty(bootId)) {
            bootId = SPUtil.getString(Constants.SOLSAVIO_BOOT_ID);
        }
        return bootId == null ? "" : bootId;
    }

    private static String readFirstLine(String path) {
        // Try-with-resources closes the reader on every path. Only the first line is read and
        // trimmed; an empty file gives "" and so does any IOException.
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Fills the device fields (PhoneModel) that the requests send.
     */
    public static void setGrPhoneModel(Activity activity) {
        // All values go into static PhoneModel fields, so a later call overwrites the profile from
        // the previous one.
        PhoneModel.network = NetWorkUtil.getNetworkStateName();
        PhoneModel.screen_resolution = ScreenUtils.getScreenResolution(activity);
        PhoneModel.system = Build.VERSION.RELEASE;
        PhoneModel.processor_model = PhoneUtil.getCpuName(activity);
        PhoneModel.baseband = PhoneUtil.getBaseband_Ver();
        PhoneModel.device_model = Build.MODEL;
        PhoneModel.device_brand = Build.BRAND;
        PhoneModel.app_version = AppUtils.getSolsavioGameVersion(activity);
        // This can create and save the device id if none has been stored yet.
        PhoneModel.device_id = getDeviceParams();
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        // totalMem and availMem are in bytes, so dividing by 1024 gives KB; for example,
        // 4294967296 bytes becomes "4194304".
        PhoneModel.memory = String.valueOf(memoryInfo.totalMem / 1024);
        PhoneModel.remain_memory = String.valueOf(memoryInfo.availMem / 1024);
        PhoneModel.cpu_count = String.valueOf(Runtime.getRuntime().availableProcessors());
        // The file's text as written, or "" when the file cannot be read.
        PhoneModel.cpu_max_frequency = readFirstLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
        // Measures the data partition; total and free space are given in KB, like the memory
        // values.
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        PhoneModel.disk_size = String.valueOf(stat.getTotalBytes() / 1024);
        PhoneModel.remain_disk_size = String.valueOf(stat.getAvailableBytes() / 1024);
        // True when an su binary exists in either of the two system paths.
        PhoneModel.isRoot = new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
    }

    /**
     * The float ball's position from the developer config SOLSAVIO_FLOAT_POSITION ("x|y"); an empty
     * array when it is not set.
     */
    public static int[] getFloatPosition(Activity activity) {
        // SDK params can still be null before the config has loaded, and this check returns the
        // empty array in that case instead of failing.
        String position = GrSDK.getInstance().getSDKParams() == null ? null
                : GrSDK.getInstance().getSDKParams().getString(Constants.SOLSAVIO_FLOAT_POSITION);
        if (TextUtils.isEmpty(position) || !position.contains("|")) {
            return new int[0];
        }
        // "120|300" gives [120, 300]. Both parts must be integers; if one is not, parseInt throws
        // and the exception reaches the caller.
        String[] xy = position.split("\\|");
        return new int[]{Integer.parseInt(xy[0].trim()), Integer.parseInt(xy[1].trim())};
    }

    /**
     * 中文姓名：只含汉字。
     */
    public static boolean checkNameChese(String name) {
        // Every character must fall in U+4E00–U+9FA5. "+" rejects the empty string, and any space
        // or other character fails the match.
        return name != null && name.matches("[\\u4e00-\\u9fa5]+");
    }

    /**
     * True only while this EditText is the view the input method is serving; it is false when the
     * manager cannot be obtained.
     */
    public static boolean checkInputMethodVisible(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm != null && imm.isActive(editText);
    }

    public static void hideSoftInputForDialogFragment(EditText editText, Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the EditText's window token, so it hides the keyboard for the window that holds
            // the field; flag 0 means no extra hide conditions.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
