/*
 * Declares what a user plugin must answer: login (plain, custom and with a token result), account
 * switching, the account centre, logout, role and media data, agent reports, exit and gift codes.
 * Every method returns nothing.
 */
package com.solsavio.sdk.pluginInterface;

import com.solsavio.sdk.bean.GrAgentReportBean;
import com.solsavio.sdk.bean.GrTokenBean;
import com.solsavio.sdk.bean.GrUserExtraData;

import org.json.JSONObject;

/**
 * User plugin, type 1: a third party's login, account centre and role reporting.
 */
public interface GRUser extends GRPlugin {

    int PLUGIN_TYPE = 1;

    void login();

    void loginCustom(String customData);

    void loginAuthResult(GrTokenBean data);

    void switchLogin();

    void showAccountCenter();

    void logout();

    void submitExtraData(GrUserExtraData data);

    void submitMediaData(String key, JSONObject data);

    void reportAgent(GrAgentReportBean data);

    void exit();

    void postGiftCode(String code);
}
