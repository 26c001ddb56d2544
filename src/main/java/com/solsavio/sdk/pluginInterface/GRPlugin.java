package com.solsavio.sdk.pluginInterface;

/**
 * Base of the plugins that GrPluginFactory loads by the type or class name listed in
 * solsavio_plugin_config.xml.
 */
public interface GRPlugin {

    boolean isSupportMethod(String methodName);
}
