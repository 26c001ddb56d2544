/*
 * Static helpers built on the package manager, asset property files and intents. They read SDK
 * parameters and domain settings from config assets, read app meta-data, version and label,
 * compare dotted version strings, check for installed packages, start installs or web pages, and
 * end the process. Each method stands alone and no state is kept between calls.
 */
package com.solsavio.sdk.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.solsavio.sdk.bean.GrSDKDomain;
import com.solsavio.sdk.bean.GrSDKParams;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.provider.GrFileProvider;
import com.solsavio.walle.ChannelUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 应用程序工具类：用于获取应用版本号、应用程序名称等信息
 */
@SuppressLint("WrongConstant")
public class AppUtils {

    /**
     * Loads the developer properties asset through GRSDKUtil and wraps whatever map it returns in
     * GrSDKParams.
     */
    public static GrSDKParams getSDKParams(Context context) {
        Map<String, String> mapConfig = GRSDKUtil.getAssetPropConfig(context, "solsavio_developer_config.properties");
        GrSDKParams grSDKParams = new GrSDKParams(mapConfig);
        return grSDKParams;
    }

    public static GrSDKDomain getSDKDomain(Context context) {
        Map<String, String> mapConfig = GRSDKUtil.getAssetPropConfig(context, "solsavio_domain_config.properties");
        // A missing file is only logged; the null map is still passed on to GrSDKDomain.
        if (mapConfig == null) {
            LogUtil.e("get Asset Prop Config error.", "缺少asset目录配置文件，请添加asset目录配置文件。", 0);
        }
        GrSDKDomain grSDKDomain = new GrSDKDomain(mapConfig);
        return grSDKDomain;
    }

    /**
     * The channel id is split on "-". Fields 4–7 override the four domains and field 14 overrides
     * SOLSAVIO_BACKUP_TIME. Missing fields keep the asset values. Example: "a-b-c-d-e" has 5 parts,
     * so only DOMAINS_ASDK is replaced, with "e".
     */
    public static GrSDKDomain getSDKChannelDomain(Context context) {
        // The channel id is split directly, so getChannelId must return a non-null string; fields
        // 0 to 3 and 8 to 13 are not read.
        GrSDKDomain grSDKDomain = getSDKDomain(context);
        String channelId = ChannelUtil.getChannelId(context);
        String[] domains = channelId.split("-");
        grSDKDomain.put("DOMAINS_ASDK", (domains.length > 4 ? StringUtil.toDoubleSlash(domains[4].trim()) : grSDKDomain.getString("DOMAINS_ASDK")));
        grSDKDomain.put("DOMAINS_ASDK_BACKUP", (domains.length > 5 ? StringUtil.toDoubleSlash(domains[5].trim()) : grSDKDomain.getString("DOMAINS_ASDK_BACKUP")));
        grSDKDomain.put("DOMAIN_MSDK", (domains.length > 6 ? StringUtil.toDoubleSlash(domains[6].trim()) : grSDKDomain.getString("DOMAIN_MSDK")));
        grSDKDomain.put("DOMAIN_MSDK_BACKUP", (domains.length > 7 ? StringUtil.toDoubleSlash(domains[7].trim()) : grSDKDomain.getString("DOMAIN_MSDK_BACKUP")));
        grSDKDomain.put("SOLSAVIO_BACKUP_TIME", (domains.length > 14 ? domains[14].trim() : grSDKDomain.getString("SOLSAVIO_BACKUP_TIME")));
        return grSDKDomain;
    }

