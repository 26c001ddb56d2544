/*
 * Singleton holding a wakeup plugin, loaded from GrPluginFactory without an Activity in init().
 * The Activity is supplied later, on each call to initSDK() and wakeup(). With no plugin, because
 * init() was not called or the factory returned null, both calls do nothing and isSupport returns
 * false.
 */
package com.solsavio.sdk.plugin;

import android.app.Activity;

import com.solsavio.sdk.common.GrPluginFactory;
import com.solsavio.sdk.pluginInterface.GRWakeup;

public class SolsavioWakeup {
    private static volatile SolsavioWakeup instance;
    private GRWakeup wakeupPlugin;

    private SolsavioWakeup() {

    }

    public static SolsavioWakeup getInstance() {
        if (instance == null) {
            synchronized (SolsavioWakeup.class) {
                if (instance == null) {
                    instance = new SolsavioWakeup();
                }
            }
        }
        return instance;
    }

    /**
     * There is no fallback implementation here, so a null factory result leaves the plugin null.
     */
    public void init() {
        wakeupPlugin = (GRWakeup) GrPluginFactory.getInstance().initPluginWithoutActivity(16);
    }

    public boolean isSupport(String method) {
        if (wakeupPlugin == null) {
            return false;
        }
        return wakeupPlugin.isSupportMethod(method);
    }


    public void initSDK(Activity activity) {
        if (wakeupPlugin == null) {
            return;
        }
        wakeupPlugin.initSDK(activity);
    }

    public void wakeup(Activity activity) {
        if (wakeupPlugin == null) {
            return;
        }
        wakeupPlugin.wakeup(activity);
    }


}
