/*
 * Holds one lazily created instance with an empty constructor; the share plugin comes from
 * GrPluginFactory.initPlugin only when init runs, and each later init fetches it again and
 * replaces the field.
 */
package com.solsavio.sdk.plugin;

import com.solsavio.sdk.common.Constants;
import com.solsavio.sdk.common.GrPluginFactory;
import com.solsavio.sdk.pluginInterface.GRShare;

public class SolsavioShare {
    /**
     * volatile pairs with the two null checks in getInstance.
     */
    private volatile static SolsavioShare instance;
    private GRShare sharePlugin;

    private SolsavioShare() {

    }

    public static SolsavioShare getInstance() {
        if (instance == null) {
            synchronized (SolsavioShare.class) {
                if (instance == null) {
                    instance = new SolsavioShare();
                }
            }
        }
        return instance;
    }

    /**
     * With no plugin configured the field stays null and nothing else happens.
     */
    public void init() {
        sharePlugin = (GRShare) GrPluginFactory.getInstance().initPlugin(Constants.PLUGIN_TYPE_SHARE);
    }
}
