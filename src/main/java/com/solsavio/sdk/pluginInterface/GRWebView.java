package com.solsavio.sdk.pluginInterface;

import android.app.Activity;

import com.solsavio.sdk.interfaces.IWebView;

/**
 * Web kernel plugin, type 7: an X5 kernel and its web view.
 */
public interface GRWebView extends GRPlugin {

    int PLUGIN_TYPE = 7;

    void isSuportX5(GRX5InitListener listener, Activity activity);

    IWebView getX5WebView();

    boolean isInited();
}
