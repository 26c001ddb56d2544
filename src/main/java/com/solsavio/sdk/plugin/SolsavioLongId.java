/*
 * Supplies an identifier for a Context through a plugin that the constructor loads. It tries the
 * shared factory with the integer 21 first, then a class-name lookup if that returns null. With no
 * plugin, getLongId returns an empty string, longIdSource returns 0, resetLongId returns true and
 * isSupportMethod returns false.
 */
package com.solsavio.sdk.plugin;

import android.content.Context;

import com.solsavio.sdk.common.GrPluginFactory;
import com.solsavio.sdk.pluginInterface.GRLongId;
import com.solsavio.sdk.utils.LogUtil;

public class SolsavioLongId {

    private static volatile SolsavioLongId instance;

    private GRLongId plugin;

    private SolsavioLongId() {
        initPlugin();
    }

    public static SolsavioLongId getInstance() {
        if (instance == null) {
            synchronized (SolsavioLongId.class) {
                if (instance == null) {
                    instance = new SolsavioLongId();
                }
            }
        }
        return instance;
    }

    /**
     * Public and unguarded, so each call retries the integer lookup first and replaces the field,
     * even when a plugin is already loaded.
     */
    public void initPlugin() {
        plugin = (GRLongId) GrPluginFactory.getInstance().initPluginWithoutActivity(21);
        // Fall back to loading the implementation by class name
        if(plugin == null) {
            plugin = (GRLongId) GrPluginFactory.getInstance().initPluginWithoutActivity("com.gr.sdk.control.LongId");
        }
        LogUtil.i("plugin:", plugin);
    }

    public String getLongId(Context context) {
        if(plugin != null) {
            return plugin.getLongId(context);
        }
        return "";
    }

    public int longIdSource(Context context) {
        if(plugin != null) {
            return plugin.longIdSource(context);
        }
        return 0;
    }

    /**
     * The no-plugin default is true, so this result alone does not show that anything was reset.
     */
    public boolean resetLongId(Context context) {
        if(plugin != null) {
            return plugin.resetLongId(context);
        }
        return true;
    }

    public boolean isSupportMethod(String method) {
        if(plugin != null) {
            return plugin.isSupportMethod(method);
        }
        return false;
    }

}
