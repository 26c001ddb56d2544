/*
 * Main entry point for games: init, permissions, login, logout, exit, payment, the account and
 * customer-service dialogs, data reports and rewarded video ads, mostly delegated to GrConnectSDK.
 * Most calls that show UI are posted to the main thread through HandlerUtil and return before they
 * run. Once running, those checked calls stop with a toast while GrConnectSDK.isIniting() is true,
 * and login and pay also drop fast repeat taps. The static GETORDER_STATU flag lets only one order
 * start at a time. Activity lifecycle overrides update the float view hint before handing the
 * event to BaseApi.
 */
package com.solsavio.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.common.GrConnectSDK;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.common.GrSDKCallBack;
import com.solsavio.sdk.floatView.GrFloatViewOntouch;
import com.solsavio.sdk.plugin.SolsavioAd;
import com.solsavio.sdk.plugin.SolsavioFastAuth;
import com.solsavio.sdk.plugin.SolsavioOAID;
import com.solsavio.sdk.plugin.SolsavioWakeup;
import com.solsavio.sdk.pluginInterface.GRAdCallBack;
import com.solsavio.sdk.update.GrCheckUpdate;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.HandlerUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.NetWorkUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.utils.Util;

import org.json.JSONObject;

public class GrAPI extends BaseApi {

    /**
     * Private constructor, so instances come only from getInstance.
     */
    private GrAPI() {

    }

    /**
     * Has the same name as BaseApi's field but is a separate field, holding GrAPI's own lazily
     * built instance.
     */
    private static volatile GrAPI commplatform;

    public static GrAPI getInstance() {
        if (commplatform == null) {
            synchronized (GrAPI.class) {
                if (commplatform == null) {
                    commplatform = new GrAPI();
                }
            }
        }
        return commplatform;
    }

    /**
     * 初始化
     *
     * @param activity    activity
     * @param grSDKCallBack grCallBack
     */
    public void grInitSDK(final Activity activity, GrSDKCallBack grSDKCallBack) {
        // Wakeup, fast auth, the privacy flag and the OAID request all run before the null check,
        // so they happen even when init then fails.
        LogUtil.d("grInitSDK");
        // 初始化唤醒
        SolsavioWakeup.getInstance().initSDK(activity);
        // 初始化快捷授权
        SolsavioFastAuth.getInstance().initSDK();
        // The privacy flag is stored as true on every call of this method.
        SPUtil.share("is_agreed_privacy", true);

        // 请求oaid
        SolsavioOAID.getInstance().getOAID();
        if (activity == null) {
            // A null activity is reported as code 2 through GrSDK.onResult, and to the game as
            // init failure (-3): no listener of its callback is set up yet.
            GrSDK.getInstance().onResult(2, "init fail, activity == null");
            grSDKCallBack.onInitResult(-3);
            return;
        }
        LogUtil.i("enter init sdk");
        // The callback is handed on here; this method reports a result itself only in the
        // null-activity case above.
        GrConnectSDK.getInstance().initSDK(activity, grSDKCallBack);
    }

    /**
     * 检查权限
     *
     * @param activity     activity
     * @param grSDKCallBack grCallBack
     */
    public void grCheckSDKPermissions(Activity activity, GrSDKCallBack grSDKCallBack) {

        // Thin alias of checkSDKPermissions with the same activity and callback.
        checkSDKPermissions(activity, grSDKCallBack);
    }

    public String getGrChannel(Context context) {

        // Read by Util from the context; grLogin passes this channel to the update check.
        return Util.getGrChannel(context);
    }


