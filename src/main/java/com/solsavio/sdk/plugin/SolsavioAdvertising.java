/*
 * Relays account, payment, cart and custom data events, plus Activity lifecycle and permission
 * results, to a plugin created by the shared factory from the integer 18. The no-argument init
 * loads the plugin and must come before init(GrSDKParams), which only passes configuration to an
 * already loaded plugin and is skipped otherwise. Every other method checks the field first, so
 * without a plugin void calls return, booleans give false and version gives null.
 */
package com.solsavio.sdk.plugin;

import android.app.Activity;

import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrSDKParams;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.bean.ReportBean;
import com.solsavio.sdk.common.GrPluginFactory;
import com.solsavio.sdk.pluginInterface.GRAdvertising;

import org.json.JSONObject;

public class SolsavioAdvertising {

    private volatile Activity context;

    private static volatile SolsavioAdvertising instance;

    private GRAdvertising advertisingPlugin;
    private SolsavioAdvertising() {
    }

    public static SolsavioAdvertising getInstance() {
        if (instance == null) {
            synchronized (SolsavioAdvertising.class) {
                if (instance == null) {
                    instance = new SolsavioAdvertising();
                }
            }
        }
        return instance;
    }

    /**
     * Configuration is dropped, not queued: if this runs before init(), the plugin never receives
     * these parameters, even after it is loaded later.
     */
    public void init(GrSDKParams grSDKParams) {
        if (advertisingPlugin == null) {
            return;
        }
        advertisingPlugin.init(grSDKParams);
    }

    /**
     * Null here is ambiguous: it means either that no plugin is loaded or that the plugin itself
     * returned null.
     */
    public String version() {
        if (advertisingPlugin == null) {
            return null;
        }
        return advertisingPlugin.version();
    }

    public void register(String userId) {
        if (advertisingPlugin == null) {
            return;
        }
        advertisingPlugin.register(userId);
    }

    /**
     * Overload that also passes a channel string; both register overloads forward their arguments
     * unchanged to the matching plugin method.
     */
    public void register(String userId, String channel) {
        if (advertisingPlugin == null) {
            return;
        }
        advertisingPlugin.register(userId, channel);
    }

    public void login(String uid, long userAccountKey) {
        if (advertisingPlugin == null) {
            return;
        }
        advertisingPlugin.login(uid, userAccountKey);
    }

    /**
     * Forwards to the plugin's pay method; payReportEvent below takes the same ReportBean type but
     * calls a separate plugin method, so the two are not interchangeable.
     */
    public void pay(ReportBean reportBean) {
        if (advertisingPlugin == null) {
            return;
        }
        advertisingPlugin.pay(reportBean);
    }

    public void addCart(GrPayParams grPayParams) {
        if (advertisingPlugin == null) {
            return;
        }
        advertisingPlugin.addCart(grPayParams);
    }

    public void submitExtraData(GrUserExtraData userExtraData) {
        if (advertisingPlugin == null) {
            return;
        }
        advertisingPlugin.submitExtraData(userExtraData);
    }

    public void submitMediaData(String mediaChannel, JSONObject params) {
        if (advertisingPlugin == null) {
            return;
        }
        advertisingPlugin.submitMediaData(mediaChannel, params);
    }

    public void payReportEvent(ReportBean reportBean) {
        if (advertisingPlugin == null) {
            return;
        }
        advertisingPlugin.payReportEvent(reportBean);
    }

    /**
     * Arguments from the Activity permission callback are passed through untouched; without a
     * plugin the result is not kept anywhere.
     */
    public void onRequestPermissionsResult(int requestCode,
                                            String[] permissions,
                                            int[] grantResults) {
        if (advertisingPlugin == null) {
            return;
        }
        advertisingPlugin.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onResume() {
        if (advertisingPlugin == null) {
            return;
        }
        advertisingPlugin.onResume();
    }

    public void onPause() {
        if (advertisingPlugin == null) {
            return;
        }
        advertisingPlugin.onPause();
    }

    public void onDestory() {
        if (advertisingPlugin == null) {
            return;
        }
        advertisingPlugin.onDestory();
    }

    public boolean isSupported() {
        if(advertisingPlugin == null) {
            return false;
        }
        return advertisingPlugin.isSupported();
    }

    public boolean isSupport(String method) {
        if (advertisingPlugin == null) {
            return false;
        }
        return advertisingPlugin.isSupportMethod(method);
    }

    public Activity getContext() {
        return context;
    }

    /**
     * Calling this again overwrites the field with the factory's new result, which may be null and
     * would then turn every forwarding method into a no-op.
     */
    public void init() {
        advertisingPlugin = (GRAdvertising) GrPluginFactory.getInstance()
                .initPluginWithoutActivity(18);
    }
}
