/*
 * Builds the report bodies and posts them to GrSDK's msdk domain through XUtilsManager. Each
 * public method fills in its own fields and hands off to report, which adds the type and the base
 * map and sends the auth sign header with the request.
 */
package com.gr.sdk.service;

import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.imp.XUtilsManager;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.BaseService;

import java.util.HashMap;
import java.util.Map;

/**
 * The register, pay and virtual-pay reports of the channel / ad type in SOLSAVIO_INIT_SDK_TYPE. Each
 * reply reaches the callback as a String (a ReportBean as JSON) under the caller's what.
 */
public class EnterService extends BaseService {
    /**
     * volatile so the double-checked getInstance never hands out a half-built instance.
     */
    private static volatile EnterService mInstance = null;

    public static EnterService getInstance() {
        if (mInstance == null) {
            synchronized (EnterService.class) {
                if (mInstance == null) {
                    mInstance = new EnterService();
                }
            }
        }
        return mInstance;
    }

    private EnterService() {

    }

    public void getRegisterReport(int type, String userName, String uid, int what, HttpCallBack httpCallBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_name", userName);
        params.put("uid", uid);
        report(type, "/sdk/report/register", params, what, httpCallBack);
    }

    /**
     * payParams must not be null; its order, product, price and user name are sent along with the
     * uid that is passed separately.
     */
    public void getPayReport(int type, GrPayParams payParams, String uid, int what, HttpCallBack httpCallBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", payParams.getOrderID());
        params.put("product_id", payParams.getProductId());
        params.put("price", payParams.getPrice());
        params.put("user_name", payParams.getUser_name());
        params.put("uid", uid);
        report(type, "/sdk/report/pay", params, what, httpCallBack);
    }

    public void getVirtualReport(int type, int what, HttpCallBack httpCallBack) {
        report(type, "/sdk/report/virtual", new HashMap<String, Object>(), what, httpCallBack);
    }

    /**
     * params is modified in place: channel_sdk_type goes in first, and putAll then overwrites any
     * key the base map shares with it. The what value is passed through untouched so the caller
     * can match the reply.
     */
    private void report(int type, String path, Map<String, Object> params, int what, HttpCallBack httpCallBack) {
        params.put("channel_sdk_type", type);
        params.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(what, GrSDK.getInstance().getDomainMsdk() + path, params, getAuthSignHeader(), httpCallBack);
    }
}
