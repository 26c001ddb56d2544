/*
 * Builds payment report requests and posts them through XUtilsManager to the /pay/sdk/index.php
 * endpoint on the SDK domain. Each public method fills a map with a "do" action value. It then
 * adds the shared order, role and user fields from getPayBaseMap, merges getBaseMap from
 * BaseService, and hands the map, a request code and the callback to postHttp. The two web
 * variants also send login_flag "0" and the caller's need_qrcode value, and they pass
 * RechargeWebJavaBean.class to postHttp. One lazily created instance is reached through
 * getInstance, and the upload methods are synchronized on it.
 */
package com.solsavio.gamesdk.service;

import android.text.TextUtils;

import com.solsavio.gamesdk.bean.RechargeWebJavaBean;
import com.solsavio.sdk.UserApi;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.imp.XUtilsManager;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.BaseService;
import com.solsavio.sdk.utils.MD5Util;

import java.util.HashMap;
import java.util.Map;

public class GrPayService extends BaseService {

    private static GrPayService instance;

    /**
     * Creates the instance on the first call and returns that same one afterwards; because the
     * constructor is private, this is the only way to get one.
     */
    public static GrPayService getInstance() {
        if (instance == null) {
            instance = new GrPayService();
        }
        return instance;
    }

    private GrPayService() {
    }

    /**
     * 支付宝支付上报接口
     *
     * @param payParams
     * @param callBack
     */
    public synchronized void aliPayUpload( GrPayParams payParams, HttpCallBack callBack) {
        Map<String , Object> map = new HashMap<>();
        map.put("do", "alipay");
        // The base map is merged after the payment fields, so a key present in both takes
        // getBaseMap's value, and the "do" key put first is likewise replaced if either map
        // carries it.
        map.putAll(getPayBaseMap(payParams));
        map.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(30, GrSDK.getInstance().getDomain() + "/pay/sdk/index.php", map, callBack);
    }

    /**
     * 支付宝H5支付上报接口 Web
     *
     * @param payParams
     * @param needQrcode 是否需要生成二维码
     * @param callBack
     */
    public synchronized void aliPayUploadWeb( GrPayParams payParams,int needQrcode, HttpCallBack callBack) {
        Map<String , Object> map = new HashMap<>();
        map.put("do", "sdk_heepay_alipay");
        map.put("login_flag", "0");
        map.put("need_qrcode", needQrcode);
        map.putAll(getPayBaseMap(payParams));
        map.putAll(getBaseMap());
        // Request code 25 and the response class go to the postHttp overload that takes a class,
        // unlike the four-argument call in aliPayUpload.
        XUtilsManager.getInstance().postHttp(25, GrSDK.getInstance().getDomain() + "/pay/sdk/index.php", map, RechargeWebJavaBean.class,callBack);
    }

    /**
     * 微信支付上报接口(web 服务器)
     *
     * @param payParams 基本参数
     * @param needQrcode 是否需要二维码
     * @param callBack 回调
     */
    public synchronized void weChatUploadWeb(GrPayParams payParams,int needQrcode, HttpCallBack callBack) {
        Map<String , Object> map = new HashMap<>();
        map.put("do", "wap_xw");
        map.put("login_flag", "0");
        map.put("need_qrcode", needQrcode);
        map.putAll(getPayBaseMap(payParams));
        map.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(24, GrSDK.getInstance().getDomain() + "/pay/sdk/index.php", map, RechargeWebJavaBean.class,callBack);
    }

    /**
     * Collects the fields common to every pay request: the app, channel, agent and site ids from
     * GrBaseInfo, the user name and id from UserApi, and the order, product and role details from
     * payParams.
     */
    protected Map<String, Object> getPayBaseMap(GrPayParams payParams) {
        // One timestamp is read and used for both the signature and the "time" field, so the two
        // always match.
        long time = System.currentTimeMillis();
        String appId = GrBaseInfo.getInstance().getAppId();
        String sign = "SIGN_SECRET_PREFIX#%s#SIGN_SECRET_SUFFIX";
        // The signature is the MD5 of the template with the app id substituted for %s, followed by
        // the millisecond time written as decimal digits.
        sign = MD5Util.getMD5String(String.format(sign, appId) + time);
        // A null or empty server id is sent as "1".
        String serverId = TextUtils.isEmpty(payParams.getServerId()) ? "1" : payParams.getServerId();
        Map<String, Object> map = new HashMap<>();
        map.put("appid", appId);
        map.put("sign", sign);
        map.put("time", time);
        map.put("serverid", serverId);
        map.put("os", "android");
        map.put("paymoney", payParams.getPrice());
        map.put("channelid", GrBaseInfo.getInstance().getChannelId());
        map.put("username", UserApi.getInstance().getUserName());
        map.put("agentid", GrBaseInfo.getInstance().getAgentId());
        map.put("orderid", payParams.getOrderID());
        map.put("placeid", GrBaseInfo.getInstance().getSiteId());
        map.put("uid", UserApi.getInstance().getUserId());
        map.put("role_name", payParams.getRoleName());
        map.put("role_id", payParams.getRoleId());
        map.put("role_level", payParams.getRoleLevel());
        map.put("role_create_time", payParams.getRoleCreateTime());
        map.put("role_sex", payParams.getRoleSex());
        map.put("fight", payParams.getPower());
        map.put("role_career",payParams.getProfession());
        map.put("remain_currency", payParams.getMoneyNum());
        map.put("vip_level", payParams.getVip());
        map.put("product_id", payParams.getProductId());
        // cp_order_id carries the same getOrderID value as orderid.
        map.put("cp_order_id", payParams.getOrderID());
        map.put("product_name", payParams.getProductName());
        map.put("product_desc", payParams.getProductDesc());
        return map;
    }
}
