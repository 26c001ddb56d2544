/*
 * Holds one lazily created instance whose constructor loads nothing; the download plugin is
 * fetched through GrPluginFactory.initPlugin only when init runs, and each init call fetches it
 * again and replaces the field.
 */
package com.solsavio.sdk.plugin;

import com.solsavio.sdk.common.Constants;
import com.solsavio.sdk.common.GrPluginFactory;
import com.solsavio.sdk.pluginInterface.GRDownload;

public class SolsavioDownload {
    /**
     * volatile lets the double-checked locking publish a fully built instance.
     */
    private volatile static SolsavioDownload instance;
    private GRDownload downloadPlugin;

    private SolsavioDownload() {

    }

    public static SolsavioDownload getInstance() {
        if (instance == null) {
            synchronized (SolsavioDownload.class) {
                if (instance == null) {
                    instance = new SolsavioDownload();
                }
            }
        }
        return instance;
    }

    /**
     * With no plugin configured the field stays null and nothing else happens.
     */
    public void init() {
        downloadPlugin = (GRDownload) GrPluginFactory.getInstance().initPlugin(Constants.PLUGIN_TYPE_DOWNLOAD);
    }
}
