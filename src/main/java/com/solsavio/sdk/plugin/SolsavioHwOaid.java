/*
 * Has the same shape as the other OAID wrapper, but uses the factory integer 19. init loads the
 * plugin, after which isSupport, isInited, getOAID and isSupported forward to it. getOAID has no
 * return value here. With a null plugin, the boolean queries report false and getOAID is ignored.
 */
package com.solsavio.sdk.plugin;

import com.solsavio.sdk.common.GrPluginFactory;
import com.solsavio.sdk.pluginInterface.GRHwOaid;

public class SolsavioHwOaid {
    private static volatile SolsavioHwOaid instance;

    private GRHwOaid HwOaidPlugin;

    private SolsavioHwOaid() {
    }

    public static SolsavioHwOaid getInstance() {
        if (instance == null) {
            synchronized (SolsavioHwOaid.class) {
                if (instance == null) {
                    instance = new SolsavioHwOaid();
                }
            }
        }
        return instance;
    }

    public void init() {
        HwOaidPlugin = (GRHwOaid) GrPluginFactory
                .getInstance().initPluginWithoutActivity(19);
    }

    public boolean isSupport(String method) {
        if (HwOaidPlugin == null) {
            return false;
        }
        return HwOaidPlugin.isSupportMethod(method);
    }

    public boolean isInited(){
        if (HwOaidPlugin == null) {
            return false;
        }
        return HwOaidPlugin.isInited();
    }

    public void getOAID(){
        if (HwOaidPlugin == null) {
            return;
        }
        HwOaidPlugin.getOAID();
    }

    /**
     * isSupported asks the plugin about itself, while isSupport asks about one named method; both
     * default to false.
     */
    public boolean isSupported(){
        if(HwOaidPlugin == null) {
            return false;
        }
        return HwOaidPlugin.isSupported();
    }


}
