/*
 * Logs the user out when a heartbeat reports a ban while a session exists, and keeps the ban
 * message until the next onLogin shows it as a toast. The heartbeat listener is registered only
 * when the singleton is first built, so init does nothing itself; calling it through getInstance
 * is what starts the watching.
 */
package com.solsavio.sdk.control;

import android.text.TextUtils;

import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.Heartbeat;
import com.solsavio.sdk.common.GrConnectSDK;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.interfaces.ApiCallBack;
import com.solsavio.sdk.task.HeartbeatTask;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.ToastUtils;

public class GrBanManager {

    private GrBanManager() {
        HeartbeatTask.getInstance().addListeners((ApiCallBack<Heartbeat.Data>) (code, data) -> {
            if (data == null || data.getBan() == null) return;
            LogUtil.i("ban = ", data.getBan());
            // A ban seen with no session neither logs out nor stores a message.
            if (data.getBan().isBan() && GrBaseInfo.getInstance().getSessionObj() != null) {
                GrConnectSDK.getInstance().sdkLogout(GrSDK.getInstance().getContext());
                loginTipMsg = data.getBan().getMsg();
            }
        });
    }

    public void init() {

    }

    private String loginTipMsg = "";

    public void onLogin() {
        if (!TextUtils.isEmpty(loginTipMsg)) {
            ToastUtils.toastShow(loginTipMsg);
            // Cleared after showing, so each ban message is shown at most once.
            loginTipMsg = "";
        }
    }

    private static final class InstanceHolder {
        static final GrBanManager instance = new GrBanManager();
    }

    public static GrBanManager getInstance() {
        return InstanceHolder.instance;
    }

}
