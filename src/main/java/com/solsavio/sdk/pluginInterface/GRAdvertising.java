/*
 * Contract for a reporting plugin of type 18. It takes the SDK parameters through init and is then
 * fed account, payment and role events. isSupported, version, init, register(user), pay and
 * submitExtraData must be implemented. Login, phone registration, cart, payment-success reports,
 * media data, permission results and the pause, resume and destroy callbacks default to doing
 * nothing, so an implementation overrides only the ones it needs.
 */
package com.solsavio.sdk.pluginInterface;

import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrSDKParams;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.bean.ReportBean;

import org.json.JSONObject;

public interface GRAdvertising extends GRPlugin{

    int PLUGIN_TYPE = 18;
    /**
     * 是否支持
     * @return
     */
    boolean isSupported();

   String version();

   /**
     * 初始化
     */
    void init(GrSDKParams grSDKParams);

    /**
     * 登录
     * @param user
     * @param time
     */
    default void login(String user, long time){}

    /**
     * 注册
     * @param user
     */
    void register(String user);

    /**
     * 注册
     * @param telephone
     * @param user
     */
    default void register(String telephone, String user){}

    /**
     * 发起支付
     * @param bean
     */
    void pay(ReportBean bean);


    default void addCart(GrPayParams payParams){}

    /**
     * 支付成功上报事件
     * @param bean
     */
    default void payReportEvent(ReportBean bean){}

    /**
     * 角色上报
     */
    void submitExtraData(GrUserExtraData data);

    default void submitMediaData(String route, JSONObject body){}

    default void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){}

    default void onPause(){}

    default void onResume(){}

    default void onDestory(){}
}