    /**
     * 打开url 链接
     *
     * @param url url
     */
    public void grOpenUrl(final String url) {
        // Posted to the main thread, so the url opens only after this method has returned.
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GrConnectSDK.getInstance().grOpenUrl(url);
            }
        });
    }

    /**
     * 加载页面
     *
     * @param clientUrl  url
     * @param orientation 横竖屏
     */
    public void grLoadClientUrl(final String clientUrl, final int orientation) {
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GrConnectSDK.getInstance().grLoadClientUrl(clientUrl, orientation);
            }
        });
    }

    /**
     * 登录
     *
     * @param activity activity
     */
    public void grLogin(final Activity activity) {
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("grLogin");
                // Checks run in order, for still initializing, then a repeat tap, then no network;
                // each one ends the attempt with only a toast or nothing, and no callback to the
                // game.
                if (GrConnectSDK.getInstance().isIniting()) {
                    ToastUtils.toastShow(activity, "正在初始化，请稍后...");
                    return;
                }

                if (Util.isFastDoubleClick()) {
                    return;
                }
                if (!NetWorkUtil.isConnected()) {
                    ToastUtils.toastShow(activity, activity.getString(GrR.string.gr_network_error));
                    return;
                }

                // The update check comes first; SdkLoginCallBack starts sdkLogin unless the update is forced.
                GrCheckUpdate.getInstance().checkUpdate(activity, getGrChannel(activity), new SdkLoginCallBack(activity));
            }
        });
    }

    /**
     * 注销
     *
     * @param activity activity
     */
    public void grLogout(final Activity activity) {
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("grLogout");
                GrConnectSDK.getInstance().sdkLogout(activity);
            }
        });
    }

    /**
     * 退出
     *
     * @param activity activity
     */
    public void grExit(final Activity activity) {
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("grExit");
                GrConnectSDK.getInstance().sdkExit(activity);
            }
        });
    }

    /**
     * 展示账户弹窗
     *
     * @param activity activity
     */
    public void grShowAccountDialog(final Activity activity) {
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Unlike grLogin, neither dialog checks for repeat taps or network.
                if (GrConnectSDK.getInstance().isIniting()) {
                    ToastUtils.toastShow(activity, "正在初始化，请稍后...");
                    return;
                }
                GrConnectSDK.getInstance().grShowAccountDialog(activity);
            }
        });
    }

    /**
     * 展示客服
     *
     * @param activity activity
     */
    public void grShowCustomerDialog(final Activity activity) {
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (GrConnectSDK.getInstance().isIniting()) {
                    ToastUtils.toastShow(activity, "正在初始化，请稍后...");
                    return;
                }
                GrConnectSDK.getInstance().grShowCustomerDialog(activity);
            }
        });
    }

    /**
     * 提交扩展数据
     *
     * @param context       activity
     * @param userExtraData 扩展数据
     */
    public void grSubmitExtendData(Activity context, GrUserExtraData userExtraData) {
        // Runs on the caller's thread; unlike the UI calls above, this and grSubmitMediaEvent are
        // not posted through HandlerUtil.
        LogUtil.d("grSubmitExtendData");
        GrConnectSDK.getInstance().submitExtendData(context, userExtraData);
    }

    /**
     * 提交买量数据
     *
     * @param eventType eventType
     * @param jsonObject json
     */
    public void grSubmitMediaEvent(String eventType, JSONObject jsonObject) {
        GrConnectSDK.getInstance().submitMediaEvent(eventType, jsonObject);
    }

    /**
     * Values for GETORDER_STATU; only GETORDER_BEGIN is assigned in this class.
     */
    public final static int GETORDER_BEGIN = 3;
    public final static int GETORDER_END = 4;

    /**
     * Static and unsynchronized; within this class it is read and written only inside the runnable
     * grPay posts to the main thread. It starts at 0, which matches neither constant, so the first
     * pay goes through.
     */
    public static int GETORDER_STATU;

    /**
     * 提交支付参数
     *
     * @param payParams 入参参数bean
     */
    public void grPay(final Activity activity, final GrPayParams payParams) {
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("grPay");
                if (GrConnectSDK.getInstance().isIniting()) {
                    ToastUtils.toastShow(activity, "正在初始化，请稍后...");
                    return;
                }
                if (Util.isFastDoubleClick()) {
                    return;
                }
                // While the flag equals GETORDER_BEGIN, every further call only shows the
                // repeat-order toast, so the flag must be set to another value outside this method
                // before a new order can start.
                if (GETORDER_STATU != GETORDER_BEGIN) {
                    // Login is checked only when no order is marked in progress; a logged-out user
                    // with the flag still set gets the repeat-order toast instead.
                    if (!UserApi.getInstance().isLogin()) {
                        ToastUtils.toastShow(activity, GrRUtil.string("gr_no_login"));
                        return;
                    }
                    // Marked before sdkPay is called, so any grPay that runs after this point is
                    // refused until the flag changes.
                    GETORDER_STATU = GETORDER_BEGIN;
                    GrConnectSDK.getInstance().sdkPay(activity, payParams);
                } else {
                    ToastUtils.toastShow(activity, GrRUtil.string("gr_ordering_please_do_not_repeat"));
                }
            }
        });
    }


    /**
     * create
     *
     * @param savedInstanceState savedInstanceState
     */
    @Override
    public void grOnCreate(Bundle savedInstanceState) {
        // The float hint is updated before BaseApi forwards the event; create and resume pass
        // 10017, pause passes 10002.
        GrFloatViewOntouch.getInstance().isFloatHint(false, 10017);
        super.grOnCreate(savedInstanceState);
    }

    /**
     * pause
     */
    @Override
    public void grOnPause() {
        GrFloatViewOntouch.getInstance().isFloatHint(false, 10002);
        super.grOnPause();
    }

    /**
     * resume
     */
    @Override
    public void grOnResume() {
        GrFloatViewOntouch.getInstance().isFloatHint(false, 10017);
        super.grOnResume();
    }

    /**
     * 打印 sdk 版本号
     */
    @Override
    public void grPrintVersion() {
        // Logs the same line as BaseApi's version, so overriding does not change the output.
        Log.i("solsavio", "solsavio sdk version 3.1.7");
    }

    /**
     * 显示激励视频广告
     */
    public void grShowVideoAd() {
        LogUtil.d("grShowVideoAd");
        // When SolsavioAd is not supported, show and load only log and adCallBack is never called.
        // The two status queries below return false in that case.
        if(SolsavioAd.getInstance().isSupported()) {
            SolsavioAd.getInstance().showVideoAd();
        } else {
            LogUtil.d("isSupported is false");
        }
    }
    /**
     * 加载广告
     */
    public void grLoadVideoAd(String adID, GRAdCallBack adCallBack) {
        LogUtil.d("grLoadVideoAd");
        if(SolsavioAd.getInstance().isSupported()) {
            SolsavioAd.getInstance().loadAd(adID, adCallBack);
        }else {
            LogUtil.d("isSupported is false");
        }
    }

    /**
     * 广告是否已经加载
     *
     * @return 是否已加载
     */
    public boolean grIsAdReady() {
        LogUtil.d("isAdReady");
        if(SolsavioAd.getInstance().isSupported()) {
            // A false result covers both not supported and not ready; the return value alone can't
            // tell them apart.
            return SolsavioAd.getInstance().isAdReady();
        }else {
            LogUtil.d("isSupported is false");
        }
        return false;
    }

    /**
     * 广告是否还在加载中
     *
     * @return 是否加载中
     */
    public boolean grIsLoading() {
        LogUtil.d("isLoading");
        if(SolsavioAd.getInstance().isSupported()) {
            return SolsavioAd.getInstance().isLoading();
        }else {
            LogUtil.d("isSupported is false");
        }
        return false;
    }
}
