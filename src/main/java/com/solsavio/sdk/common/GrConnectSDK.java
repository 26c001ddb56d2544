/*
 * Serves as the single entry point the game calls for init, login, payment, role reporting, logout
 * and exit. Each request goes either to a third-party channel through SolsavioUser or to the SDK's
 * own GrControlCenter, SolsavioControl and dialogs, chosen by BaseConnectSDK.isSupportThird().
 * initSDK must run first: it stores the activity and the game's GrSDKCallBack, installs a
 * GRSDKListener on GrSDK that turns SDK events into calls on that callback, and starts activation.
 * Network replies come back through the HttpCallBack methods, keyed by request code 1 for
 * activation, 20 for the order and 21 for the pay-type query. Flags such as isIniting,
 * isGetLoginType, isLoginAfter and isLoggingIn are shared across these callbacks and gate later
 * calls.
 */
package com.solsavio.sdk.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.solsavio.sdk.BaseApi;
import com.solsavio.sdk.GrAPI;
import com.solsavio.sdk.GrDialogConfig;
import com.solsavio.sdk.activity.GrOnlineServiceActivity;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.GrInitResult;
import com.solsavio.sdk.bean.GrPayInfo;
import com.solsavio.sdk.bean.GrPayInfoData;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrPayResult;
import com.solsavio.sdk.bean.GrPayTypeInfo;
import com.solsavio.sdk.bean.GrTokenBean;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.bean.LoginReturn;
import com.solsavio.sdk.control.GrBanManager;
import com.solsavio.sdk.control.GrControlCenter;
import com.solsavio.sdk.dialog.GrActiveCodeDialog;
import com.solsavio.sdk.dialog.GrHomeDialog;
import com.solsavio.sdk.dialog.GrKeFuDialog;
import com.solsavio.sdk.dialog.GrMiniGameDialog;
import com.solsavio.sdk.dialog.GrPayDialog;
import com.solsavio.sdk.dialog.GrTipMsgDialog;
import com.solsavio.sdk.floatView.GrFloatView;
import com.solsavio.sdk.interfaces.GRSDKListener;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.plugin.SolsavioAd;
import com.solsavio.sdk.plugin.SolsavioAddictionCheck;
import com.solsavio.sdk.plugin.SolsavioCollection;
import com.solsavio.sdk.plugin.SolsavioControl;
import com.solsavio.sdk.plugin.SolsavioCrash;
import com.solsavio.sdk.plugin.SolsavioIM;
import com.solsavio.sdk.plugin.SolsavioOAID;
import com.solsavio.sdk.plugin.SolsavioPay;
import com.solsavio.sdk.plugin.SolsavioSignature;
import com.solsavio.sdk.plugin.SolsavioUser;
import com.solsavio.sdk.plugin.SolsavioWakeup;
import com.solsavio.sdk.service.PayService;
import com.solsavio.sdk.service.SystemService;
import com.solsavio.sdk.task.HeartbeatTask;
import com.solsavio.sdk.task.SkanTask;
import com.solsavio.sdk.utils.DialogHelper;
import com.solsavio.sdk.utils.GrDialogUtils;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.HandlerUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.StringUtil;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.utils.UiMessageUtils;
import com.solsavio.sdk.utils.Util;

import org.json.JSONObject;

/**
 * 连接SDK
 */
public class GrConnectSDK extends BaseConnectSDK implements HttpCallBack {
    private boolean isCheckVerified = false;
    /**
     * Set once getLoginTypeSuccess has started activation or init; while it is false, sdkLogin
     * defers the login instead of starting it.
     */
    private boolean isGetLoginType = false; // 判断getLoginType接口是否成功
    /**
     * Set by sdkLogin when it has to defer. getLoginTypeSuccess then resumes the login instead of
     * activating again, and clears the flag.
     */
    private boolean isLoginAfter = false;// 判断是否是初始化之前调起来的
    /**
     * Order id from the last successful order reply; the pay-success result publishes it later.
     */
    private String orderId = "";
    /**
     * Static and set only by initSDK; every forward to the game from the listener and the message
     * handler goes through it.
     */
    private static GrSDKCallBack SDKCallBack;
    private String enterRoleId = null; // 进入游戏的角色ID
    /**
     * Pay request from the latest sdkPay. orderResult and getChargePlatformResult fill in the
     * order id, extension, discount and hidden pay types on this same object, so a second sdkPay
     * before the replies arrive replaces it.
     */
    private GrPayParams params;
    /**
     * Last role data from submitExtendData or setExtraData; it feeds the third-party pay extension
     * and the pay dialog.
     */
    private GrUserExtraData extraData;
    /**
     * Set true again by doInitSDK and cleared only when the listener receives init result code 1
     * or 2.
     */
    private boolean isIniting = true; // sdk是否正在初始化中
    private static volatile GrConnectSDK instance;
    /**
     * Activity from initSDK; grOpenUrl, grLoadClientUrl and the activation-failure dialog use it.
     */
    private Activity activity;
    private boolean isRpShow = false;
    private boolean isGetRedPaket;
    /**
     * Guards sdkLogin against re-entry. It is cleared by each login outcome the listener and
     * message handler see: auth result, login fail, cancel and logout.
     */
    private boolean isLoggingIn = false;

