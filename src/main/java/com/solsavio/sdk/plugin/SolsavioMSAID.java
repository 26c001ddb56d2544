/*
 * Lazily created singleton that holds one MSAID plugin, loaded from GrPluginFactory without an
 * Activity, and forwards OAID queries to it. The plugin field stays null until init() runs. Every
 * forwarding method checks it first and returns false, null or does nothing instead of throwing.
 * Callers should call init() before trusting any result.
 */
package com.solsavio.sdk.plugin;

import com.solsavio.sdk.common.GrPluginFactory;
import com.solsavio.sdk.pluginInterface.GRMSAID;

public class SolsavioMSAID {
    /**
     * volatile so the double-checked locking in getInstance() hands other threads a fully
     * constructed object.
     */
    private volatile static SolsavioMSAID instance;
    private GRMSAID MSAIDPlugin;

    private SolsavioMSAID() {

    }

    public static SolsavioMSAID getInstance() {
        if (instance == null) {
            synchronized (SolsavioMSAID.class) {
                if (instance == null) {
                    instance = new SolsavioMSAID();
                }
            }
        }
        return instance;
    }

    public  void init(){
        MSAIDPlugin = (GRMSAID) GrPluginFactory.getInstance().initPluginWithoutActivity(8);
    }

    public  boolean isSupport(String method){
        if(MSAIDPlugin == null){
            return  false;
        }
        return MSAIDPlugin.isSupportMethod(method);
    }


    public boolean isInited() {
        if (MSAIDPlugin == null) {
            return false;
        }
        return MSAIDPlugin.isInited();
    }


    /**
     * Returns nothing; any OAID value comes from the plugin itself, not from this method.
     */
    public void getOAID(){
        if(MSAIDPlugin == null){
            return;
        }
        MSAIDPlugin.getOAID();
    }

    public String getAndroid_CN_OAID(){
        if(MSAIDPlugin == null){
            return null;
        }
        return MSAIDPlugin.getAndroid_CN_OAID();

    }

    public boolean isSupported(){
        if(MSAIDPlugin == null){
            return  false;
        }
        return MSAIDPlugin.isSupported();
    }
}
