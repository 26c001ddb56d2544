/*
 * GrPlatform is the single entry object the game calls for SDK work. It turns init, login, pay,
 * exit, logout and role-data calls into calls on other SDK managers and utilities. It also keeps a
 * list of activity callbacks and passes each Activity lifecycle event on to them. grInitSDK resets
 * a stored update flag to 0, starts the control center and the heartbeat manager, and then
 * registers the given callback. After that, each forwarded lifecycle event reaches every
 * registered callback in the order they were added.
 */
package com.solsavio.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.solsavio.gamesdk.base.GRR;
import com.solsavio.gamesdk.control.GrControlCenter;
import com.solsavio.gamesdk.floatView2.GrFloatViewManager;
import com.solsavio.gamesdk.manager.GameHeartbeatManager;
import com.solsavio.gamesdk.utils.LoginUtil;
import com.solsavio.gamesdk.utils.UserUtils;
import com.solsavio.sdk.BaseApi;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.interfaces.GRActivityCallback;
import com.solsavio.sdk.service.SystemService;
import com.solsavio.sdk.utils.DialogHelper;
import com.solsavio.sdk.utils.SolsaVioThreadManager;
import com.solsavio.sdk.utils.GrDialogUtils;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * - sdk全局对外统一接口
 *
 */
public class GrPlatform {


    /**
     * Shared by all callers. It is created on the first newInstance call and kept for the life of
     * the process.
     */
    private static GrPlatform instance;

    private GrPlatform() {

    }

    /**
     * Despite its name, this builds an object only on the first call. Every later call returns
     * that same instance.
     */
    public static GrPlatform newInstance() {
        if (instance == null) {
            instance = new GrPlatform();
        }
        return instance;
    }

    /**
     * 初始化sdk，渠道调用
     *
     * @param activity 上下文
     * @param callback  回调
     */
    public void grInitSDK(Activity activity, GRActivityCallback callback) {
        //初始化sdk更新状态为没有更新
        SPUtil.share("solsavio_sdkversion_update_state", 0);
        // The callback is registered only after the control center and heartbeat manager have been
        // started. A null callback is simply skipped.
        GrControlCenter.getInstance().inital(activity);

        GameHeartbeatManager.getInstance().init();
        if (callback != null) {
            // This registers on the singleton rather than on this. The two are the same object
            // whenever this came from newInstance. Calling init again with the same callback adds
            // nothing, because setActivityCallbacks checks contains first.
            GrPlatform.newInstance().setActivityCallbacks(callback);
        }
    }


    /**
     * 退出游戏
     */
    public void grExit(Activity activity) {
        LogUtil.i("activity = " + activity);
        // Both exit overloads report behavior code 44 before showing the exit dialog. The
        // one-argument form passes type 0 to the dialog.
        BaseApi.getInstance().uploadSDKBehavior(44);
        GrDialogUtils.showExitDialog(activity, 0);
    }

    /**
     * 退出游戏
     *
     * @param activity
     * @param type
     */
    public void grExit(Activity activity, int type) {
        LogUtil.i("activity = " + activity + " type = " + type);
        BaseApi.getInstance().uploadSDKBehavior(44);
        GrDialogUtils.showExitDialog(activity, type);
    }

    /**
     * 发起支付
     *
     * @param activity   上下文
     * @param solsavioPayParam 支付参数实体类
     */
    public void grPay(Activity activity, GrPayParams solsavioPayParam) {

        // When Util.isFastClick reports a rapid repeat, the payment request is dropped with no
        // callback to the caller. Login uses the separate isDoubleClick check.
        if (Util.isFastClick()) {
            return;
        }
        GrControlCenter.getInstance().pay(activity, solsavioPayParam);
    }

    /**
     * 登录
     * @param ctx
     */
    public void grLogin(Context ctx) {
        if (Util.isDoubleClick()) {
            return;
        }
        LogUtil.i("grLogin");
        GrControlCenter.getInstance().login(ctx);
    }

    /**
     * 登出
     */
    public void grLogout() {
        LogUtil.i("grLogout");
        // Logout runs these steps in order: hide any progress dialog, reset the float view, user
        // state and login state, and only then notify GrSDK. So the GrSDK notification comes after
        // the local pieces have been cleared.
        DialogHelper.hideProgressDialog();
        GrFloatViewManager.getInstance().logout();
        UserUtils.logout();
        LoginUtil.logout();
        GrSDK.getInstance().onLogout();
    }

