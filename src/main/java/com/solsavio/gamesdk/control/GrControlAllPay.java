/*
 * Starts an Alipay payment for a given order string by handing it, the stored WeakHandler and the
 * context to GrMobileSecurePayer. A lock shared by every instance makes sure only one call to pay
 * runs at a time, and any exception is reported through a toast.
 */
package com.solsavio.gamesdk.control;

import android.app.Activity;
import android.content.Context;

import com.solsavio.gamesdk.alipay.GrMobileSecurePayer;
import com.solsavio.gamesdk.base.GRR;
import com.solsavio.sdk.base.WeakHandler;
import com.solsavio.sdk.utils.ToastUtils;

public class GrControlAllPay {

    private WeakHandler handler;
    private Context context;
    /**
     * Static, so the lock is shared by all GrControlAllPay instances and not just this one.
     */
    private static final Object object = new Object();

    public GrControlAllPay(Context context, WeakHandler handler) {
        super();
        this.context = context;
        this.handler = handler;
    }

    public void alipay(String order) {
        synchronized (object) {
            try {
                // The context must be an Activity: any other Context throws ClassCastException
                // here, which the catch below turns into the remote-call-failed toast.
                new GrMobileSecurePayer().pay(order, handler, -973,
                        (Activity) context);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.toastShow(GRR.string.solsavio_remote_call_failed);
            }
        }
    }

}