    /**
     * Returns an empty Bundle rather than null when the lookup fails or the app has no meta-data,
     * so callers can read keys without a null check.
     */
    public static Bundle getMetaData(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                return appInfo.metaData;
            }
        } catch (Exception pe) {
            pe.printStackTrace();
        }

        return new Bundle();
    }

    /**
     * 获取当前应用的版本名
     *
     * @return 版本名
     */
    public static String getVersion(Context context) {
        PackageManager pm = context.getPackageManager();
        // This initial literal is returned unchanged when the package lookup fails.
        String version = "$Revision: df3d962eabe7 $";
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException ne) {
            LogUtil.e("Can not find this application, really strange." + ne.toString());
        }
        return version;
    }

    /**
     * 获取应用程序名称
     */
    public static String getApplicationName(Context context) {
        String applicationName;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            // If anything fails here, including a label that is not a String when cast, the
            // exception is caught and an empty name is returned.
            applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (Exception e) {
            e.printStackTrace();
            applicationName = "";
        }
        return applicationName;
    }

    /**
     * 判断qq是否可用
     *
     * @param context context
     * @return true 可用
     */
    public static boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        // Scans every installed package for either of two fixed package names, compared
        // case-insensitively, and stops at the first match.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equalsIgnoreCase("com.tencent.qqlite") || pn.equalsIgnoreCase("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 安装app
     */
    public static void install(File file, Context context) {
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the install screen start even when the context is not an activity.
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LogUtil.e("版本大于 N ，开始使用 fileProvider 进行安装" + context.getPackageName() + ".fileprovider");
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = GrFileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            LogUtil.e("正常进行安装");
            installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(installIntent);
    }

    public static String getSolsavioGameVersion(Context context) {
        String solsavioGameVersion = Util.getStringFromMateData(context, "SOLSAVIO_GAME_VERSION");
        // An empty value and the literal text "null" both fall back to 1.0.0.
        if (solsavioGameVersion.equals("") || solsavioGameVersion.equals("null")) {
            solsavioGameVersion = "1.0.0";
        }
        return solsavioGameVersion;
    }

    /**
     * 服务器版本号是否比 游戏版本号要大
     *
     * @param context       上下文
     * @param targetVersion 目标版本
     * @return 目标版本更高时为 true
     */
    public static boolean isTargetVersionHigher(Context context, String targetVersion) {
        try {
            String packageName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            String currentVersion = packageInfo.versionName;
            Log.i("GAO_RE", "targetVersion : " + targetVersion);
            Log.i("GAO_RE", "currentVersion : " + currentVersion);

            // 比较版本号
            if (compareVersion(targetVersion, currentVersion) > 0) {
                return true;
            } else {
                return false;
            }
        } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Compares dot-separated parts as integers from the left, with i and j always moving together.
     * When one string runs out first, the longer one counts as higher: 1.0 against 1.0.0 returns
     * -1, and 1.0.0 against 1.0 returns 1.
     */
    private static int compareVersion(String version1, String version2) {
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");
        for (int i = 0, j = 0; i < parts1.length || j < parts2.length; i++, j++) {
            if (i >= parts1.length) {
                return j < parts2.length ? -1 : 0;
            }
            if (j >= parts2.length) {
                return 1;
            }
            int number1 = Integer.parseInt(parts1[i]);
            int number2 = Integer.parseInt(parts2[j]);
            if (number1 > number2) {
                return 1;
            } else if (number1 < number2) {
                return -1;
            }
        }
        return 0;
    }

    /**
     * 退出应用程序
     */
    public static void exitApp(Activity context) {
        // finish() is followed by System.exit(0), which ends the whole process, so code after this
        // call does not run.
        context.finish();
        System.exit(0);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                pName.add(pinfo.get(i).packageName);
            }
        }
        // Collects every installed package name and tests for an exact, case-sensitive match.
        return pName.contains(packageName);
    }

    public static boolean isAlipayInstalled(Context context) {
        Intent alipayIntent = new Intent();
        alipayIntent.setAction(Intent.ACTION_VIEW);
        alipayIntent.setData(Uri.parse("alipays://"));
        // Asks which activities can view a URI with this fixed scheme; any handler at all counts
        // as installed.
        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(alipayIntent, 0);
        if (resInfo.size() > 0) {
            // 支付宝app已安装
            return true;
        } else {
            // 支付宝app未安装
            return false;
        }
    }

    public static boolean contain(Object[] src, Object obj) {
        if (src == null || src.length == 0) {
            return false;
        }
        for (Object i : src) {
            // Uses equals on each element, so a null element reached before a match throws
            // NullPointerException; a null or empty array returns false.
            if (i.equals(obj)) {
                return true;
            }
        }
        return false;
    }

    public static void startOutSideWeb(String outSideLoginUrl) {
        Context context = GrSDK.getInstance().getApplication();
        Intent outSideLoginIntent = new Intent(Intent.ACTION_VIEW);
        // The application context is not an activity, so NEW_TASK is required; CLEAR_TOP and
        // RESET_TASK_IF_NEEDED also act on the task the browser opens in.
        outSideLoginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        outSideLoginIntent.setData(Uri.parse(outSideLoginUrl));
        context.startActivity(outSideLoginIntent);
    }

}
