/*
 * Contract for a type-15 quick-authentication plugin. initSDK returns a boolean status, and
 * requestToken delivers its result through an ApiCallBack, keyed by a scope or a reset flag.
 */
package com.solsavio.sdk.pluginInterface;

import com.solsavio.sdk.interfaces.ApiCallBack;

public interface GRFastAuth extends GRPlugin{

    int PLUGIN_TYPE = 15;

    /**
     * 初始化
     * @return
     */
    boolean initSDK();

    void requestToken(String scope, ApiCallBack<Object> callBack);

    void requestToken(boolean resetToken, ApiCallBack<Object> callBack);
}
