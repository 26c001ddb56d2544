/*
 * Declares the readiness checks and the OAID request of a type-19 plugin.
 */
package com.solsavio.sdk.pluginInterface;

/**
 * Huawei OAID plugin, type 19.
 */
public interface GRHwOaid extends GRPlugin {

    int PLUGIN_TYPE = 19;

    boolean isInited();

    void getOAID();

    boolean isSupported();
}
