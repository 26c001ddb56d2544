/*
 * Serves as a POST callback that parses the body into the type derived from target through
 * JsonUtility and ReflectionUtils, then hands the object to onResponse. With a null target,
 * onResponse receives null rather than the raw string. Request errors and parse errors go to
 * onFailure with the exception message; nothing is sent when the body or callback is null.
 */
package com.solsavio.sdk.imp;

import com.solsavio.httpUtils.common.Callback;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.net.json.JsonUtility;
import com.solsavio.sdk.net.reflection.ReflectionUtils;
import com.solsavio.sdk.utils.LogUtil;

import java.lang.reflect.Type;

/**
 * postHttp 回调，把结果解析为 target 类型
 */
class XUtilsManagerTypedCallback implements Callback.CommonCallback<String> {

    final HttpCallBack httpCallBack;
    final int what;
    final Type target;
    final XUtilsManager owner;

    XUtilsManagerTypedCallback(XUtilsManager xUtilsManager, HttpCallBack httpCallBack, int what, Type target) {
        this.owner = xUtilsManager;
        this.httpCallBack = httpCallBack;
        this.what = what;
        this.target = target;
    }

    @Override
    public void onSuccess(String result) {
        // Parse errors are logged and reported through onFailure. Exceptions from onResponse are
        // only logged.
        boolean parsed = false;
        try {
            if (result != null && httpCallBack != null) {
                LogUtil.d("postHttp:" + "what:" + what
                        + "--result:" + result);
                Object obj = null;
                if (target != null) {
                    obj = JsonUtility.createStrongObjectFromJSON(
                            ReflectionUtils.discoverType(target),
                            result);
                }
                // Set after parsing and before onResponse, so the catch below can tell a parse
                // error (flag false) from an error thrown by the caller's handler (flag true).
                parsed = true;
                httpCallBack.onResponse(what, obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d("postHttp:" + "what:" + what + "onError1:"
                    + e.toString());
            if (httpCallBack != null && !parsed) {
                httpCallBack.onFailure(what, e.getMessage());
            }
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        if (httpCallBack != null) {
            LogUtil.d("postHttp:" + "what:" + what + "onError:" + ex.getMessage());
            // ex.getMessage() may be null, and it is passed on unchanged.
            httpCallBack.onFailure(what, ex.getMessage());
        }
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}
