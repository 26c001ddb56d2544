/*
 * Adapts the game's user-plugin calls to the instance returned by SolsavioSDK.getInstance().
 * Building the plugin runs BaseSDK.initSDK, which registers the token callback with GrSDK, then
 * reads the SDK params and runs the channel init, so every account call below assumes the
 * constructor has already run. Login, logout, both submit calls and exit are passed on unchanged,
 * and loginAuthResult hands the token bean straight to the SDK.
 */
package com.gr.sdk;

import android.app.Activity;

import com.gr.sdk.control.SolsavioSDK;
import com.solsavio.sdk.bean.GrAgentReportBean;
import com.solsavio.sdk.bean.GrTokenBean;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.pluginInterface.GRUser;
import com.solsavio.sdk.utils.LogUtil;

import org.json.JSONObject;

/**
 * The type-1 user plugin: starts SolsavioSDK when it is loaded and hands it the game's account
 * calls, so that login runs through GrPlatform. The hooks that SolsavioSDK has no counterpart for
 * only log.
 */
public class UserPluginSDK implements GRUser {

    /**
     * The same getInstance() call that PayPluginSDK makes, so both plugins work on whatever
     * instance it returns.
     */
    private final BaseSDK sdk = SolsavioSDK.getInstance();

    /**
     * The activity is not used; the params come from GrSDK, so GrSDK must already hold them when
     * the plugin is built.
     */
    public UserPluginSDK(Activity activity) {
        sdk.initSDK(GrSDK.getInstance().getSDKParams());
    }

    @Override
    public void login() {
        sdk.login();
    }

    @Override
    public void loginCustom(String customData) {
        LogUtil.i("loginCustom customData = " + customData);
    }

    @Override
    public void loginAuthResult(GrTokenBean tokenBean) {
        sdk.loginAuthResult(tokenBean);
    }

    @Override
    public void switchLogin() {
        LogUtil.i("switchLogin");
    }

    @Override
    public void showAccountCenter() {
        LogUtil.i("showAccountCenter");
    }

    @Override
    public void logout() {
        sdk.logout();
    }

    @Override
    public void submitExtraData(GrUserExtraData extraData) {
        sdk.submitExtraData(extraData);
    }

    @Override
    public void submitMediaData(String key, JSONObject data) {
        sdk.submitMediaData(key, data);
    }

    @Override
    public void reportAgent(GrAgentReportBean data) {
        LogUtil.i("reportAgent");
    }

    @Override
    public void exit() {
        sdk.exit();
    }

    @Override
    public void postGiftCode(String code) {
        LogUtil.i("postGiftCode code = " + code);
    }

    /**
     * Answers true for every name, including the hooks here that only write to the log.
     */
    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }
}
