/*
 * Links game events (activation, registration, payment, login, lifecycle and permissions) to the
 * SolsavioAdvertising plugin and to server reporting through EnterService. It also keeps pay
 * orders in a local database through DatabaseAdapter. init reads the channel type, starts the
 * plugin when that type is non-zero and removes orders already marked state 2. pay and register
 * send report requests tagged 800001 and 800003; the replies come back through onResponse. There
 * they are parsed into a ReportBean, forwarded to the plugin, used to update the order table and
 * uploaded as behavior events via BaseApi. A reply may ask for a delayed follow-up request tagged
 * 800002, which is handled like a pay reply, so polling can repeat.
 */
package com.gr.sdk.control;

import android.util.Log;

import com.solsavio.sdk.BaseApi;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrSDKBehavior;
import com.solsavio.sdk.bean.GrSDKParams;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.bean.GrUserPayParams;
import com.solsavio.sdk.bean.ReportBean;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.net.json.JsonUtility;
import com.solsavio.sdk.net.reflection.ReflectionUtils;
import com.solsavio.sdk.plugin.SolsavioAdvertising;
import com.solsavio.sdk.utils.DatabaseAdapter;
import com.solsavio.sdk.utils.HandlerUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.gr.sdk.service.EnterService;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聚合合集
 * <li>SDK 业务相关</>
 */
public class SDKControl implements HttpCallBack {

    /**
     * Stays 0 until init reads SOLSAVIO_INIT_SDK_TYPE. It is sent as the channel type in every report
     * and event.
     */
    private int type;

    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile SDKControl mInstance = null;

    /**
     * Null unless init ran with a non-zero type. It is included in every behavior event's ext
     * JSON.
     */
    private String media_sdk_version;

    // 订单 数据库 管理
    private DatabaseAdapter adapter ;

    public SDKControl() {
        // Needs GrSDK's application to exist before the first getInstance, because the order
        // database is opened here.
        adapter = new DatabaseAdapter(GrSDK.getInstance().getApplication());
    }

    /**
     * 单例模式
     */
    public static SDKControl getInstance() {
        if (mInstance == null) {
            synchronized (SDKControl.class) {
                if (mInstance == null)
                    mInstance = new SDKControl();
            }
        }
        return mInstance;
    }


    public void init() {
        // 初始化第三方广告SDK
        GrSDKParams boxSDK = GrSDK.getInstance().getSDKParams();

        if (boxSDK != null) {

            // Only updated when SDK params exist. Otherwise type keeps its previous value, which
            // is 0 on a fresh instance.
            type = boxSDK.getInt("SOLSAVIO_INIT_SDK_TYPE");
            LogUtil.i("init on : " + type);
            if (type != 0) {
                // The no-argument init runs before the params init. The version is read only after
                // both have finished.
                SolsavioAdvertising.getInstance().init();
                SolsavioAdvertising.getInstance().init(boxSDK);
                media_sdk_version = SolsavioAdvertising.getInstance().version();
            }
        }

        /*
         * 每次初始化 都查一遍 .删除状态为 2 的订单信息
         */

        ArrayList<GrUserPayParams> orders = adapter.findAll();
        // Removes any orders still marked 2, so getNoUploadOrder and findAll only keep orders that
        // still need reporting.
        for (GrUserPayParams order : orders) {
            if (order.getState() == 2) {
                removeOrderState(order.getPayParams().getOrderID());
            }
        }
    }

    protected void register(String uid, String userName) {
        // The flag is saved before the report request, so it is set even if the request fails.
        SPUtil.share("SOLSAVIO_REGISTER_UP" + userName, true);

        // The tag 800003 routes the server reply to registerReportResult through onResponse.
        EnterService.getInstance().getRegisterReport(type, userName, uid, 800003, this);
    }

    protected void submitExtraData(GrUserExtraData data) {
        LogUtil.i("submit extra data : " + type);
        SolsavioAdvertising.getInstance().submitExtraData(data);
    }

    protected void submitMediaData(String event, JSONObject data) {


        LogUtil.i("submit media data : " + type);
        SolsavioAdvertising.getInstance().submitMediaData(event, data);
        // data must be non-null. It is sent to the plugin first and then uploaded as a string in a
        // mediaEvent.
        mediaEvent(event, data.toString());
    }

    public void onResume() {
        LogUtil.i("onResume on : " + type);
        SolsavioAdvertising.getInstance().onResume();
    }

    public void onPause() {
        LogUtil.i("onPause on : " + type);
        SolsavioAdvertising.getInstance().onPause();
    }

    public void onDestory() {
        LogUtil.i("onDestory on : " + type);
        SolsavioAdvertising.getInstance().onDestory();
    }

    protected void pay(GrPayParams p, String uid) {
        LogUtil.i("pay on : " + type);

        // The tag 800001 routes the reply to payReportResult.
        EnterService.getInstance().getPayReport(type, p, uid, 800001, this);
    }

