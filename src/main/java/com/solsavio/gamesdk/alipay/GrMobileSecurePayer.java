package com.solsavio.gamesdk.alipay;

import android.app.Activity;
import android.os.Message;

import com.solsavio.sdk.base.WeakHandler;
import com.solsavio.sdk.common.GrCode;

/**
 * Plain stand-in for the hand-off to the Alipay wallet app, which cannot be had here. It answers
 * at once that the payment was not made: the handler gets {@code what} with arg1
 * {@link GrCode#PAY_ZHIFUBAO_FAIL} and the order as obj.
 */
public class GrMobileSecurePayer {

    public void pay(String order, WeakHandler handler, int what, Activity activity) {
        handler.sendMessage(Message.obtain(null, what, GrCode.PAY_ZHIFUBAO_FAIL, 0, order));
    }
}
