/*
 * Callbacks that report an X5 kernel's install and its init start, success or failure.
 */
package com.solsavio.sdk.pluginInterface;

public interface GRX5InitListener {

    void onX5CoreInstalled();

    void onInitStart();

    void onInitSuccess();

    void onInitFail();
}
