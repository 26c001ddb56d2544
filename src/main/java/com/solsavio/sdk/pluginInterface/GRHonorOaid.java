package com.solsavio.sdk.pluginInterface;

/**
 * Honor OAID plugin, type 20: the same calls as the Huawei one.
 */
public interface GRHonorOaid extends GRHwOaid {

    int PLUGIN_TYPE = 20;
}
