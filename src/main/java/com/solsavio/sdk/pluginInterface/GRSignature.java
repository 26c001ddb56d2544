/*
 * Type-23 plugin with an isSupported check and a signature verification step.
 */
package com.solsavio.sdk.pluginInterface;

public interface GRSignature extends GRPlugin{

    int PLUGIN_TYPE = 23;

    /**
     * 是否支持
     * @return
     */
    boolean isSupported();

    void verifySignature();
}
