package com.solsavio.sdk.imp;

import com.solsavio.sdk.bean.GrAgentReportBean;
import com.solsavio.sdk.bean.GrTokenBean;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.pluginInterface.GRUser;
import com.solsavio.sdk.utils.LogUtil;

import org.json.JSONObject;

/**
 * The user plugin used when no type-1 plugin could be loaded: there is no channel to log in
 * with, so a login ends as failed (result 5) and the other calls do nothing.
 */
public class GrSimpleDefaultUser implements GRUser {

    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }

    @Override
    public void login() {
        LogUtil.i("no user plugin, login fail");
        GrSDK.getInstance().onResult(5, "no user plugin");
    }

    @Override
    public void loginCustom(String customData) {
        login();
    }

    @Override
    public void loginAuthResult(GrTokenBean tokenBean) {
    }

    @Override
    public void switchLogin() {
        login();
    }

    @Override
    public void showAccountCenter() {
    }

    @Override
    public void logout() {
    }

    @Override
    public void submitExtraData(GrUserExtraData extraData) {
    }

    @Override
    public void submitMediaData(String eventName, JSONObject extras) {
    }

    @Override
    public void reportAgent(GrAgentReportBean reportBean) {
    }

    @Override
    public void exit() {
    }

    @Override
    public void postGiftCode(String code) {
    }
}
