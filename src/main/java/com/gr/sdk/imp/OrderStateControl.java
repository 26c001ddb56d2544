/*
 * Checks one order's payment state with the server and acts on the answer, as a runnable
 * configured through params before run. run stamps the locally stored order with a time if it has
 * none, then stops when the user is logged out or the order is already in state 2. Otherwise it
 * queries PayService. When delayedTime is 0, the callback reports a final result through
 * GrSDK.onResult (10 for success, 11 for failure). For a delayed check, it uploads the payment on
 * success, and on failure hands the order back to delayedOrder until three minutes have passed
 * since the order's stored time.
 */
package com.gr.sdk.imp;

import android.text.TextUtils;

import com.solsavio.sdk.UserApi;
import com.solsavio.sdk.bean.GrUserPayParams;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.PayService;
import com.solsavio.sdk.utils.LogUtil;
import com.gr.sdk.control.SolsavioSDK;
import com.gr.sdk.control.SDKControl;
import com.gr.sdk.interfaces.OrderStateRunnable;

import org.json.JSONObject;

public class OrderStateControl implements OrderStateRunnable {
    private String orderid;
    private long delayedTime;
    /**
     * Window for delayed checks: 1000*60*3 = 180000 ms, compared against the order's stored time.
     */
    private final long orderTimes = 1000 * 60 * 3;

    /**
     * When set, a failed delayed check also calls checkVirtualPayReport.
     */
    private boolean isDoReUploadPay = false;

    /**
     * Must be called before run, which reads all three fields; it returns this so the call can be
     * chained, e.g. params(id, 0, false) for the immediate check.
     */
    @Override
    public OrderStateRunnable params(String orderid, long delayedTime, boolean isDoReUploadPay) {
        this.orderid = orderid;
        this.delayedTime = delayedTime;
        this.isDoReUploadPay = isDoReUploadPay;
        return this;
    }

    @Override
    public void run() {
        LogUtil.i("do run d t : " + (System.currentTimeMillis() / 1000));
        GrUserPayParams params = SDKControl.getInstance().findByOrderId(orderid);
        if (params != null) {
            // A zero time means the order has no stamp yet; this stamp starts the three-minute
            // window used in the failure branch. It is taken before the login check, so it is set
            // even when the run stops there.
            if (params.getTime() == 0) {
                SDKControl.getInstance().updateOrderTime(orderid, System.currentTimeMillis());
            }
        }
        if (!UserApi.getInstance().isLogin()) {
            LogUtil.i("do order state logout success : " + orderid);
            return;
        }
        if (params != null) {
            // State 2 is what the failure branch sets once the window has passed, so later runs
            // for that order stop here without another query.
            if (params.getState() == 2) {
                //延迟支付失败：，停止
                return;
            }
        }
        LogUtil.i("do delayedTime : " + delayedTime);
        LogUtil.i("do orderid : " + orderid);
        PayService.getInstance().getOrderPayState(orderid, new HttpCallBack() {
            @Override
            public void onResponse(int statusCode, Object responseBody) {
                try {
                    String content = (String) responseBody;
                    // A body that is empty or not a JSON object falls to the failure result;
                    // getJSONObject throws when data is absent, and the catch also turns that into
                    // failure.
                    if (!TextUtils.isEmpty(content) && content.startsWith("{")) {
                        JSONObject res = new JSONObject(content);
                        int code = res.optInt("code");
                        JSONObject data = res.getJSONObject("data");
                        int state = data.optInt("succ");
                        String msg = res.optString("msg");
                        // This local orderid comes from the server and shadows the field; the
                        // lookups and updates below use it, while delayedOrder receives the field
                        // through OrderStateControl.this.
                        String orderid = data.optString("orderid");
                        String sync_date = data.optString("sync_date");
                        LogUtil.i("code : " + code + "--succ : " + state);
                        if (code == 0) {
                            final GrUserPayParams payParams = SDKControl.getInstance().findByOrderId(orderid);
                            LogUtil.i(code + "--state : " + state);
                            LogUtil.i("orderid : " + OrderStateControl.this.orderid + "--orderId s : " + orderid);
                            if (state == 1) {
                                // A nonzero delay marks a follow-up check, so success uploads the
                                // payment with the server's sync_date instead of calling onResult
                                // again.
                                if (delayedTime != 0) {
                                    if (payParams != null) {
                                        SolsavioSDK.getInstance().uploadPay(payParams.getPayParams(), sync_date);
                                    }
                                } else {
                                    // delayedTime 0 is the first check: success is reported, then
                                    // the order goes to delayedOrder with the current time in
                                    // seconds.
                                    GrSDK.getInstance().onResult(10, "pay success");
                                    SolsavioSDK.getInstance().delayedOrder(OrderStateControl.this.orderid, System.currentTimeMillis() / 1000);
                                }
                                LogUtil.i("req " + orderid + " pay success : " + true);
                            } else {
                                if (delayedTime == 0) {
                                    GrSDK.getInstance().onResult(11, "pay failed. error:");
                                    SolsavioSDK.getInstance().delayedOrder(OrderStateControl.this.orderid, System.currentTimeMillis() / 1000);
                                }else {
                                    if (payParams != null) {
                                        // Example: with a stored time T, a failure seen at
                                        // T+120000 ms hands the order back to delayedOrder, while
                                        // one at T+181000 ms marks it state 2 and stops later
                                        // runs.
                                        long timer = payParams.getTime();
                                        //延迟支付失败，去走续单 并上传支付信息
                                        if ((System.currentTimeMillis() - timer) > orderTimes) {
                                            SDKControl.getInstance().updateOrderState(orderid, 2);
                                        } else {
                                            SolsavioSDK.getInstance().delayedOrder(OrderStateControl.this.orderid, System.currentTimeMillis() / 1000);
                                        }
                                        // The failed payment event is sent on every delayed
                                        // failure that finds the order, whichever branch above
                                        // ran.
                                        SDKControl.getInstance().payEvent(orderid, payParams.getPayParams().getPaid_amount(), false, "");
                                    }
                                    if (isDoReUploadPay) {
                                        int sdkType = GrSDK.getInstance().getSDKParams().getInt("SOLSAVIO_INIT_SDK_TYPE");
                                        SDKControl.getInstance().checkVirtualPayReport(sdkType, 0);
                                    }
                                }
                                LogUtil.i("req " + orderid + " pay success : " + false);
                            }
                        } else {
                            // A nonzero server code reports failure even for delayed checks,
                            // unlike a zero code with succ 0.
                            GrSDK.getInstance().onResult(11, "pay failed. error:");
                        }
                    } else {
                        GrSDK.getInstance().onResult(11, "pay failed. error:");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    GrSDK.getInstance().onResult(11, "pay failed. error:");
                }
            }

            // A request failure always reports code 11 and takes no retry path from here.
            @Override
            public void onFailure(int statusCode, String error) {
                GrSDK.getInstance().onResult(11, "pay failed. error:");
            }
        });
    }
}
