package com.solsavio.sdk.pluginInterface;

/**
 * Download plugin, type 6, built with the game Activity.
 */
public interface GRDownload extends GRPlugin {

    int PLUGIN_TYPE = 6;
}
