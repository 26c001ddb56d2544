/*
 * Forwards SDK initialisation and token requests to a plugin from the shared factory with the
 * integer 15, after init has been called. When no plugin is present, initSDK returns false. Each
 * requestToken overload still completes a non-null callback with an empty string, so the caller is
 * not left waiting.
 */
package com.solsavio.sdk.plugin;

import com.solsavio.sdk.common.GrPluginFactory;
import com.solsavio.sdk.interfaces.ApiCallBack;
import com.solsavio.sdk.pluginInterface.GRFastAuth;

public class SolsavioFastAuth {

    private static volatile SolsavioFastAuth instance;

    private GRFastAuth fastAuthPlugin;

    public void init() {
        fastAuthPlugin = (GRFastAuth) GrPluginFactory.getInstance().initPluginWithoutActivity(15);
    }

    private SolsavioFastAuth() {
    }

    public static SolsavioFastAuth getInstance() {
        if (instance == null) {
            synchronized (SolsavioFastAuth.class) {
                if (instance == null) {
                    instance = new SolsavioFastAuth();
                }
            }
        }
        return instance;
    }

    public boolean initSDK() {
        if (fastAuthPlugin == null) {
            return false;
        }
        return fastAuthPlugin.initSDK();
    }

    /**
     * With no plugin the two overloads report different codes: 4 here, and 3 for the overload that
     * takes a token string.
     */
    public void requestToken(boolean parseToken, ApiCallBack<Object> callBack) {
        if (fastAuthPlugin == null) {
            if (null != callBack) {
                callBack.onFinished(4, "");
            }
            return;
        }
        fastAuthPlugin.requestToken(parseToken, callBack);
    }

    public void requestToken(String token, ApiCallBack<Object> callBack) {
        if (fastAuthPlugin == null) {
            if (null != callBack) {
                callBack.onFinished(3, "");
            }
            return;
        }
        fastAuthPlugin.requestToken(token, callBack);
    }

}
