package com.solsavio.sdk;

/**
 * 皮肤配置。The values are SkinApi's.
 */
public class SkinUtils {

    public static int getSkinType() {
        return SkinApi.getInstance().getSkinType();
    }
}
