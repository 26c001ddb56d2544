/*
 * Declares OAID calls: getOAID returns nothing, while getAndroid_CN_OAID returns the identifier as
 * a string.
 */
package com.solsavio.sdk.pluginInterface;

/**
 * MSA OAID plugin, type 8.
 */
public interface GRMSAID extends GRPlugin {

    int PLUGIN_TYPE = 8;

    boolean isInited();

    void getOAID();

    String getAndroid_CN_OAID();

    boolean isSupported();
}
