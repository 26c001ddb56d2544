/*
 * Sets up the carrier one-key login libraries from the game config and forwards their results to
 * the login backend. initSDK reads the game config from BaseApi and stores the flash-auth status
 * in SPUtil. When that status enables it, initSDK configures OneLoginHelper and OnePassHelper with
 * the configured ids and 8000 ms timeouts, and saves the current carrier type. requestToken2 opens
 * the OneLogin authorization flow through that shared helper. loginOneKey sends the token it
 * yields to LoginUtil on the main thread.
 */
package com.gr.sdk.control.onekey;

import com.solsavio.gamesdk.utils.LoginUtil;
import com.solsavio.sdk.BaseApi;
import com.solsavio.sdk.bean.Game;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.utils.HandlerUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.geetest.onelogin.OneLoginHelper;
import com.geetest.onelogin.config.OneLoginThemeConfig;
import com.geetest.onelogin.listener.AbstractOneLoginListener;
import com.geetest.onepassv2.OnePassHelper;

import org.json.JSONObject;

public class OneKeyModel {
    public OneKeyModel() {
    }
    /**
     * Only a flash_auth_status of exactly 1 starts the libraries. Any other value is still stored
     * so later code can read it, while a missing config stores 0.
     */
    public void initSDK() {
        LogUtil.i("OneKeyModel initSDK");
        Game gameConfig = BaseApi.getInstance().getGame();
        if (gameConfig != null) {
            LogUtil.i("OneKeyModel onekey gameConfig : " + gameConfig);
            int flash_auth_status = gameConfig.getFlash_auth_status();
            SPUtil.share("gr_flash_auth_status", flash_auth_status);
            String flash_auth_id = gameConfig.getFlash_auth_id();
            String flash_pass_id = gameConfig.getFlash_pass_id();
            if (flash_auth_status == 1) {
                OneLoginHelper.with()
                        .setLogEnable(true)
                        .init(GrSDK.getInstance().getApplication(), flash_auth_id)
                        .setRequestTimeout(8000, 8000)
                        .register(flash_auth_id);
                LogUtil.i("OneKeyModel onekey flash_auth_id : " + flash_auth_id);
                // The pass helper gets its own id (flash_pass_id) but the same 8000 ms timeout as
                // the login helper.
                OnePassHelper.with().init(GrSDK.getInstance().getApplication(),flash_pass_id,8000);


                //一键登录第一次初始化用在这里获取运营商类型
                try {
                    // optInt gives 0 when the info has no "operatorType". Any exception here, such
                    // as from a null network info, is caught so initialisation still finishes,
                    // just without a stored carrier type.
                    JSONObject currentNetworkInfo = OneLoginHelper.with().getCurrentNetworkInfo(GrSDK.getInstance().getApplication());
                    LogUtil.i("OneKeyModel currentNetworkInfo : " + currentNetworkInfo);
                    int operatorType = currentNetworkInfo.optInt("operatorType");
                    SPUtil.share("gr_flash_auth_operator_Type", operatorType);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        } else {
            // With no config the stored flag reads as disabled, the same as a status other than 1.
            SPUtil.share("gr_flash_auth_status", 0);
            LogUtil.i("OneKeyModel onekey gameConfig error : " + gameConfig);
        }

    }

    public void requestToken2(OneLoginThemeConfig config, AbstractOneLoginListener listener) {
        LogUtil.i("OneKeyModel requestToken");
        OneLoginHelper.with().requestToken(config, listener);
    }

    public void loginOneKey(boolean fastAuth,String processId,String token, String authCode, HttpCallBack callBack) {
        // Hiding the loading indicator and starting the request run together on the main thread,
        // so the indicator is gone before the request is made.
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // 隐藏授权页loading
                OneLoginHelper.with().stopLoading();
                LoginUtil.loginOneKey(fastAuth,processId,token,authCode, callBack);
            }
        });
    }
}
