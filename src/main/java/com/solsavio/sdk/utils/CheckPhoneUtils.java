package com.solsavio.sdk.utils;

/**
 * 手机号校验。
 */
public class CheckPhoneUtils {

    /**
     * A mainland mobile number: 11 digits starting with 1 and a digit from 3 to 9.
     */
    public static boolean isPhoneLegal(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
