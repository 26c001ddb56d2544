/*
 * Singleton front for the payment plugin. init() asks GrPluginFactory for a plugin and falls back
 * to GrSimpleDefaultPay when none is returned. After init() the field is therefore non-null, and
 * the null checks only matter for calls made before init().
 */
package com.solsavio.sdk.plugin;

import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.common.GrPluginFactory;
import com.solsavio.sdk.imp.GrSimpleDefaultPay;
import com.solsavio.sdk.pluginInterface.GRPay;

public class SolsavioPay {
    private volatile static SolsavioPay instance;
    private GRPay payPlugin;

    private SolsavioPay() {

    }

    public static SolsavioPay getInstance() {
        if (instance == null) {
            synchronized (SolsavioPay.class) {
                if (instance == null) {
                    instance = new SolsavioPay();
                }
            }
        }
        return instance;
    }

    /**
     * Each call reassigns the plugin with whatever the factory returns now.
     */
    public  void init(){
        payPlugin = (GRPay) GrPluginFactory.getInstance().initPlugin(2);
        if(payPlugin == null){
            payPlugin = new GrSimpleDefaultPay();
        }
    }

    public  boolean isSupport(String method){
        if(payPlugin == null){
            return  false;
        }
        return payPlugin.isSupportMethod(method);
    }


    /**
     * params is passed on unchanged; the result is handled by the plugin.
     */
    public void pay(GrPayParams params){
        if(payPlugin == null){
            return;
        }
        payPlugin.pay(params);
    }
}
