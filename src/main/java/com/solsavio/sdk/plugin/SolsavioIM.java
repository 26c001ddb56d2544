/*
 * Forwards registering, a finished payment and stopping to the IM plugin, which the private
 * constructor fetches once through GrPluginFactory.initPluginWithoutActivity when getInstance
 * first runs, so no Activity is needed. The plugin is never fetched again, so a null result at
 * that point lasts for the whole life of the singleton.
 */
package com.solsavio.sdk.plugin;

import com.solsavio.sdk.common.Constants;
import com.solsavio.sdk.common.GrPluginFactory;
import com.solsavio.sdk.pluginInterface.GRIM;
import com.solsavio.sdk.utils.LogUtil;

/**
 * Wraps the message (IM) plugin. Nothing else starts it, so, like SolsavioCollection, it loads
 * the plugin on first use. With no plugin every call returns at once.
 */
public class SolsavioIM {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static SolsavioIM instance;
    private GRIM imPlugin;

    private SolsavioIM() {
        imPlugin = (GRIM) GrPluginFactory.getInstance().initPluginWithoutActivity(Constants.PLUGIN_TYPE_IM);
        LogUtil.i("plugin:", imPlugin);
    }

    public static SolsavioIM getInstance() {
        if (instance == null) {
            synchronized (SolsavioIM.class) {
                if (instance == null) {
                    instance = new SolsavioIM();
                }
            }
        }
        return instance;
    }

    public void publishRegister(String userName, String password, String topic, int qos) {
        if (imPlugin == null) {
            return;
        }
        imPlugin.publishRegister(userName, password, topic, qos);
    }

    public void publishPayFinish(String orderId, String topic, int qos) {
        if (imPlugin == null) {
            return;
        }
        imPlugin.publishPayFinish(orderId, topic, qos);
    }

    public void stop() {
        if (imPlugin == null) {
            return;
        }
        imPlugin.stop();
    }
}