    private void payReportResult(String result) {

        try {
            // Any failure here, including a null or malformed result, is caught below. In that
            // case no plugin call, order update or event upload happens.
            ReportBean ReportR = (ReportBean) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(ReportBean.class), result);


            LogUtil.i(" report " + ReportR.getMsg());

            String order_id            = ReportR.getOrder_id();
            String ori_order_id        = ReportR.getOri_order_id();
            double pay_amount = ReportR.getPay_amount();

            // A code of 1 means success. A value of 1 for is_virtual_report asks for a follow-up
            // request after next_request_time milliseconds.
            boolean isReportSuccess    = (ReportR.getCode() == 1);
            boolean useVirtualReporter = (ReportR.getIs_virtual_report() == 1);
            long reportDelayTime       = ReportR.getNext_request_time();


            // 给第三方 上报 -> 订单支付行为
            if (isReportSuccess) {
                payReportEvent(ReportR);
            }

            // 第三方 开启上报 -> 订单轮询
            if (useVirtualReporter) {
                // Passes the current channel type so the delayed request is tagged with it.
                checkVirtualPayReport(type, reportDelayTime);
            }

            // 将此订单信息标记为状态 2
            updateOrderState(ori_order_id, 2);

            // The order named by ori_order_id is marked 2 and then deleted, whether or not the
            // report succeeded. The loop below deletes any other orders still marked 2.
            removeOrderState(ori_order_id);

            ArrayList<GrUserPayParams> orders = adapter.findAll();

            for (GrUserPayParams order : orders) {
                if (order.getState() == 2) {
                    removeOrderState(order.getPayParams().getOrderID());
                }
            }

            // 支付成功 -> 埋点上传
            payEvent(order_id, pay_amount, isReportSuccess, result);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void registerReportResult(String result) {

        try {
            ReportBean ReportR = (ReportBean) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(ReportBean.class), result);


            LogUtil.i(" re rep " + ReportR.getMsg());

            String user_name = ReportR.getUser_name();
            String uid = ReportR.getUid();

            // The plugin is told about the registration only on code 1. registerEvent is uploaded
            // in either case.
            if (ReportR.getCode() == 1) {

                SolsavioAdvertising.getInstance().register(user_name);
                SolsavioAdvertising.getInstance().register(user_name, uid);

            }

            registerEvent(user_name, result);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param data 返回实体
     */
    private void payReportEvent(ReportBean data) {
        String orderID = data.getOrder_id();
        double price = data.getPay_amount();

        // Skips the plugin when there is no order id or the amount is exactly 0.
        if (orderID == null || price == 0)
            return;

        // not null
        SolsavioAdvertising.getInstance().pay(data);
    }

    /**
     * 还未上报成功的订单 , 都保存在数据库中
     */
    protected ArrayList<GrUserPayParams> getNoUploadOrder() {

        // 过滤接口返回 已上报成功的订单信息
        ArrayList<GrUserPayParams> order_uploads = new ArrayList<>();

        // Keeps every order whose state is not 2, in findAll's order. The result is an empty list
        // when the table is empty.
        ArrayList<GrUserPayParams> orders = adapter.findAll();

        for (GrUserPayParams order : orders) {
            LogUtil.i("getNoUploadOrder");

            if (order.getState() != 2) {
                order_uploads.add(order);

                LogUtil.i("orderid ： " + order.getPayParams().getOrderID());

            }
        }
        return order_uploads;
    }

    /*
     * ---------------------------- 收集事件 封装 start ----------------------------
     *
     * 支付事件 {@link SDKControl#payEvent(String, double, boolean, String)}
     *
     * 注册事件 {@link SDKControl#registerEvent(String, String)}
     *
     * 激活事件 {@link SDKControl#activateEvent()}
     *
     *
     */

    /**
     * 支付事件 上传
     *
     * @param orderID             订单号
     * @param pay_amount          金额
     * @param isSuceessReportGame 是否有效
     * @param serverResult        接口数据
     */
    public void payEvent(String orderID, double pay_amount, boolean isSuceessReportGame, String serverResult) {
        // Behavior action 51. JSONObject.put throws JSONException for a NaN or infinite
        // pay_amount; in that case nothing is uploaded.
        try {
            JSONObject ext = new JSONObject();
            ext.put("channel_sdk_type", type);
            ext.put("media_sdk_version", media_sdk_version);
            ext.put("order_id", orderID);
            ext.put("price", pay_amount);
            ext.put("pay", isSuceessReportGame);
            ext.put("data", serverResult);

            Log.e("GAO_RE", "payEvent ext : " + ext.toString());

            BaseApi.getInstance().uploadSDKBehavior(new GrSDKBehavior().sdkActionId(51)
                    .setExt(ext.toString()));

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 注册事件 上传
     *
     * @param play_game_uid 玩家id
     * @param extension     参数
     */
    protected void registerEvent(String play_game_uid, String extension) {

        try {
            // Registration event, uploaded as behavior action 50 with the same type and version
            // fields as the other events.
            GrSDKBehavior params = new GrSDKBehavior().sdkActionId(50);

            JSONObject ext = new JSONObject();
            ext.put("channel_sdk_type", type);
            ext.put("media_sdk_version", media_sdk_version);
            ext.put("register", play_game_uid);
            ext.put("data", extension);

            Log.e("GAO_RE", "registerEvent ext : " + ext.toString());

            BaseApi.getInstance().uploadSDKBehavior(new GrSDKBehavior().sdkActionId(50)
                    .setExt(ext.toString()));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 激活事件 上传
     */
    protected void activateEvent() {
        // Activation event, uploaded as behavior action 49. It carries only the channel type and
        // media SDK version.
        try {
            GrSDKBehavior params = new GrSDKBehavior().sdkActionId(49);
            JSONObject ext = new JSONObject();
            ext.put("channel_sdk_type", type);
            ext.put("media_sdk_version", media_sdk_version);
            LogUtil.e("activateEvent ext : " + ext.toString());
            BaseApi.getInstance().uploadSDKBehavior(new GrSDKBehavior().sdkActionId(49)
                    .setExt(ext.toString()));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 广告事件 上传
     *
     * @param event    事件
     * @param fromData 参数
     */
    protected void mediaEvent(String event, String fromData) {
        // Media event, uploaded as behavior action 52. The plugin event name and its JSON are
        // stored as strings.
        try {
            GrSDKBehavior params = new GrSDKBehavior().sdkActionId(52);
            JSONObject ext = new JSONObject();
            ext.put("channel_sdk_type", type);
            ext.put("media_sdk_version", media_sdk_version);
            ext.put("event", event);
            ext.put("json", fromData);
            Log.e("GAO_RE", "submitMediaEvent ext : " + ext.toString());

            BaseApi.getInstance().uploadSDKBehavior(new GrSDKBehavior().sdkActionId(52)
                    .setExt(ext.toString()));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
     * ---------------------------- 收集事件 封装 end ----------------------------
     */

    protected void addCart(GrPayParams p) {
        LogUtil.i("addCart on : " + type);
        SolsavioAdvertising.getInstance().addCart(p);
    }

    /**
     * 权限处理结果回调
     *
     * @param requestCode  权限组ID
     * @param permissions  权限列表
     * @param grantResults 处理结果列表
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.i("onRequestPermissionsResult on : " + type);
        SolsavioAdvertising.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /*
     * 上报接口回调
     */
    @Override
    public void onResponse(int what, Object result) {
        // Replies tagged 800001 (pay) and 800002 (delayed follow-up) share one handler. A
        // non-String result throws ClassCastException here, before the handlers' try blocks.
        switch (what) {
            case 800001:
            case 800002:
                LogUtil.i("what : " + what + ",result : " + result);
                payReportResult((String) result);
                break;
            case 800003:
                registerReportResult((String) result);
                break;
            default:
        }
    }

    /*
     * 上报接口失败回调
     */
    @Override
    public void onFailure(int what, String result) {

    }

    /**
     * 这个接口是主动拉订单的
     *
     * @param sdkType           渠道参数
     * @param next_request_time 轮询时间
     */
    public void checkVirtualPayReport(final int sdkType, long next_request_time) {
        // A one-shot delayed post on HandlerUtil's handler. If its 800002 reply again has
        // is_virtual_report set to 1, payReportResult schedules the next one, which forms a
        // polling chain.
        HandlerUtil.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.i("do run checkPayEventReport t : " + System.currentTimeMillis() / 1000);
                EnterService.getInstance().getVirtualReport(sdkType, 800002, SDKControl.this);

            }
        }, next_request_time);
    }

    /**
     * 获取订单信息
     *
     * @param orderID 订单号
     */
    public GrUserPayParams findByOrderId(String orderID) {
        // Looks up a stored order by the same order id used by the update and remove methods.
        return adapter.findById(orderID);
    }

    public void updateOrderState(String orderID, int state) {
        // The pay-reply path sets state 2, which init, payReportResult and getNoUploadOrder treat
        // as reported.
        adapter.updateState(orderID, state);
    }

    public void updateOrderTime(String orderID, long time) {
        adapter.updateTime(orderID, time);
    }

    protected void removeOrderState(String orderID) {
        // Deletes the row outright. Any state written just before it is lost.
        adapter.remove(orderID);
    }

    protected void login(String pf, long pftime) {
        // Passed straight to the plugin without any server report.
        SolsavioAdvertising.getInstance().login(pf, pftime);
    }
}
