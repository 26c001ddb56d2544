/*
 * Singleton that holds a signature plugin, loaded from GrPluginFactory without an Activity, and
 * forwards verification calls to it. init() has no fallback, unlike pay and user, so the plugin
 * may still be null after init(). In that case verifySignature() does nothing and both support
 * checks return false.
 */
package com.solsavio.sdk.plugin;

import android.app.Activity;

import com.solsavio.sdk.common.GrPluginFactory;
import com.solsavio.sdk.pluginInterface.GRSignature;

public class SolsavioSignature {
    private volatile static SolsavioSignature instance;
    private GRSignature signaturePlugin;
    private volatile Activity context;

    private SolsavioSignature() {

    }

    public static SolsavioSignature getInstance() {
        if (instance == null) {
            synchronized (SolsavioSignature.class) {
                if (instance == null) {
                    instance = new SolsavioSignature();
                }
            }
        }
        return instance;
    }

    public  void init(){
        signaturePlugin = (GRSignature) GrPluginFactory.getInstance().initPluginWithoutActivity(23);
    }

    public  boolean isSupport(String method){
        if(signaturePlugin == null){
            return  false;
        }
        return signaturePlugin.isSupportMethod(method);
    }



    /**
     * Returns nothing; any verification outcome is reported by the plugin.
     */
    public void verifySignature(){
        if(signaturePlugin == null){
            return;
        }
        signaturePlugin.verifySignature();
    }

    public boolean isSupported(){
        if(signaturePlugin == null){
            return  false;
        }
        return signaturePlugin.isSupported();
    }

    /**
     * Returns the current value of the volatile context field, which can be null.
     */
    public Activity getContext() {
        return context;
    }
}
