package com.solsavio.sdk.pluginInterface;

/**
 * Channel plugin, type 12: the channel ("agentId-siteId") of a channel package.
 */
public interface GRChannel extends GRPlugin {

    int PLUGIN_TYPE = 12;

    boolean isSupported();

    String getChannel();
}
