package com.solsavio.sdk.imp;

import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.pluginInterface.GRPay;
import com.solsavio.sdk.utils.LogUtil;

/**
 * The pay plugin used when no type-2 plugin could be loaded: nothing can take the payment, so
 * every order ends unpaid (result 11).
 */
public class GrSimpleDefaultPay implements GRPay {

    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }

    @Override
    public void pay(GrPayParams params) {
        LogUtil.i("no pay plugin, order " + params.getOrderID() + " unpaid");
        GrSDK.getInstance().onResult(11, "no pay plugin");
    }
}
