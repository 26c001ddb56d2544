package com.gr.sdk.service;

import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.imp.XUtilsManager;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.BaseService;

import java.util.HashMap;
import java.util.Map;

/**
 * The channel SDK's register, pay and virtual-pay reports (SDKControl). Each posts to the
 * statistics address with "do" naming the report and "type" the channel SDK type; the callback
 * gets the raw answer, which SDKControl reads as a ReportBean.
 */
public class EnterService extends BaseService {

    private static final EnterService instance = new EnterService();

    public static EnterService getInstance() {
        return instance;
    }

    private EnterService() {
        super();
    }

    public void getRegisterReport(int type, String userName, String uid, int what, HttpCallBack callBack) {
        Map<String, Object> map = reportMap("register", type);
        map.put("user_name", userName);
        map.put("uid", uid);
        post(what, map, callBack);
    }

    public void getPayReport(int type, GrPayParams payParams, String uid, int what, HttpCallBack callBack) {
        Map<String, Object> map = reportMap("pay", type);
        map.put("order_id", payParams.getOrderID());
        map.put("pay_amount", payParams.getPrice());
        map.put("user_name", payParams.getUser_name());
        map.put("uid", uid);
        post(what, map, callBack);
    }

    public void getVirtualReport(int type, int what, HttpCallBack callBack) {
        post(what, reportMap("virtual", type), callBack);
    }

    private Map<String, Object> reportMap(String action, int type) {
        Map<String, Object> map = new HashMap<>(getSignBaseMap());
        map.putAll(getBaseMap());
        map.put("do", action);
        map.put("type", type);
        return map;
    }

    private void post(int what, Map<String, Object> map, HttpCallBack callBack) {
        XUtilsManager.getInstance().postHttp(what, GrSDK.getInstance().getDomainMsdk() + TONGJI_URL, map,
                getHeaderSignBaseMap(), null, callBack);
    }
}
