/*
 * Serves as an async POST callback that forwards a non-null body to onResponse with the stored
 * what code. On error it first calls GrSDK.setBackup(1) when built with backup set, then reports
 * the error message through onFailure. Cancel and finish do nothing.
 */
package com.solsavio.sdk.imp;

import com.solsavio.httpUtils.common.Callback;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.utils.LogUtil;

/**
 * 异步POST请求回调，失败时可切换到备用地址
 */
class XUtilsManagerBackupCallback implements Callback.CommonCallback<String> {

    final HttpCallBack httpCallBack;
    final int what;
    final boolean backup;
    final XUtilsManager owner;

    XUtilsManagerBackupCallback(XUtilsManager xUtilsManager, HttpCallBack httpCallBack, int what, boolean backup) {
        this.owner = xUtilsManager;
        this.httpCallBack = httpCallBack;
        this.what = what;
        this.backup = backup;
    }

    @Override
    public void onSuccess(String result) {
        // Nothing is delivered when the body or the callback is null.
        if (result != null && httpCallBack != null) {
            LogUtil.d("postAsynHttp:" + "what:" + what + "--result:" + result);
            httpCallBack.onResponse(what, result);
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        if (backup) {
            GrSDK.getInstance().setBackup(1);
        }
        if (httpCallBack != null) {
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