    /**
     * 上报角色信息
     *
     * @param mContext    上下文
     * @param userExtraData 角色信息
     */
    public void grUpData(Context mContext, GrUserExtraData userExtraData) {
        try {
            String roleName = userExtraData.getRoleName();
            userExtraData.getDataType();
            // Session fields are copied only when a session object exists. The server upload and
            // the two role-info updates below still run without a session. A null userExtraData
            // throws on the first line and lands in the catch, which only logs it.
            if (GrBaseInfo.getInstance().getSessionObj() != null) {
                GrBaseInfo.getInstance().getSessionObj().setLevel(userExtraData.getRoleLevel());
                GrBaseInfo.getInstance().getSessionObj().setServer_id(userExtraData.getServerID());
                GrBaseInfo.getInstance().getSessionObj().setServer_name(userExtraData.getServerName());
                GrBaseInfo.getInstance().getSessionObj().setRole_id(userExtraData.getRoleID());
                GrBaseInfo.getInstance().getSessionObj().setRole_name(roleName);
                // The profession id is turned into a string by concatenating it with an empty
                // string, because the session setter takes text.
                GrBaseInfo.getInstance().getSessionObj().setZhuansheng_lv(userExtraData.getProfessionid() + "");
            }
            SystemService.getInstance().upDataToServer(mContext, userExtraData);
            UserUtils.updateRoleInfo(mContext, userExtraData);
            GrFloatViewManager.getInstance().updateRoleInfo(mContext, userExtraData);
        } catch (Exception e) {
            e.printStackTrace();
            // Failures here are logged and swallowed, so the caller never sees whether the upload
            // or the updates happened.
            LogUtil.e("grUpData:" + e.toString());
        }
    }
    /**
     * Callbacks are kept in the order they were added. Duplicates, judged by contains and
     * therefore by equals, and null values are not added. No shown code removes entries.
     */
    private List<GRActivityCallback> activityCallbacks = new ArrayList<>();
    public void setActivityCallbacks(GRActivityCallback activityCallbacks) {
        if (!this.activityCallbacks.contains(activityCallbacks)) {
            if (activityCallbacks != null)
                this.activityCallbacks.add(activityCallbacks);
        }
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallbacks != null) {
            // Each lifecycle forwarder walks the whole list in order. If one callback throws, the
            // callbacks after it are not called and the exception reaches the host Activity.
            for (GRActivityCallback activityCallback : activityCallbacks) {
                activityCallback.onActivityResult(requestCode,resultCode,data);
            }
        }
    }
    public void onBackPressed() {
        if (activityCallbacks != null) {
            for (GRActivityCallback activityCallback : activityCallbacks) {
                activityCallback.onBackPressed();
            }
        }
    }
    public void onCreate(Bundle savedInstanceState) {
        if (activityCallbacks != null) {
            for (GRActivityCallback activityCallback : activityCallbacks) {
                activityCallback.onCreate(savedInstanceState);
            }
        }
    }
    public void onStart() {
        if (activityCallbacks != null) {
            for (GRActivityCallback activityCallback : activityCallbacks) {
                activityCallback.onStart();
            }
        }
    }
    public void onPause() {
        if (activityCallbacks != null) {
            for (GRActivityCallback activityCallback : activityCallbacks) {
                activityCallback.onPause();
            }
        }
    }
    public void onResume() {
        if (activityCallbacks != null) {
            for (GRActivityCallback activityCallback : activityCallbacks) {
                activityCallback.onResume();
            }
        }
    }
    public void onNewIntent(Intent intent) {
        if (activityCallbacks != null) {
            for (GRActivityCallback activityCallback : activityCallbacks) {
                activityCallback.onNewIntent(intent);
            }
        }

    }
    public void onStop() {
        if (activityCallbacks != null) {
            for (GRActivityCallback activityCallback : activityCallbacks) {
                activityCallback.onStop();
            }
        }
    }
    public void onDestroy() {
        if (activityCallbacks != null) {
            for (GRActivityCallback activityCallback : activityCallbacks) {
                activityCallback.onDestroy();
            }
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (activityCallbacks != null) {
            for (GRActivityCallback activityCallback : activityCallbacks) {
                activityCallback.onConfigurationChanged(newConfig);
            }
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (activityCallbacks != null) {
            for (GRActivityCallback activityCallback : activityCallbacks) {
                activityCallback.onSaveInstanceState(outState);
            }
        }
    }
    public void onRestart() {
        if (activityCallbacks != null) {
            for (GRActivityCallback activityCallback : activityCallbacks) {
                activityCallback.onRestart();
            }
        }
    }


    /**
     *
     * @return 返回sdk版本，String类型
     */
    public String getVersion() {
        // The version string comes from BaseApi, not from this class.
        return BaseApi.getInstance().getVersion();
    }


    public  void grOnAppAttachBaseContext(Application application, final Context context) {
        // GRR.init runs on a pool thread, so this method returns before initialization finishes.
        // The context is declared final so the Runnable can capture it.
        SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                GRR.init(context);
            }
        });
    }
}
