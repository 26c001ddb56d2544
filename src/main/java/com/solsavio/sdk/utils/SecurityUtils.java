package com.solsavio.sdk.utils;

import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * 与H5页面交换的数据的编码：JSON文本的UTF-8字节，以Base64（不换行）传递。
 */
public class SecurityUtils {

    public static String encodeData(JSONObject data) {
        return Base64.encodeToString(data.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * The text that the page encoded, or null when it is not Base64.
     */
    public static String decodeData(String data) {
        try {
            return new String(Base64.decode(data, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            LogUtil.e("decodeData : " + e);
            return null;
        }
    }
}
