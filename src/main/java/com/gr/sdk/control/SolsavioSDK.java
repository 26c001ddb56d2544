/*
 * Passes the game's SDK requests (init, login, logout, pay, extra data, exit) to GrPlatform and
 * mirrors them to SDKControl for media reporting, as one shared instance. Platform results come
 * back as UiMessage IDs in handleMessage, which updates the SDK state and reports outcomes through
 * GrSDK.onResult. After login it also replays unfinished orders and reports registration and daily
 * retention. Fields carry data between steps: payParams from pay serves later pay messages,
 * extraData enriches later payments, and regAccount from a register message gates registerUp.
 * Lifecycle events reach SDKControl through the adapter installed in init.
 */
package com.gr.sdk.control;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.solsavio.gamesdk.GrPlatform;
import com.solsavio.sdk.BaseApi;
import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrSDKParams;
import com.solsavio.sdk.bean.GrTokenBean;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.bean.GrUserPayParams;
import com.solsavio.sdk.bean.LoginReturn;
import com.solsavio.sdk.bean.RegisterBean;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.common.GrUserInfo;
import com.solsavio.sdk.imp.GRActivityCallbackAdapter;
import com.solsavio.sdk.interfaces.GRActivityCallback;
import com.solsavio.sdk.utils.DialogHelper;
import com.solsavio.sdk.utils.HandlerUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.PayUtils;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.StringUtil;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.utils.UiMessageUtils;
import com.gr.sdk.BaseSDK;
import com.gr.sdk.Constant;
import com.gr.sdk.imp.OrderStateControl;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SolsavioSDK extends BaseSDK implements GRActivityCallback, UiMessageUtils.UiMessageCallback {

    private int mOrientation;
    private int mChannelId;
    private GrUserExtraData extraData;
    private static volatile SolsavioSDK mInstance;
    /**
     * Set to true when login finds any cached un-uploaded order, and nothing in this class clears
     * it. While it is true, checkPayState passes true to OrderStateControl and later logins skip
     * the virtual pay report check.
     */
    private boolean isDoReUploadPay = false;
    /**
     * Account name from the latest -991 register message. registerUp reports it, then clears it,
     * when the same account logs in.
     */
    private String regAccount;

    /**
     * Double-checked locking. Because mInstance is volatile, other threads see either null or a
     * fully constructed instance.
     */
    public static SolsavioSDK getInstance() {
        if (mInstance == null) {
            synchronized (SolsavioSDK.class) {
                if (mInstance == null) {
                    mInstance = new SolsavioSDK();
                }
            }
        }
        return mInstance;
    }

    private SolsavioSDK() {

    }

    @Override
    protected void getParams(GrSDKParams params) {
        mOrientation = params.getInt("SCREEN_ORIENTATION");
        // Kept for the login parameter string built when message -995 arrives.
        mChannelId = params.getInt(Constant.SOLSAVIO_CHANNELID);
        LogUtil.i("getParams--mScreen_orientation : " + mOrientation);
    }

    @Override
    protected void init() {
        SDKControl.getInstance().init();
        // Routes the host activity's lifecycle and permission results to SDKControl, and activity
        // results to GrPlatform. This object's own GRActivityCallback methods stay empty.
        GrSDK.getInstance().setActivityCallback(new GRActivityCallbackAdapter() {
            @Override
            public void onResume() {
                SDKControl.getInstance().onResume();
            }

            @Override
            public void onPause() {
                SDKControl.getInstance().onPause();
            }

            @Override
            public void onDestroy() {
                SDKControl.getInstance().onDestory();
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                SDKControl.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                GrPlatform.newInstance().onActivityResult(requestCode, resultCode, data);
            }
        });
        GrPlatform.newInstance().grInitSDK(GrSDK.getInstance().getContext(), this);
        SDKControl.getInstance().activateEvent();
        // From here on, handleMessage receives the platform's login, pay and logout result IDs.
        UiMessageUtils.getInstance().addListener(this);
        LogUtil.d("no rp init suc");
        // The state moves to inited, and the game gets code 1, only after every step above has
        // returned.
        state = SDKState.StateInited;
        GrSDK.getInstance().onResult(1, "init success");
    }

    @Override
    protected void submitMediaData(String paymentTypeName, JSONObject jsonObject) {
        SDKControl.getInstance().submitMediaData(paymentTypeName,jsonObject);
    }

    @Override
    protected void getTokenSuccess(String result) {
        // Hides any open progress dialog, such as the one the -995 handler shows, before starting
        // the media login report.
        DialogHelper.hideProgressDialog();
        GrTokenBean tokenBean = GrSDK.getInstance().getUToken();
        SDKControl.getInstance().login("" + tokenBean.getUserID(), 0L);
    }

    @Override
    protected void login() {
        LogUtil.i("s login sdk");
        LogUtil.e("login Looper.myLooper() is MainLooper() : " + (Looper.myLooper() == Looper.getMainLooper()));
        // The platform login runs on the main thread from whichever thread called login(). The two
        // log lines record the looper before and after the switch.
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.e("login switch Looper.myLooper() is MainLooper() : " + (Looper.myLooper() == Looper.getMainLooper()));
                GrPlatform.newInstance().grLogin(GrSDK.getInstance().getContext());
            }
        });
    }

    @Override
    protected void logout() {
        LogUtil.i("s logout sdk");
        LogUtil.e("logout Looper.myLooper() is MainLooper() : " + (Looper.myLooper() == Looper.getMainLooper()));
        // Unlike login, logout calls the platform on the caller's thread.
        GrPlatform.newInstance().grLogout();
    }

    private GrPayParams payParams;
    @Override
    protected void pay(GrPayParams payParams) {
        LogUtil.i("s pay");
        // Kept so the -979 and -290 messages can refer to this order later. A second pay call
        // replaces it.
        this.payParams = payParams;
        // Role details are copied only if extra data was submitted with a non-empty gender. A
        // gender other than the two checked values leaves sex at 0.
        if (extraData != null && !TextUtils.isEmpty(extraData.getGender())) {
            int gender = 0;
            if (extraData.getGender().equals("男")) {
                gender = 1;
            } else if (extraData.getGender().equals("女")) {
                gender = 2;
            }
            payParams
                    .setRoleCreateTime(extraData.getRoleCreateTime())
                    .setPower(extraData.getPower())
                    .setProfession(extraData.getProfession())
                    .setRoleSex(gender)//0是默认，1为男孩  2为女孩
                    .setMoneyNum(extraData.getMoneyNum());
        }
        // The current user's ID and name go onto every order. The params are then saved, handed to
        // the platform, and added to SDKControl's cart, in that order.
        payParams.setUser_id(""+ GrUserInfo.getCurrentUid());
        payParams.setUser_name(GrUserInfo.getUsername());
        PayUtils.savePayParams(payParams);
        GrPlatform.newInstance().grPay(GrSDK.getInstance().getContext(), payParams);
        SDKControl.getInstance().addCart(payParams);
    }

    public void delayedOrder(String d_order, long t) {
        LogUtil.i("do d t : " + t);
        // The t argument is only logged. The status check is scheduled 30 * 1000 = 30000 ms later.
        checkPayState(d_order, 30 * 1000);
        LogUtil.i("delayed order : " + d_order);
    }

    public void uploadPay(GrPayParams payParams, String extraId) {
        if (payParams != null) {
            LogUtil.i("tt1 id: " + payParams.getOrderID());
            SDKControl.getInstance().pay(payParams, extraId);
        }
    }

    @Override
    public void handleMessage(UiMessageUtils.UiMessage message) {
        switch (message.getId()) {
            case -100://登录失败
                state = SDKState.StateInited;
                GrSDK.getInstance().onResult(5, "login failed");
                break;
            case -1://取消登录
                GrSDK.getInstance().onResult(7, "login cancel");
                break;
            case -958://登出成功/
            // All three IDs run logout(), which asks the platform to log out; no result code goes
            // to the game here.
            case -981:
            case -982:
                LogUtil.d("here onLogout");
                logout();
                break;
            case -991:
                LogUtil.i("tt -- register callback code : -991");
                // The cast assumes message -991 carries a RegisterBean. Its account name waits in
                // regAccount for the next -995 login.
                RegisterBean registerBean = (RegisterBean) message.getObject();
                regAccount = registerBean.getU();
                break;
            case -979://支付成功;
                // Success goes to the game first, then the order from the last pay() is uploaded
                // with an empty extra ID; uploadPay skips a null order.
                GrSDK.getInstance().onResult(10, "pay success");
                uploadPay(payParams, "");
                break;
            case -290:
                // Schedules the current order's status check with no delay.
                if (payParams != null) checkPayState(payParams.getOrderID(), 0);
                break;
            case 100001://防沉迷退出
                // Reports behaviour code 48, then ends the process; System.exit does not return,
                // so the break is never reached.
                BaseApi.getInstance().uploadSDKBehavior(48);
                System.exit(0);
                break;

            case -995:
                // Message -995 means a completed login. If there is no session object, it is
                // reported to the game as failure code 5.
                LoginReturn loginReturn = GrBaseInfo.getInstance().getSessionObj();
                if (loginReturn != null) {
                    DialogHelper.showProgressDialog(GrSDK.getInstance().getContext(),
                            "正在进入游戏,请稍后...");
                    state = SDKState.StateLogined;
                    // 补传缓存未上传的pay
                    for (GrUserPayParams params : SDKControl.getInstance().getNoUploadOrder()) {
                        isDoReUploadPay = true;
                        int orderState = params.getState();
                        if (orderState != 2) {
                            checkPayState(params.getPayParams().getOrderID(), 1000);
                        }
                    }
                    String loginParams = StringUtil.getSolsaVioLoginParam(GrSDK.getInstance().getContext(), mChannelId + "");
                    GrSDK.getInstance().onLoginResult(loginParams, GrSDK.getInstance().getContext());
                    // registerUp reports only when a matching -991 register message came first.
                    // retentionUp then reports at most once per local day.
                    registerUp(loginReturn.getUid() + "", loginReturn.getUname());
                    retentionUp();
                    // Registration is reported only for accounts flagged 1 that have no
                    // SOLSAVIO_REGISTER_UP flag for their name yet.
                    if (loginReturn.getUser_game_sign_reg() == 1) {
                        //媒体数据分析
                        if (!SPUtil.getBoolValue(Constant.SOLSAVIO_REGISTER_UP + loginReturn.getUname())) {
                            SDKControl.getInstance().register(loginReturn.getUid() + "", loginReturn.getUname());
                        }
                    }

                    // The virtual pay check runs only if no cached order has been seen at any
                    // login so far, because the flag is never reset.
                    if (!isDoReUploadPay) {
                        int sdk_type = GrSDK.getInstance().getSDKParams().getInt(Constant.SOLSAVIO_INIT_SDK_TYPE);
                        SDKControl.getInstance().checkVirtualPayReport(
                                sdk_type, 0);
                    }
                } else {
                    GrSDK.getInstance().onResult(5, "login failed");
                }
                break;
            case 11://支付失败
                // Failure and cancel both send code 11 and differ only in message text.
                GrSDK.getInstance().onResult(11, "pay failed. error:");
                break;
            case -152://取消支付
                GrSDK.getInstance().onResult(11, "pay canceled");
                break;
            case -5://参数错误
                ToastUtils.toastShow(GrR.string.gr_error_parameters);
                // A parameter error shows a toast and is reported to the game as a login failure,
                // code 5.
                GrSDK.getInstance().onResult(5, "login failed");
                break;
        }
    }

    @Override
    protected void submitExtraData(GrUserExtraData userExtraData) {
        LogUtil.i("extraData = " + userExtraData.toString());
        // Stored before forwarding, so the next pay() can copy role details from it.
        extraData = userExtraData;
        GrPlatform.newInstance().grUpData(GrSDK.getInstance().getContext(), userExtraData);
        SDKControl.getInstance().submitExtraData(userExtraData);
    }

    @Override
    public void loginAuthResult(GrTokenBean tokenBean) {
        // Same registration rule as the -995 path, keyed on the token's username. Retention is
        // then reported for the day.
        if (tokenBean.getUser_game_sign_reg() == 1) {
            //媒体数据分析
            if (!SPUtil.getBoolValue(Constant.SOLSAVIO_REGISTER_UP + tokenBean.getUsername())) {
                SDKControl.getInstance().register(tokenBean.getUserID() + "",
                        tokenBean.getUsername());
            }
        }
        retentionUp();
    }

    /**
     * Reports a registration only if a register message set regAccount, the account has no
     * SOLSAVIO_REGISTER_UP flag, and regAccount equals the logged-in name u. Example: with
     * regAccount "abc", a login as "abc" with no flag reports and clears it, while a login as
     * "xyz" leaves "abc" pending.
     */
    private void registerUp(String uid, String u) {
        boolean registerUp = SPUtil.getBoolValue(Constant.SOLSAVIO_REGISTER_UP + u);
        if (regAccount == null) return;
        if (registerUp) return;
        if (regAccount.equals(u)) {
            SDKControl.getInstance().register(uid,
                    regAccount);
            regAccount = null;
        }
    }

    @SuppressLint("SimpleDateFormat")
    private void retentionUp() {
        // Built from the device's local date. A second login on the same day finds the key already
        // set and returns, and the first login after midnight builds a new key.
        String timeString = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String key = Constant.SOLSAVIO_DAY_RETENTION + "_" + timeString;
        boolean isRetentionUp = SPUtil.getBoolValue(key);
        LogUtil.i(key + "-isRetentionUp : " + isRetentionUp);
        if (isRetentionUp) return;
        JSONObject object = new JSONObject();
        try {
            object.put("day", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SDKControl.getInstance().submitMediaData(Constant.SOLSAVIO_DAY_RETENTION,object);
        // The flag is set as soon as submitMediaData returns, so that day is not reported again.
        SPUtil.share(key, true);
        LogUtil.i(key + "-isRetentionUp : " + SPUtil.getBoolValue(key) + "-end");
    }

    private void checkPayState(String orderId, long time) {
        // Each call posts a fresh OrderStateControl runnable after time ms. It passes the same
        // delay and the current isDoReUploadPay value, taken at scheduling time, into params.
        OrderStateControl control = new OrderStateControl();
        HandlerUtil.getHandler().postDelayed(control.params(
                orderId, time, isDoReUploadPay
        ), time);
    }

    @Override
    protected void exit() {
        GrPlatform.newInstance().grExit(GrSDK.getInstance().getContext());

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onRestart() {

    }


    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

}
