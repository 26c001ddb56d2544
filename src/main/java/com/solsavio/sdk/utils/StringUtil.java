package com.solsavio.sdk.utils;

import android.app.Activity;
import android.content.Context;

import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.bean.LoginReturn;
import com.solsavio.sdk.bean.GrBaseInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 字符串工具：渠道串里的域名、脱敏显示、登录与下单的extension参数。
 */
public class StringUtil {

    /**
     * A channel string can't carry "/", so a domain in it is written "https:host"; this gives
     * back "https://host". A value that already has "://" is returned as it is.
     */
    public static String toDoubleSlash(String url) {
        if (url == null || url.contains("://") || !url.contains(":")) {
            return url;
        }
        int colon = url.indexOf(':');
        return url.substring(0, colon) + "://" + url.substring(colon + 1).replaceFirst("^/+", "");
    }

    /**
     * Keeps the first {@code front} and the last {@code end} characters and masks the rest with
     * '*': ("110101199001011234", 2, 2) gives "11**************34".
     */
    public static String desensitizeStr(String text, int front, int end) {
        if (text == null || front + end >= text.length()) {
            return text;
        }
        StringBuilder masked = new StringBuilder(text.substring(0, front));
        for (int i = front; i < text.length() - end; i++) {
            masked.append('*');
        }
        return masked.append(text.substring(text.length() - end)).toString();
    }

    /**
     * The extension of the token request (/user/getToken): the logged-in session (uid, uname,
     * sessionid) and the login type, as JSON.
     */
    public static String getSolsaVioLoginParam(Context context, String loginType) {
        JSONObject json = new JSONObject();
        try {
            LoginReturn session = GrBaseInfo.getInstance().getSessionObj();
            if (session != null) {
                json.put("uid", session.getUid());
                json.put("uname", session.getUname());
                json.put("sessionid", session.getSessionid());
            }
            json.put("type", loginType);
        } catch (JSONException e) {
            LogUtil.e("getSolsaVioLoginParam " + e);
        }
        return json.toString();
    }

    /**
     * The extension of the order request (/sdk/pay/create): the pay parameters, with the role
     * data that the game last submitted under "role".
     */
    public static String getThirdPayParam(Activity activity, GrUserExtraData extraData, GrPayParams params) {
        JSONObject json = params.toJsonObject();
        if (extraData != null) {
            try {
                json.put("role", new JSONObject(extraData.toJson()));
            } catch (JSONException e) {
                LogUtil.e("getThirdPayParam " + e);
            }
        }
        return json.toString();
    }
}
