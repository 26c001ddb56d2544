package com.gr.sdk;

import android.app.Activity;

import com.gr.sdk.control.SolsavioSDK;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.pluginInterface.GRPay;

/**
 * The type-2 pay plugin: hands the game's order to SolsavioSDK, which opens GrPlatform's pay page.
 */
public class PayPluginSDK implements GRPay {

    private final BaseSDK sdk = SolsavioSDK.getInstance();

    public PayPluginSDK(Activity activity) {

    }

    @Override
    public void pay(GrPayParams payParams) {
        sdk.pay(payParams);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }
}
