package com.solsavio.sdk.pluginInterface;

import android.app.Activity;

/**
 * Wake-up (deep link) plugin, type 16.
 */
public interface GRWakeup extends GRPlugin {

    int PLUGIN_TYPE = 16;

    void initSDK(Activity activity);

    void wakeup(Activity activity);
}
