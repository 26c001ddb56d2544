/*
 * Declares one call, pay, which hands a payment's parameters to the plugin.
 */
package com.solsavio.sdk.pluginInterface;

import com.solsavio.sdk.bean.GrPayParams;

/**
 * Pay plugin, type 2.
 */
public interface GRPay extends GRPlugin {

    int PLUGIN_TYPE = 2;

    void pay(GrPayParams params);
}
