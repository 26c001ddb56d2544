/*
 * Declares the anti-addiction plugin contract: start reports a boolean, and every show and dismiss
 * call takes the Activity it acts on.
 */
package com.solsavio.sdk.pluginInterface;

import android.app.Activity;

/**
 * Anti-addiction plugin, type 9: real-name check and play-time limits.
 */
public interface GRAddictionCheck extends GRPlugin {

    int PLUGIN_TYPE = 9;

    boolean start(Activity activity, int type);

    void pause();

    void ageWarnTipsShow(Activity activity);

    void ageWarnTipsDismiss(Activity activity);

    void addictionShow(Activity activity, int type);
}
