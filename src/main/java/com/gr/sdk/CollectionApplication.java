/*
 * Forwards the host's proxied application lifecycle callbacks to the CollectorAPI singleton and
 * logs each one. The base context and configuration changes are passed through unchanged. Create
 * takes no argument, so it hands over the application held by GrSDK.
 */
package com.gr.sdk;

import android.content.Context;
import android.content.res.Configuration;

import com.solsavio.datacollector.api.CollectorAPI;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.interfaces.GRApplicationListener;
import com.solsavio.sdk.plugin.SolsavioCollection;
import com.solsavio.sdk.utils.LogUtil;

public class CollectionApplication implements GRApplicationListener {


    @Override
    public void onProxyAttachBaseContext(Context base) {
        LogUtil.i("plugin--collection--onAttachBaseContext");
        CollectorAPI.getInstance().onProxyAttachBaseContext(base);
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
        LogUtil.i("plugin--collection--onConfigurationChanged");
        CollectorAPI.getInstance().onProxyConfigurationChanged(newConfig);
    }

    @Override
    public void onProxyCreate() {
        LogUtil.i("plugin--collection--onCreate");
        // The returned instance is discarded; this only touches the SolsavioCollection singleton
        // before the collector's create step runs.
        SolsavioCollection.getInstance();
        CollectorAPI.getInstance().onProxyCreate(GrSDK.getInstance().getApplication());
    }
}
