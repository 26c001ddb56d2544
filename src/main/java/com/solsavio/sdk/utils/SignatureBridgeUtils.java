package com.solsavio.sdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 与H5页面往来消息的签名：signature = HMAC-SHA256(secret, data + nonce + timestamp)，小写十六进制；
 * timestamp 为毫秒。
 */
public class SignatureBridgeUtils {

    /**
     * The secret shared with the game's page; the game sets its own.
     */
    public static String appSecret = "YOUR_BRIDGE_SECRET_PLACEHOLDER";

    /**
     * @return nonce, timestamp and signature for the data
     */
    public static Map<String, String> generateSignature(String data, String key) throws Exception {
        String nonce = UUID.randomUUID().toString().replace("-", "");
        String timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, String> map = new HashMap<>();
        map.put("nonce", nonce);
        map.put("timestamp", timestamp);
        map.put("signature", sign(data, nonce, timestamp, key));
        return map;
    }

    /**
     * True when the signature is the data's and the timestamp is no further than maxAgeMillis
     * from now.
     */
    public static boolean verifySignature(String data, String nonce, String timestamp, String signature,
                                          String key, long maxAgeMillis) throws Exception {
        if (data == null || nonce == null || timestamp == null || signature == null) {
            return false;
        }
        if (Math.abs(System.currentTimeMillis() - Long.parseLong(timestamp)) > maxAgeMillis) {
            LogUtil.i("verifySignature: timestamp out of range " + timestamp);
            return false;
        }
        return MessageDigest.isEqual(sign(data, nonce, timestamp, key).getBytes(StandardCharsets.UTF_8),
                signature.getBytes(StandardCharsets.UTF_8));
    }

    private static String sign(String data, String nonce, String timestamp, String key) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return MD5Util.hex(mac.doFinal((data + nonce + timestamp).getBytes(StandardCharsets.UTF_8)));
    }
}
