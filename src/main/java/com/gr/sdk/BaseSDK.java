package com.gr.sdk;

import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrSDKParams;
import com.solsavio.sdk.bean.GrTokenBean;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.pluginInterface.GRAddNewCallBack;

import org.json.JSONObject;

/**
 * Template of a channel SDK. The user and pay plugins (UserPluginSDK, PayPluginSDK) start it with
 * initSDK and hand each game call to the hook of the same name; a token that GrSDK receives after
 * a login reaches getTokenSuccess.
 */
public abstract class BaseSDK {

    public enum SDKState {
        StateInited,
        StateLogined
    }

    protected SDKState state;

    public void initSDK(GrSDKParams params) {
        GrSDK.getInstance().setTokenCallBack(new GRAddNewCallBack.GetTokenData() {
            @Override
            public void onGetTokenData(String data) {
                getTokenSuccess(data);
            }

            @Override
            public void onGetTokenFail(String data) {
            }
        });
        getParams(params);
        init();
    }

    protected abstract void getParams(GrSDKParams params);

    protected abstract void init();

    protected abstract void login();

    protected abstract void logout();

    protected abstract void pay(GrPayParams payParams);

    protected abstract void exit();

    protected abstract void submitExtraData(GrUserExtraData userExtraData);

    protected abstract void submitMediaData(String paymentTypeName, JSONObject jsonObject);

    protected abstract void getTokenSuccess(String result);

    public abstract void loginAuthResult(GrTokenBean tokenBean);
}
