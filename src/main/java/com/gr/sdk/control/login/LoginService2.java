/*
 * Presenter contract; requestToken and startOneLogin answer through an ApiCallBack of Object, and
 * reportLoginResult carries the fast-auth flag, process id, token and auth code.
 */
package com.gr.sdk.control.login;

import com.geetest.onelogin.config.OneLoginThemeConfig;
import com.solsavio.sdk.interfaces.ApiCallBack;

/**
 * The one-key login presenter that OneKeySDK drives (OneKeyPresenterImpl).
 */
public interface LoginService2 {

    void initSDK();

    void requestToken(String phone, ApiCallBack<Object> callBack);

    void clearSession();

    void startOneLogin(boolean canCancel, OneLoginThemeConfig config, ApiCallBack<Object> callBack);

    void reportLoginResult(boolean fastAuth, String processId, String token, String authCode);
}
