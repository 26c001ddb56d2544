/*
 * Takes the update check result and starts SDK login for the stored activity, unless the status
 * code is -204, in which case nothing happens.
 */
package com.solsavio.sdk;

import android.app.Activity;

import com.solsavio.sdk.common.GrConnectSDK;
import com.solsavio.sdk.interfaces.ApiCallBack;
import com.solsavio.sdk.utils.LogUtil;

class SdkLoginCallBack implements ApiCallBack<String> {

    final Activity activity;

    SdkLoginCallBack(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished(int statusCode, String data) {
        if (statusCode != -204) {
            LogUtil.i("sdkLogin");
            GrConnectSDK.getInstance().sdkLogin(activity);
        }
    }
}
