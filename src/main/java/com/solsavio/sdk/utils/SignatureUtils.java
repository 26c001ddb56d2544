package com.solsavio.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

/**
 * 应用签名证书的摘要（s_5 / s_1 / s_256），随请求发给服务端校验。
 */
public class SignatureUtils {

    public static String getMD5(Context context) {
        return getSHA(context, "MD5");
    }

    /**
     * @param algorithm "SHA1", "SHA256" (or "MD5")
     * @return the digest of the first signing certificate in lower-case hex, or "" when the
     * package has none
     */
    public static String getSHA(Context context, String algorithm) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            return MD5Util.digest(algorithm, signatures[0].toByteArray());
        } catch (Exception e) {
            LogUtil.e("getSHA " + algorithm + " : " + e);
            return "";
        }
    }
}
