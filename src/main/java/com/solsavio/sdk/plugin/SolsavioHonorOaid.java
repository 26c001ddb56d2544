/*
 * Exposes a plugin that the shared factory creates from the integer 20 through isSupport,
 * isInited, getOAID and isSupported, after init has been called. getOAID returns nothing, so this
 * wrapper hands no identifier back to its caller. Without a plugin, each boolean query answers
 * false and getOAID does nothing.
 */
package com.solsavio.sdk.plugin;

import com.solsavio.sdk.common.GrPluginFactory;
import com.solsavio.sdk.pluginInterface.GRHonorOaid;

public class SolsavioHonorOaid {
    private static volatile SolsavioHonorOaid instance;

    private GRHonorOaid HonorOaidPlugin;

    private SolsavioHonorOaid() {
    }

    public static SolsavioHonorOaid getInstance() {
        if (instance == null) {
            synchronized (SolsavioHonorOaid.class) {
                if (instance == null) {
                    instance = new SolsavioHonorOaid();
                }
            }
        }
        return instance;
    }

    public void init() {
        HonorOaidPlugin = (GRHonorOaid) GrPluginFactory
                .getInstance().initPluginWithoutActivity(20);
    }

    public boolean isSupport(String method) {
        if (HonorOaidPlugin == null) {
            return false;
        }
        return HonorOaidPlugin.isSupportMethod(method);
    }

    /**
     * A false result does not distinguish a missing plugin from one that reports itself as not
     * initialised.
     */
    public boolean isInited(){
        if (HonorOaidPlugin == null) {
            return false;
        }
        return HonorOaidPlugin.isInited();
    }

    public void getOAID(){
        if (HonorOaidPlugin == null) {
            return;
        }
        HonorOaidPlugin.getOAID();
    }

    public boolean isSupported(){
        if(HonorOaidPlugin == null) {
            return false;
        }
        return HonorOaidPlugin.isSupported();
    }

}
