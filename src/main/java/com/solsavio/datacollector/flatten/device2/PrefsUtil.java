/*
 * Wraps one private SharedPreferences file, named by PREFS_NAME, behind static getters and
 * setters, each resolved through the shared AppInfo context on every call. Each put method commits
 * synchronously, so the value is written when it returns. The numbered getters either take an
 * explicit default or supply a fixed one (0, 0L, false or "").
 */
package com.solsavio.datacollector.flatten.device2;

import android.content.Context;
import android.content.SharedPreferences;

import com.solsavio.datacollector.flatten.appinfo.AppInfo;
import com.solsavio.datacollector.flatten.json.JsonParser;
import com.solsavio.datacollector.flatten.logging.DebugLog;
import com.solsavio.datacollector.flatten.reflect.ReflectionUtils2;

import java.lang.reflect.Type;

/**
 * SharedPreferences操作
 */
public class PrefsUtil {


    /**
     * 配置文件
     */
    public static final String PREFS_NAME = "gaoresdk.xml";

    /**
     * putStringCommit and putString do the same thing; both block on commit() and discard its
     * success flag.
     */
    public static void putStringCommit(String key, String value) {
        SharedPreferences.Editor editor = AppInfo.getInstance().getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = AppInfo.getInstance().getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void putInt(String key, int value) {
        SharedPreferences.Editor editor = AppInfo.getInstance().getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putLong(String key, long value) {
        SharedPreferences.Editor editor = AppInfo.getInstance().getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = AppInfo.getInstance().getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }


    /**
     * If the stored value under the key has a different type, SharedPreferences throws
     * ClassCastException, and these getters do not catch it.
     */
    public static String getString3(String key, String defaultValue) {
        return AppInfo.getInstance().getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static int getInt3(String key, int defaultValue) {
        return AppInfo.getInstance().getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    public static long getLong3(String key, long defaultValue) {
        return AppInfo.getInstance().getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(key, defaultValue);
    }

    public static Boolean getBoolean2(String key, boolean defaultValue) {
        return AppInfo.getInstance().getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    /**
     * Returns a boxed Boolean, but the value comes from getBoolean2 with false as the default, so
     * it is never null.
     */
    public static Boolean getBoolean3(String key) {
        return getBoolean2(key, false);
    }

    public static int getInt2(String key) {
        return getInt3(key, 0);
    }

    public static long getLong2(String key) {
        return getLong3(key, 0L);
    }

    public static String getString2(String key) {
        return getString3(key, "");
    }

    /**
     * A missing key reads as "{}", so the parser sees an empty JSON object rather than null. The
     * Type is first converted by ReflectionUtils2.parseTypeInfo, and any conversion or parse
     * exception is logged and returns null.
     */
    public static Object getJson(String key, Type type) {
        String json = AppInfo.getInstance().getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "{}");
        try {
            return JsonParser.fromJson(ReflectionUtils2.parseTypeInfo(type), json);
        } catch (Exception e) {
            DebugLog.info("SPUtil getJson " + e.toString());
            e.printStackTrace();
            return null;
        }
    }

}
