/*
 * Wraps one private SharedPreferences file for primitives, JSON strings and a login result. Every
 * method fetches the preferences through GrSDK's application, so that must be available before any
 * call. Writes use commit, which blocks the calling thread until the disk write finishes and
 * ignores its boolean result. setLoginReturn and getLoginReturn share a fixed set of keys to
 * round-trip a LoginReturn. saveJson and getJson pair a string key with a target type.
 */
package com.solsavio.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.solsavio.sdk.bean.LoginReturn;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.net.json.JsonUtility;
import com.solsavio.sdk.net.reflection.ReflectionUtils;

import java.lang.reflect.Type;

public class SPUtil {
    /**
     * Single file name shared by every method, so keys from all callers live in one namespace and
     * must not collide.
     */
    private static final String GAORESDK_XML = "gaoresdk.xml";

    public static void saveJson(String key, String json_response) {
        SharedPreferences preferences = GrSDK.getInstance().getApplication().getSharedPreferences(GAORESDK_XML, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, json_response);
        editor.commit();
    }

    /**
     * An absent key is parsed as "{}" instead of short-circuiting to null. Any exception from type
     * discovery or parsing is logged and turned into a null result.
     */
    public static Object getJson(String key, Type type) {
        SharedPreferences preferences = GrSDK.getInstance().getApplication().getSharedPreferences(GAORESDK_XML, Context.MODE_PRIVATE);
        String response = preferences.getString(key, "{}");
        try {
            return JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(type), response);
        } catch (Exception e) {
            LogUtil.i("SPUtil getJson " + e.toString());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writing a different type under an existing key replaces it. Reading it back with the wrong
     * getter makes SharedPreferences throw ClassCastException.
     */
    public static void share(String key, int value) {
        SharedPreferences preferences = GrSDK.getInstance().getApplication().getSharedPreferences(GAORESDK_XML, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void share(String key, long value) {
        SharedPreferences preferences = GrSDK.getInstance().getApplication().getSharedPreferences(GAORESDK_XML, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static void share(String key, String value) {
        SharedPreferences preferences = GrSDK.getInstance().getApplication().getSharedPreferences(GAORESDK_XML, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getString(String key, String defaultValue) {
        SharedPreferences preferences = GrSDK.getInstance().getApplication().getSharedPreferences(GAORESDK_XML, Context.MODE_PRIVATE);
        return preferences.getString(key, defaultValue);
    }

    /**
     * Missing keys read as "", never null, unless the two-argument form is given null.
     */
    public static String getString(String key) {
        return getString(key, "");
    }

    public static int getInt(String key, int defaultValue) {
        SharedPreferences preferences = GrSDK.getInstance().getApplication().getSharedPreferences(GAORESDK_XML, Context.MODE_PRIVATE);
        return preferences.getInt(key, defaultValue);
    }

    /**
     * Missing keys read as 0, indistinguishable from a stored 0.
     */
    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static long getLong(String key, long defaultValue) {
        SharedPreferences preferences = GrSDK.getInstance().getApplication().getSharedPreferences(GAORESDK_XML, Context.MODE_PRIVATE);
        return preferences.getLong(key, defaultValue);
    }

    public static long getLong(String key) {
        return getLong(key, 0);
    }

    public static void share(String key, boolean value) {
        SharedPreferences preferences = GrSDK.getInstance().getApplication().getSharedPreferences(GAORESDK_XML, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Returns a Boolean boxed from the primitive getBoolean, so the result is never null.
     */
    public static Boolean getBoolValue(String key, boolean defaultValue) {
        SharedPreferences preferences = GrSDK.getInstance().getApplication().getSharedPreferences(GAORESDK_XML, Context.MODE_PRIVATE);
        return preferences.getBoolean(key, defaultValue);
    }

    public static Boolean getBoolValue(String key) {
        return getBoolValue(key, false);
    }

    /**
     * Passing null clears all the string keys, because putString with null acts as remove, and
     * stores 0 for both int keys. The icp keys are written here but never read back by
     * getLoginReturn.
     */
    public static void setLoginReturn(LoginReturn login) {
        SharedPreferences preferences = GrSDK.getInstance().getApplication().getSharedPreferences(GAORESDK_XML, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("SOLSAVIO_LOGIN_RETURN_SESSIONID", login == null ? null : login.getSessionid());
        editor.putString("SOLSAVIO_LOGIN_RETURN_UNAME", login == null ? null : login.getUname());
        editor.putInt("SOLSAVIO_LOGIN_RETURN_UID_INT", login == null ? 0 : login.getUid());
        editor.putString("SOLSAVIO_LOGIN_RETURN_FCM", login == null ? null : login.getFcm());
        editor.putString("SOLSAVIO_LOGIN_RETURN_BINDPHONE", login == null ? null : login.getBindPhone());
        editor.putString("SOLSAVIO_LOGIN_RETURN_USERPHONE", login == null ? null : login.getPhone_number());
        editor.putInt("SOLSAVIO_LOGIN_RETURN_HIDEWINDOW", login == null ? 0 : login.getHidewindow());
        editor.putString("SOLSAVIO_LOGIN_RETURN_RED_PACKET_URL", login == null ? null : login.getRed_packet_url());
        editor.putString("SOLSAVIO_LOGIN_RETURN_H5_SDK_URL", login == null ? null : login.getH5_sdk_url());
        editor.putString("solsavio_kf_icp", login == null ? null : login.getIcp());
        editor.putString("solsavio_kf_icp_url", login == null ? null : login.getIcp_url());
        editor.commit();
    }

    /**
     * Returns null when no session id is stored, including right after setLoginReturn(null).
     * Otherwise the other fields default to null or 0 when absent.
     */
    public static LoginReturn getLoginReturn() {
        SharedPreferences preferences = GrSDK.getInstance().getApplication().getSharedPreferences(GAORESDK_XML, Context.MODE_PRIVATE);
        LoginReturn login = new LoginReturn();
        login.setSessionid(preferences.getString("SOLSAVIO_LOGIN_RETURN_SESSIONID", null));
        login.setUname(preferences.getString("SOLSAVIO_LOGIN_RETURN_UNAME", null));

        // 文本形式的uid作为数值形式uid的默认值
        int defaultUid = 0;
        try {
            String uidText = preferences.getString("SOLSAVIO_LOGIN_RETURN_UID", "");
            if (!TextUtils.isEmpty(uidText)) {
                defaultUid = Integer.parseInt(uidText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getInt throws ClassCastException if the key holds a non-int value. That is caught,
        // leaving uid at LoginReturn's own default.
        try {
            login.setUid(preferences.getInt("SOLSAVIO_LOGIN_RETURN_UID_INT", defaultUid));
        } catch (Exception e) {
            e.printStackTrace();
        }
        login.setFcm(preferences.getString("SOLSAVIO_LOGIN_RETURN_FCM", null));
        login.setBindPhone(preferences.getString("SOLSAVIO_LOGIN_RETURN_BINDPHONE", null));
        login.setPhone_number(preferences.getString("SOLSAVIO_LOGIN_RETURN_USERPHONE", null));
        login.setHidewindow(preferences.getInt("SOLSAVIO_LOGIN_RETURN_HIDEWINDOW", 0));
        login.setRed_packet_url(preferences.getString("SOLSAVIO_LOGIN_RETURN_RED_PACKET_URL", null));
        login.setH5_sdk_url(preferences.getString("SOLSAVIO_LOGIN_RETURN_H5_SDK_URL", null));
        return login.getSessionid() == null ? null : login;
    }
}
