package com.solsavio.sdk.pluginInterface;

/**
 * Share plugin, type 4, built with the game Activity.
 */
public interface GRShare extends GRPlugin {

    int PLUGIN_TYPE = 4;
}
