/*
 * Singleton that forwards X5 web view checks to a plugin loaded from GrPluginFactory without an
 * Activity. There is no fallback, so with no plugin the methods return false or null. The one
 * exception is isSuportX5, which reports failure through its listener.
 */
package com.solsavio.sdk.plugin;

import android.app.Activity;

import com.solsavio.sdk.common.GrPluginFactory;
import com.solsavio.sdk.interfaces.IWebView;
import com.solsavio.sdk.pluginInterface.GRWebView;
import com.solsavio.sdk.pluginInterface.GRX5InitListener;

public class SolsavioWebView {
    private volatile static SolsavioWebView instance;
    private GRWebView webviewPlugin;

    private SolsavioWebView() {

    }

    public static SolsavioWebView getInstance() {
        if (instance == null) {
            synchronized (SolsavioWebView.class) {
                if (instance == null) {
                    instance = new SolsavioWebView();
                }
            }
        }
        return instance;
    }

    public  void init(){
        webviewPlugin = (GRWebView) GrPluginFactory.getInstance().initPluginWithoutActivity(7);
    }

    public  boolean isSupport(String method){
        if(webviewPlugin == null){
            return  false;
        }
        return webviewPlugin.isSupportMethod(method);
    }


    /**
     * With no plugin, onInitFail() is called at once so the listener still gets an answer.
     * grX5InitListener must not be null on that path, or a NullPointerException follows.
     */
    public void isSuportX5(GRX5InitListener grX5InitListener, Activity activity){
        if(webviewPlugin == null){
            grX5InitListener.onInitFail();
            return;
        }
        webviewPlugin.isSuportX5(grX5InitListener,activity);
    }

    /**
     * Returns null when no plugin is loaded, so callers must check before use.
     */
    public IWebView getX5WebView(){
        if(webviewPlugin == null){
            return  null;
        }
        return webviewPlugin.getX5WebView();
    }


    /**
     * Returns false both when no plugin exists and when the plugin reports that it is not inited.
     */
    public boolean isInited() {
        if (webviewPlugin == null) {
            return false;
        }
        return webviewPlugin.isInited();
    }
}
