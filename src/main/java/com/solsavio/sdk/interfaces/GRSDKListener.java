/*
 * Six callbacks: a generic code-and-message result, typed init, pay and auth results, login data
 * as a plain string, and a logout with no data.
 */
package com.solsavio.sdk.interfaces;

import com.solsavio.sdk.bean.GrInitResult;
import com.solsavio.sdk.bean.GrPayResult;
import com.solsavio.sdk.bean.GrTokenBean;

/**
 * Results that GrSDK hands to its listeners.
 */
public interface GRSDKListener {

    void onResult(int code, String msg);

    void onInitResult(GrInitResult result);

    void onLoginResult(String loginData);

    void onLogout();

    void onPayResult(GrPayResult result);

    void onAuthResult(GrTokenBean tokenBean);
}
