package com.solsavio.sdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要工具：请求签名所用的MD5。
 */
public class MD5Util {

    /**
     * The MD5 of the UTF-8 text, as 32 lower-case hex digits.
     */
    public static String getMD5String(String text) {
        return digest("MD5", text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The digest of the bytes by the named algorithm, as lower-case hex.
     */
    static String digest(String algorithm, byte[] data) {
        try {
            return hex(MessageDigest.getInstance(algorithm).digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(algorithm, e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }
}
