/*
 * Gives the game one entry point for plugin setup, channel checks, behavior reports and lifecycle
 * forwarding. initSDK loads the plugins behind the control, web view, ad, wakeup, signature and
 * OAID facades. isSupportThird and getLoginPlatformFlag read state held elsewhere, in the plugin
 * factory and GrBaseInfo. The lifecycle methods keep no state of their own and pass each call
 * unchanged to GrSDK. The single instance is created lazily and shared across the process.
 */
package com.solsavio.sdk.common;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.GrSDKBehavior;
import com.solsavio.sdk.plugin.SolsavioAd;
import com.solsavio.sdk.plugin.SolsavioControl;
import com.solsavio.sdk.plugin.SolsavioHonorOaid;
import com.solsavio.sdk.plugin.SolsavioHwOaid;
import com.solsavio.sdk.plugin.SolsavioMSAID;
import com.solsavio.sdk.plugin.SolsavioSignature;
import com.solsavio.sdk.plugin.SolsavioWakeup;
import com.solsavio.sdk.plugin.SolsavioWebView;
import com.solsavio.sdk.service.SystemService;

/**
 * 连接SDK的基础部分：子模块（插件）初始化、渠道用户插件判断、SDK行为上报，以及把游戏Activity的生命周期转给
 * 插件注册的回调（GrSDK）。
 */
public class BaseConnectSDK {

    /**
     * Volatile so that a thread seeing a non-null value also sees the fully built object in the
     * double-checked lock below.
     */
    private static volatile BaseConnectSDK instance;

    /**
     * Protected so subclasses can extend it; getInstance still builds only the base class.
     */
    protected BaseConnectSDK() {
    }

    public static BaseConnectSDK getInstance() {
        // The first check skips locking once the instance exists; the second, under the lock,
        // stops two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (BaseConnectSDK.class) {
                if (instance == null) {
                    instance = new BaseConnectSDK();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化子模块: loads the plugins that the control, web view, ad, wakeup, signature and OAID
     * facades call. A plugin that is not configured leaves its facade on its no-plugin answers.
     */
    public void initSDK(GrSDKCallBack callBack) {
        SolsavioControl.getInstance().init();
        SolsavioWebView.getInstance().init();
        SolsavioAd.getInstance().initPlugin();
        SolsavioWakeup.getInstance().init();
        SolsavioSignature.getInstance().init();
        SolsavioMSAID.getInstance().init();
        SolsavioHwOaid.getInstance().init();
        SolsavioHonorOaid.getInstance().init();
    }

    /**
     * True when a channel user plugin (type 1) is configured: it then does login, logout, pay and
     * exit.
     */
    public boolean isSupportThird() {
        // Asks the plugin factory on each call, so the answer reflects whatever plugins it holds
        // at that moment.
        return GrPluginFactory.getInstance().isSupportPlugin(Constants.PLUGIN_TYPE_USER);
    }

    /**
     * The login platform type (SOLSAVIO_CHANNELID, stored at attach), as text.
     */
    public String getLoginPlatformFlag() {
        return String.valueOf(GrBaseInfo.getInstance().getLoginType());
    }

    /**
     * 上报sdk自定义行为 (POST /event.php); the answer is not read.
     */
    public void uploadSDKBehavior(GrSDKBehavior behavior) {
        // The null callback means the reply, success or failure, is not read, so the caller learns
        // nothing about delivery.
        SystemService.getInstance().upDataSDKBehaviorToServer(Constants.UPLOAD_BEHAVIOR, behavior, null);
    }

    /**
     * Each lifecycle method below passes its arguments unchanged to GrSDK; the game must call them
     * from the matching Activity callbacks, or plugins registered there never see the event.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        GrSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        GrSDK.getInstance().onNewIntent(intent);
    }

    public void onSaveInstanceState(Bundle outState) {
        GrSDK.getInstance().onSaveInstanceState(outState);
    }

    public void onStart() {
        GrSDK.getInstance().onStart();
    }

    public void onPause() {
        GrSDK.getInstance().onPause();
    }

    public void onResume() {
        GrSDK.getInstance().onResume();
    }

    public void onStop() {
        GrSDK.getInstance().onStop();
    }

    public void onRestart() {
        GrSDK.getInstance().onRestart();
    }

    public void onDestroy() {
        GrSDK.getInstance().onDestroy();
    }

    public void onConfigurationChanged(Configuration config) {
        GrSDK.getInstance().onConfigurationChanged(config);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode,
                                           String[] permissions, int[] grantResults) {
        GrSDK.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void onCreate(Bundle savedInstanceState) {
        GrSDK.getInstance().onCreate(savedInstanceState);
    }
}