    private GrConnectSDK() {
    }

    /**
     * Double-checked locking. The unlocked check skips the lock once the instance exists, and the
     * second check inside the lock stops two threads that both saw null from building two
     * instances. volatile makes the fully built object visible to other threads.
     */
    public static GrConnectSDK getInstance() {
        if (instance == null) {
            synchronized (GrConnectSDK.class) {
                if (instance == null) {
                    instance = new GrConnectSDK();
                }
            }
        }
        return instance;
    }


    /**
     * Stores the activity and callback on the caller's thread before posting, so both are set
     * before the posted init work runs.
     */
    public void initSDK(final Activity activity, GrSDKCallBack callBack) {
        this.activity = activity;
        SDKCallBack = callBack;
        // Init runs on the main thread, with the ad plugin set up only after doInitSDK has
        // finished.
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                doInitSDK(activity);
                isLoadAd();
            }
        });

    }

    /**
     * Initialises the ad plugin only when it reports support; otherwise it just logs.
     */
    private void isLoadAd() {
        if (SolsavioAd.getInstance().isSupported()) {
            SolsavioAd.getInstance().init();
        } else {
            LogUtil.d("SolsavioAd isSupported is false");
        }
    }

    /**
     * 初始化
     */
    private void doInitSDK(Activity activity) {
        LogUtil.i("version:3.1.7");
        // Reset here as well, because the retry dialog in showInitFail calls doInitSDK again after
        // a failure result has set it false.
        isIniting = true;
        SolsavioCrash.getInstance().init();
        SolsavioSignature.getInstance().verifySignature();//验证包的完整性
        SolsavioCrash.getInstance().initCrashReport();//初始化崩溃上报

        //启动任务前先进行OAID的获取
        SolsavioOAID.getInstance().getOAID();


        //初始化子模块
        BaseConnectSDK.getInstance().initSDK(SDKCallBack);

        // The listener is installed before activation starts below, so the init results 1 and 2
        // that activation later raises have a receiver.
        setCallBackListener(activity);

        //设置Activity
        GrSDK.getInstance().setMainContext(activity);
        Util.setGrPhoneModel(activity);

        // These checks only warn; init goes on even when the application-level hooks were not
        // called.
        if (GrSDK.getInstance().getApplication() == null) {
            LogUtil.e("don't have onAppCreate", "请在application类接入onAppCreate方法并在manifest.xml中注册application", 0);
            ToastUtils.toastShow(activity, "请在application类接入onAppCreate方法并在manifest.xml中注册application");
        }
        if (GrSDK.getInstance().developInfo == null || GrSDK.getInstance().domainInfo == null) {
            LogUtil.e("don't have onAppAttachBaseContext", "请在application类接入onAppAttachBaseContext方法并在manifest.xml中注册application", 0);
            ToastUtils.toastShow("请在application类接入onAppAttachBaseContext方法并在manifest.xml中注册application");
        }
        LogUtil.i("application is already");

        //兼容登录类管理登录
        GrControlCenter.getInstance().inital();

        //开启skan
        SkanTask.getInstance().start();

        //启动检测
        GrBanManager.getInstance().init();
        //游戏激活
        getLoginTypeSuccess();
        //防沉迷
        SolsavioAddictionCheck.getInstance().init();
        // Device id and OAID go to the crash reporter last, after the OAID request above.
        // Concatenating with "" turns the return of getMSADeviceParams into a string.
        SolsavioCrash.getInstance().setDeviceID(Util.getDeviceParams());
        SolsavioCrash.getInstance().setOaid(Util.getMSADeviceParams() + "");
    }

    /**
     * sdk中各种接口的回调处理
     *
     * @param activity
     */
    private void setCallBackListener(final Activity activity) {
        // Cleared before setting, so a repeated doInitSDK from the retry path does not leave an
        // earlier listener registered beside the new one.
        GrSDK.getInstance().clearSDKListener();
        GrSDK.getInstance().setSDKListener(new GRSDKListener() {
            @Override
            public void onInitResult(GrInitResult code) {
            }

            /** SDK 登录回调方法 */
            @Override
            public void onLoginResult(String code) {
                // Only releases the login guard here; the game is told of a successful login in
                // onAuthResult.
                isLoggingIn = false;
            }

            /** SDK 登出回调方法 */
            @Override
            public void onLogout() {
                isLoggingIn = false;
                // logoutConfig acts only when a platform login was recorded, so a logout with no
                // prior login never reaches the game's callback.
                logoutConfig(activity);
            }

            /** SDK 支付回调方法 */
            @Override
            public void onPayResult(GrPayResult payInfo) {

            }

            @Override
            public void onAuthResult(GrTokenBean bean) {
                isLoggingIn = false;
                // A null bean, or one whose isSuc is false, counts as failure; any server message
                // is toasted.
                if (bean != null && bean.isSuc()) {
                    // Exceptions from the steps below are printed and dropped. A throw midway, for
                    // example in loginConfig, leaves the heartbeat and event tracking undone even
                    // though the game has already received the token.
                    try {
                        LogUtil.i("get Token success !");
                        LogUtil.i("auth token bean : " + bean.toString());

                        DialogHelper.hideProgressDialog();
                        //token回调给游戏
                        SDKCallBack.onLoginResult(bean);
                        //token的其他设置
                        loginConfig(activity, bean);

                        //心跳任务
                        HeartbeatTask.getInstance().start();

                        SolsavioCollection.getInstance().setUserName(bean.getUsername());

                        // getIsReg 1 is tracked as a register event and any other value as a login
                        // event. Both are tagged with the sign-in type stored in preferences.
                        if (bean.getIsReg() == 1) {
                            SolsavioCollection.getInstance().trackRegisterEvent(bean.getSdkUserID(), SPUtil.getString("USER_CURRENT_SIGN_IN_TYPE"), "");
                        } else {
                            SolsavioCollection.getInstance().trackLoginEvent(bean.getSdkUserID(), SPUtil.getString("USER_CURRENT_SIGN_IN_TYPE"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    LogUtil.i("get Token fail !");
                    if (bean != null && bean.getMsg() != null) {
                        ToastUtils.toastShow(bean.getMsg());
                    }
                }
            }

            /** SDK 各类结果回调 */
            @Override
            public void onResult(int code, String result) {
                // Maps GrSDK result codes onto the game callback. Init codes 1 and 2 become
                // onInitResult(0) and onInitResult(-3), pay codes 10 and 11 become
                // onPayResult(-962) and onPayResult(-961), and 33 and 34 pass unchanged to
                // onInitUserPluginResult.
                switch (code) {
                    case 1: {//初始化成功
                        isIniting = false;
                        SDKCallBack.onInitResult(0);
                        LogUtil.i("onResult:init success");
                    }
                    break;
                    case 2: {//初始化失败
                        isIniting = false;
                        SDKCallBack.onInitResult(-3);
                        LogUtil.i("onResult:init fail");
                    }
                    break;
                    case 5: {//登录失败
                        LogUtil.i("onResult:login fail");
                        isLoggingIn = false;
                    }
                    break;
                    // -981 is forwarded as-is to onLogoutResult.
                    case -981: {//登出成功
                        LogUtil.i("LOGOUT_ACCOUNT_SUCCESS");
                        isLoggingIn = false;
                        SDKCallBack.onLogoutResult(code);
                    }
                    break;
                    case 10: { //支付成功
                        // Publishes the orderId saved by orderResult, so it names the most
                        // recently fetched order.
                        SolsavioIM.getInstance().publishPayFinish(orderId, "log", 1);
                        SDKCallBack.onPayResult(-962);
                    }
                    break;
                    case 11: { //支付失败
                        SDKCallBack.onPayResult(-961);
                    }
                    break;
                    case 33: {// 用户插件初始化结果
                        SDKCallBack.onInitUserPluginResult(code);
                    }
                    break;
                    case 34: {// 用户插件初始化结果
                        SDKCallBack.onInitUserPluginResult(code);
                    }
                    break;
                    case 7: {//登录取消
                        LogUtil.i("CODE_UNLOGIN");
                        isLoggingIn = false;
                        SDKCallBack.onLoginCancel();
                    }
                    break;
                    // Unlisted codes are only logged; code 5 likewise only logs and releases the
                    // login guard.
                    default:
                        LogUtil.i("code :" + code);
                        break;
                }
            }
        });

    }

    /**
     * token回调后的操作
     *
     * @param activity
     * @param bean
     */
    private void loginConfig(final Activity activity, GrTokenBean bean) {
        // GR_COM_PLATFORM_SUCCESS is the flag logoutConfig checks; setting it here is what lets a
        // later logout run its cleanup and notify the game.
        SPUtil.share("GR_COM_PLATFORM_SUCCESS", true);
        //设置登录状态
        SPUtil.share("solsavio_is_logined", true);

        // The session object is stored before the activation-code dialog and the anti-addiction
        // start, so both can read it.
        thirdLoginReturn(bean);
        // 需要激活码的账号先输入激活码
        if (bean.getAct_code_state() == 1) {
            GrActiveCodeDialog.getInstance(activity).show();
        }

        //开启防沉迷
        SolsavioAddictionCheck.getInstance().start(activity, Integer.parseInt(BaseConnectSDK.getInstance().getLoginPlatformFlag()));

        // The parseInt on the line above throws if the login platform flag is not numeric. That
        // exception reaches onAuthResult's catch, and the steps from here on are skipped.
        if (BaseConnectSDK.getInstance().isSupportThird()) {
            SolsavioUser.getInstance().loginAuthResult(bean);
        }
        SolsavioCrash.getInstance().login(bean.getUsername());
    }

    /**
     * Copies the token fields into a LoginReturn and stores it as GrBaseInfo's session object;
     * logoutConfig later sets that object to null.
     */
    public void thirdLoginReturn(GrTokenBean bean) {
        LoginReturn loginReturn = new LoginReturn();
        loginReturn.setSessionid(bean.getToken());
        loginReturn.setUid(bean.getUserID());
        loginReturn.setUname(bean.getUsername());
        loginReturn.setAct_code_state(bean.getAct_code_state());
        loginReturn.setBindPhone(bean.getBindPhone());
        loginReturn.setFcm(bean.getFcm());
        loginReturn.setHidewindow(bean.getHidewindow());
        loginReturn.setH5_sdk_url(bean.getH5_sdk_url());
        loginReturn.setRed_packet_url(bean.getRed_packet_url());
        loginReturn.setPhone_number(bean.getPhone_number());
        loginReturn.setIs_full_screen(bean.getIs_full_screen());
        loginReturn.setHide_red_button(bean.getHide_red_button());
        loginReturn.setIcp(bean.getIcp());
        loginReturn.setIcp_url(bean.getIcp_url());
        GrBaseInfo.getInstance().setSessionObj(loginReturn);
    }

    /**
     * 登出
     */
    private void logoutConfig(final Activity activity) {
        LogUtil.i("logoutConfig 1");
        //判断是通过第三方登录的，还是自己单独登录的
        if (SPUtil.getBoolValue("GR_COM_PLATFORM_SUCCESS")) {
            // The flag is cleared first, so a second logout event finds it false and does nothing.
            SPUtil.share("GR_COM_PLATFORM_SUCCESS", false);
            LogUtil.i("logoutConfig 2");
            GrSDK.getInstance().setH5AutoLoginStatus(false);

            LogUtil.d("logoutConfig SOLSAVIO_LOGIN：" + SPUtil.getBoolValue("solsavio_login"));
            GrBaseInfo.getInstance().setSessionObj(null);
            GrUserInfo.setCurrentUser(null);
            //上报
            SolsavioCrash.getInstance().logout();
            //heartbeat
            HeartbeatTask.getInstance().logout();


            //登出清除roleinfo
            GrRoleInfo.logout();
            // Hides the progress dialog, removes the float view and blanks the cached token.
            setLogoutState();

            LogUtil.i("SDKCallBack.onLogoutResult");
            // The game hears this logout only when the platform-login flag was set by loginConfig.
            SDKCallBack.onLogoutResult(-981);
        }
    }

    /**
     * 登录
     *
     * @param activity
     */
    public void sdkLogin(final Activity activity) {
        // Returns at once while a login is in progress. The flag is cleared by the outcome
        // handlers or through setLoggingIn.
        if (isLoggingIn) {
            LogUtil.i("isLoggingIn");
            return;
        }
        isLoggingIn = true;
        //唤醒数据采集
        SolsavioWakeup.getInstance().wakeup(activity);

        LogUtil.i("sdkLogin isGetLoginType ： " + isGetLoginType);
        // The login is deferred until activation or init has started. Example: sdkLogin with
        // isGetLoginType false sets isLoginAfter and calls getLoginTypeSuccess. That method clears
        // isLoggingIn, sets isGetLoginType and calls sdkLogin again with the GrSDK context, and
        // this time the normal branch runs.
        if (!isGetLoginType) {
            LogUtil.i("getlogin type fail");
            isLoginAfter = true;
            getLoginTypeSuccess();
            return;
        }

        // Third-party channels log in through SolsavioUser and others through GrControlCenter. The
        // ban check runs after either one has started.
        if (BaseConnectSDK.getInstance().isSupportThird()) {
            LogUtil.i("loginPlatformFlag");
            SolsavioUser.getInstance().login();
        } else {
            GrControlCenter.getInstance().login();
        }
        //检查是否有封禁信息
        GrBanManager.getInstance().onLogin();
    }

    /**
     * 支付
     *
     * @param activity
     */
    public void sdkPay(final Activity activity, final GrPayParams params) {
        this.params = params;
        //获取订单号
        DialogHelper.showProgressDialog(activity, "正在获取订单号,请稍后...");

        // The extension combines the role data from submitExtendData with the pay params; if no
        // role was reported yet, extraData is still null at this point.
        String extension = StringUtil.getThirdPayParam(activity, extraData, params);
        params.setExtensionPlus(extension);
        // Request code 20 sends the reply to orderResult through onResponse or onFailure, and
        // orderResult hides the progress dialog shown above.
        PayService.getInstance().getThirdOrderId(activity, 20, extension, params, this);
    }

    /**
     * 角色信息上报
     *
     * @param activity 上下文
     * @param info     信息bean
     */
    public void submitExtendData(Activity activity, GrUserExtraData info) {
        // A null info returns early and keeps the previous extraData.
        if (info == null) {
            LogUtil.i("extraData为空，请检查空值");
            return;
        }
        LogUtil.d("submitExtendData:" + info.getDataType());

        extraData = info;
        //RU上报
        if (BaseConnectSDK.getInstance().isSupportThird()) {
            SolsavioUser.getInstance().submitExtraData(extraData);
        }

        //角色信息
        GrRoleInfo.setCurrentRole(extraData);

        // Request code 4 has no case in onResponse or onFailure, so this class ignores the reply.
        SystemService.getInstance().upDataToServer(4, activity, extraData, this);
    }

    /**
     * 媒体虚拟事件上报，如：媒体搜索、媒体内容浏览、媒体广告点击等
     *
     * @param eventName 事件名称
     * @param extras    信息bean
     */
    public void submitMediaEvent(String eventName, JSONObject extras) {
        LogUtil.i("submitMediaEvent:" + eventName);
        // Media events go out only for third-party channels; for others this method only logs.
        if (BaseConnectSDK.getInstance().isSupportThird()) {
            SolsavioUser.getInstance().submitMediaData(eventName, extras);
        }
    }

    /**
     * 退出
     */
    public void sdkExit(final Activity activity) {
        // Behavior 44 is reported before any exit UI, in both overloads.
        BaseApi.getInstance().uploadSDKBehavior(44);
        LogUtil.i("exit");
        // Third-party channels that support "exit" handle it themselves. Otherwise the SDK's own
        // dialog is shown with callBackType 0, after the mini game when the customer config offers one.
        if (isSupportExit()) {
            SolsavioUser.getInstance().exit();
        } else if (GrSDK.getInstance().getCustomerBean() != null && GrSDK.getInstance().getCustomerBean().getXyx_info() != null) {
            new GrMiniGameDialog(activity, 1, new GrMiniGameDialog.MiniGameCloseListener() {
                @Override
                public void close() {
                    GrDialogUtils.showExitDialog(activity, 0);
                }
            }).show();
        } else {
            GrDialogUtils.showExitDialog(activity, 0);
        }
    }

    /**
     * 退出
     */
    public void sdkExit(Activity activity, int callBackType) {
        // Same as the other overload, but with a caller-chosen callBackType and no mini game step.
        BaseApi.getInstance().uploadSDKBehavior(44);
        LogUtil.i("exit");
        if (isSupportExit()) {
            SolsavioUser.getInstance().exit();
        } else {
            GrDialogUtils.showExitDialog(activity, callBackType);
        }
    }

    /**
     * Clears the token object held by GrSDK in place instead of replacing it, so every holder of
     * that reference sees the cleared fields. A null token is skipped.
     */
    public void setLogoutState() {

        DialogHelper.hideProgressDialog();
        GrFloatView.getInstance().onDestroyFloatView();
        if (GrSDK.getInstance().getUToken() != null) {
            GrSDK.getInstance().getUToken().setExtension(null);
            GrSDK.getInstance().getUToken().setSdkUserID(null);
            GrSDK.getInstance().getUToken().setSdkUsername(null);
            GrSDK.getInstance().getUToken().setSuc(false);
            GrSDK.getInstance().getUToken().setToken(null);
            GrSDK.getInstance().getUToken().setUserID(0);
            GrSDK.getInstance().getUToken().setUsername(null);
        }

    }

    /**
     * 登出
     */
    public void sdkLogout(Activity activity) {
        LogUtil.i("logout");
        // Third-party channels log out through SolsavioUser and others through SolsavioControl.
        if (BaseConnectSDK.getInstance().isSupportThird()) {
            SolsavioUser.getInstance().logout();
        } else {
            SolsavioControl.getInstance().logout();
        }
    }


    /**
     * getLoginType成功
     */
    public void getLoginTypeSuccess() {
        // This is reached from doInitSDK and from sdkLogin when the login type is not yet known.
        // isGetLoginType turns true as soon as activation or init has been started here, not when
        // it finishes. The deferred-login branch sets it before logging in again.
        LogUtil.i("getLoginTypeSuccess isGetLoginType ： " + isGetLoginType);
        LogUtil.i("getLoginTypeSuccess isLoginAfter ： " + isLoginAfter);
        // The deferred branch returns early, which skips the trailing isGetLoginType assignment.
        // It sets the flag itself before calling sdkLogin so that call does not defer again, and
        // it clears isLoggingIn so the re-entry guard lets the call through.
        if (isLoginAfter) {
            isLoggingIn = false;
            isGetLoginType = true;
            sdkLogin(GrSDK.getInstance().getContext());
            // Cleared after sdkLogin returns, so the next call to this method goes back to
            // activating.
            isLoginAfter = false;
            return;
        } else {
            String channel = GrSDK.getInstance().getSDKParams().getString("SOLSAVIO_CHANNEL_KEY");

            // Channels listed in Constants.SOLSAVIO_INIT_CHANNELS skip the activation request and go
            // straight to GrSDK init. All other channels activate first with request code 1, whose
            // reply lands in onResponse (grSDKInit) or onFailure (showInitFail).
            if (!Constants.SOLSAVIO_INIT_CHANNELS.contains(channel)) {
                SystemService.getInstance().activateGame(GrSDK.getInstance().getApplication(), true, 1, this);
            } else {
                GrSDK.getInstance().init(GrSDK.getInstance().getContext());
            }
        }
        isGetLoginType = true;
        LogUtil.i("getLoginTypeSuccess2 isGetLoginType : " + isGetLoginType + ", isLoginAfter : " + isLoginAfter);
    }

    /**
     * 订单返回
     *
     * @param payInfo 订单
     */
    private void orderResult(GrPayInfo payInfo) {
        // The progress dialog from sdkPay is hidden before any branch, so it closes on success and
        // on failure alike.
        DialogHelper.hideProgressDialog();
        if (payInfo == null) {
            // GETORDER_STATU becomes 4 on each failure path here. The success path leaves it alone
            // and lets getChargePlatformResult set it.
            GrAPI.GETORDER_STATU = 4;
            return;
        }
        if (payInfo.getCode() == 0) {
            GrPayInfoData payInfoData = payInfo.getData();
            if (payInfoData != null) {
                // The order id is kept in three places: on the instance for the pay-success
                // publish, on params, and in preferences under solsavio_orderid.
                orderId = payInfoData.getOrder_id();
                params.setOrderID(orderId);
                params.setExtension(payInfoData.getExt());

                //如果获取到的道具价钱不为空,则使用折扣相关接口
                params.setDiscount(payInfoData.getDiscount());
                params.setPaid_amount(payInfoData.getPaid_amount());
                SPUtil.share("solsavio_orderid", orderId);
                // Request code 21 asks for the pay types of the login platform flag; the reply
                // goes to getChargePlatformResult.
                PayService.getInstance().getChargePlatformFlag(GrSDK.getInstance().getContext(), 21, BaseConnectSDK.getInstance().getLoginPlatformFlag(), this);
            } else {
                LogUtil.i("payInfoData is null");
                GrAPI.GETORDER_STATU = 4;
            }
        } else {
            if (!TextUtils.isEmpty(payInfo.getMsg())) {
                ToastUtils.toastShow(payInfo.getMsg());
            }
            GrAPI.GETORDER_STATU = 4;
        }
    }

    /**
     * 支付方式查询结果
     *
     * @param info
     */
    public void getChargePlatformResult(GrPayTypeInfo info) {
        // A null info comes from onFailure for code 21, or from a null reply, and ends with a
        // network-error toast.
        if (info == null) {
            GrAPI.GETORDER_STATU = 4;
            ToastUtils.toastShow(GrRUtil.string("gr_network_error"));
            return;
        }
        String ret = info.getRet();
        int hideAlipay = info.getHide_alipay();
        int hideWx = info.getHide_wx();
        int hideUpmp = info.getHide_union_pay();
        int aliPayWay = info.getAlipay_way();
        // The hide flags and Alipay mode are copied onto params before either branch, so both the
        // dialog and SolsavioPay receive them.
        params.setHideAlipay(hideAlipay);
        params.setHideWx(hideWx);
        params.setHideUpmp(hideUpmp);
        params.setAliPayWay(aliPayWay);
        // 弹出支付宝、微信支付弹框
        if (ret.equals("1")) {
            // ret "1" shows the SDK's own pay dialog and records the price; any other value hands
            // params to SolsavioPay.
            new GrPayDialog(GrSDK.getInstance().getContext(), params, extraData).show();
            SPUtil.share("solsavio_pay_price", params.getPrice());
        } else {
            LogUtil.i("t pay : ");
            SolsavioPay.getInstance().pay(params);
        }
        GrAPI.GETORDER_STATU = 4;
    }


    @Override
    public void onResponse(int requestCode, Object result) {
        // Results are cast by request code: 20 expects a GrPayInfo and 21 a GrPayTypeInfo.
        // Activation (1) ignores the result and only starts grSDKInit.
        switch (requestCode) {
            case 1: //激活
                LogUtil.d("activate game onResponse");
                grSDKInit();
                break;
            case 20: { //游戏获取订单
                orderResult((GrPayInfo) result);
            }
            break;
            case 21: {
                getChargePlatformResult((GrPayTypeInfo) result);
            }
            default:
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, String error) {
        // Failures reuse the success handlers with null, which they treat as the failure case;
        // activation failure instead shows the retry dialog.
        switch (requestCode) {
            case 1: //激活
                LogUtil.i("activate game onFailure");
                showInitFail(activity);
                break;
            case 20: {
                orderResult(null);
            }
            break;
            case 21: {
                getChargePlatformResult(null);
            }
            break;
            default:
                break;
        }
    }

    /**
     * 是否支持退出判断
     *
     * @return true : 支持 / false : 不支持
     */
    private boolean isSupportExit() {
        // Exit counts as supported only for third-party channels whose SolsavioUser reports the
        // "exit" feature.
        if (BaseConnectSDK.getInstance().isSupportThird()) {
            return SolsavioUser.getInstance().isSupport("exit");
        }
        return false;
    }

    /**
     * Returns the static callback, which is null until initSDK has run.
     */
    public GrSDKCallBack getCallBackListener() {
        if (SDKCallBack != null) {
            return SDKCallBack;
        }
        return null;
    }

    /**
     * 客服界面
     *
     * @param context
     */
    public void grShowCustomerDialog(final Activity context) {
        // Each dialog opener first reports a behavior code: 38 here and 17 for the account dialog.
        BaseApi.getInstance().uploadSDKBehavior(38);
        GrKeFuDialog.getInstance(context, 0).show();
    }

    /**
     * 游戏管理界面
     *
     * @param context
     */
    public void grShowAccountDialog(final Activity context) {
        BaseApi.getInstance().uploadSDKBehavior(17);
        GrDialogConfig.getInstance().setHomeBack(false);
        GrHomeDialog.getInstance(context, false).show();
    }

    /**
     * 客户端打开浏览器
     *
     * @param url
     */
    public void grOpenUrl(String url) {
        // Needs the activity from initSDK. Any exception from parsing or starting the view intent,
        // such as no app handling the URL, is printed and dropped.
        try {
            if (activity == null) {
                LogUtil.i("grOpenUrl activity is null");
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 客户端加载Url
     *
     * @param orientation 屏幕方向
     * @param url
     */
    public void grLoadClientUrl(String url, int orientation) {
        // Same guard as grOpenUrl: nothing happens before initSDK sets the activity, and start
        // failures are printed, not thrown.
        try {
            if (activity == null) {
                LogUtil.i("grLoadClientUrl activity is null");
                return;
            }
            Intent intent = new Intent(activity, GrOnlineServiceActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("orientation", orientation);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs after activation succeeds. Third-party channels let GrSDK.init produce the init result.
     * Otherwise the message handler is registered first and then results 1 and 34 are raised
     * directly, which the listener turns into onInitResult(0) and onInitUserPluginResult(34).
     */
    private void grSDKInit() {
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i("isSupportThird : " + BaseConnectSDK.getInstance().isSupportThird());
                if (BaseConnectSDK.getInstance().isSupportThird()) {
                    GrSDK.getInstance().init(GrSDK.getInstance().getContext());
                } else {
                    UiMessageUtils.getInstance().addListener(messageCallback);
                    GrSDK.getInstance().onResult(1, "init success");
                    GrSDK.getInstance().onResult(34, "not init userPlugin");
                }
            }
        });
    }

    /**
     * Raises result 2, which the listener maps to onInitResult(-3), and then offers a retry dialog
     * that reruns doInitSDK with the same activity. With no activity, only the result is reported.
     */
    private void showInitFail(final Activity activity) {
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GrSDK.getInstance().onResult(2, "init fail");
                if (activity == null) {
                    LogUtil.d("activity == null");
                    return;
                }
                GrTipMsgDialog tipMsgDialog = new GrTipMsgDialog(activity, "初始化失败，请重试", new GrTipMsgDialog.InitCallback() {

                    @Override
                    public void init() {
                        //重新初始化
                        doInitSDK(activity);
                    }
                });
                tipMsgDialog.show();
            }
        });
    }

    /**
     * Registered only in grSDKInit's non-third-party branch, so these messages drive the SDK's own
     * account flow.
     */
    UiMessageUtils.UiMessageCallback messageCallback = new UiMessageUtils.UiMessageCallback() {
        @Override
        public void handleMessage(UiMessageUtils.UiMessage message) {
            // Logout ids -982, -981, -959 and -958 all clear local state and then call
            // GrSDK.onLogout.
            switch (message.getId()) {
                case -982:
                case -981:
                case -959:
                case -958: {//登出后处理
                    LogUtil.i("connect logout : " + message.getId());
                    setLogoutState();
                    GrSDK.getInstance().onLogout();
                    break;
                }
                case -995: {//登录成功，登录游戏服务器
                    LogUtil.i("LOGIN_SUCCESS : -995");
                    // On -995 the login parameters are built, the account is saved to history, and
                    // the result is handed to GrSDK.onLoginResult. The progress dialog shown here
                    // is hidden by onAuthResult on success.
                    DialogHelper.showProgressDialog(GrSDK.getInstance().getContext(), "正在登陆游戏服务器,请稍后");
                    String params = StringUtil.getSolsaVioLoginParam(GrSDK.getInstance().getContext(), "1");
                    GrControlCenter.getInstance().saveHistoryAccount();
                    GrSDK.getInstance().onLoginResult(params, GrSDK.getInstance().getContext());
                    break;
                }
                case -1: {//取消登录
                    isLoggingIn = false;
                    SDKCallBack.onLoginCancel();
                    break;
                }
                case -100:
                case -996:
                case -997:
                case -998: {//自动登录失败
                    // Ids -100, -996, -997 and -998 become result 5, which the listener logs
                    // before clearing isLoggingIn.
                    GrSDK.getInstance().onResult(5, "login failed");
                    break;
                }
                case 100001: {//退出成功
                    // On exit success the teardown runs before onExit, so the game is told only
                    // after IM, the float view and the token are cleared.
                    BaseApi.getInstance().uploadSDKBehavior(48);
                    SolsavioIM.getInstance().stop();
                    GrFloatView.getInstance().onDestroyFloatView();
                    setLogoutState();
                    SDKCallBack.onExit();
                    break;
                }
            }
        }
    };

    public boolean isGetRedPaket() {
        return isGetRedPaket;
    }

    public void setGetRedPaket(boolean getRedPaket) {
        isGetRedPaket = getRedPaket;
    }

    /**
     * True from doInitSDK until the listener receives init result 1 or 2.
     */
    public boolean isIniting() {
        return isIniting;
    }

    public boolean isLoggingIn() {
        return isLoggingIn;
    }

    /**
     * Lets other code release the guard that sdkLogin sets.
     */
    public void setLoggingIn(boolean loggingIn) {
        this.isLoggingIn = loggingIn;
    }

    public boolean isRpShow() {
        return isRpShow;
    }

    public void setRpShow(boolean rpShow) {
        this.isRpShow = rpShow;
    }


    public GrUserExtraData getExtraData() {
        return extraData;
    }

    /**
     * Replaces the role data used by sdkPay, without the reporting that submitExtendData does.
     */
    public void setExtraData(GrUserExtraData extraData) {
        this.extraData = extraData;
    }

}
