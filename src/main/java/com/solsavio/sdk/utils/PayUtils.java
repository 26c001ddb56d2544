/*
 * Holds a single pay-parameter set in a static field: each save replaces the last, and a read
 * before any save gives null.
 */
package com.solsavio.sdk.utils;

import com.solsavio.sdk.bean.GrPayParams;

/**
 * 当前这笔支付的参数，供支付页面与H5桥接读取。
 */
public class PayUtils {

    private static GrPayParams payParams;

    public static void savePayParams(GrPayParams params) {
        payParams = params;
    }

    public static GrPayParams getPayParams() {
        return payParams;
    }
}
