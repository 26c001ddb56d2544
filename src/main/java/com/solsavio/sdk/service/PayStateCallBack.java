/*
 * Turns an order-state reply into a success or failure callback by the same rule as the inline
 * callback in PayService.getOrderPayState: a JSON reply succeeds only when ret and state are both
 * 1, and its msg goes to the wrapped callback.
 */
package com.solsavio.sdk.service;

import android.text.TextUtils;

import com.solsavio.sdk.interfaces.HttpCallBack;

import org.json.JSONObject;

class PayStateCallBack implements HttpCallBack {
    final PayService payService;
    final HttpCallBack httpCallBack;

    PayStateCallBack(PayService payService, HttpCallBack httpCallBack) {
        this.payService = payService;
        this.httpCallBack = httpCallBack;
    }

    @Override
    public void onResponse(int what, Object data) {
        String s = (String) data;
        // Non-empty text beginning with "{" is parsed; any other reply fails with an empty
        // message.
        if (!TextUtils.isEmpty(s) && s.startsWith("{")) {
            try {
                JSONObject obj = new JSONObject(s);
                // 仅当 ret 与 state 都为 1 时视为支付成功
                int iRet = obj.optInt("ret");
                int state = obj.optInt("state");
                String msg = obj.optString("msg");
                if (iRet == 1 && state == 1) {
                    httpCallBack.onResponse(what, msg);
                } else {
                    httpCallBack.onFailure(what, msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            httpCallBack.onFailure(what, "");
        }
    }

    @Override
    public void onFailure(int what, String e) {
        httpCallBack.onFailure(what, e);
    }
}
