package com.solsavio.sdk.interfaces;

import android.content.Context;
import android.content.res.Configuration;

/**
 * An application proxy named in the developer config (SOLSAVIO_APPLICATION_PROXY_NAME). GrSDK
 * creates it with its public no-argument constructor.
 */
public interface GRApplicationListener {

    void onProxyCreate();

    void onProxyAttachBaseContext(Context base);

    void onProxyConfigurationChanged(Configuration newConfig);
}
