/*
 * Application subclass that starts the SDK. attachBaseContext installs MultiDex, then hands the
 * context to GrAPI and afterwards to GrPlatform. onCreate initializes GrAPI before
 * SolsavioFastAuth. Configuration changes reach GrAPI only after the framework's own handling.
 */
package com.gr.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;

import com.solsavio.gamesdk.GrPlatform;
import com.solsavio.sdk.GrAPI;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.plugin.SolsavioFastAuth;
import com.solsavio.sdk.utils.LogUtil;

public class SolsavioApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.i("Gr--onProxyCreate");
        GrAPI.getInstance().grOnAppCreate(this);
        SolsavioFastAuth.getInstance().init();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        LogUtil.i("Gr--onProxyAttachBaseContext");
        // MultiDex is installed before any SDK call in this method, so classes those calls need
        // from secondary dex files can be loaded on older platforms.
        MultiDex.install(base);
        GrAPI.getInstance().grOnAppAttachBaseContext(this,base);
        GrPlatform.newInstance().grOnAppAttachBaseContext(GrSDK.getInstance().getApplication(), base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.i("Gr--onProxyConfigurationChanged");
        GrAPI.getInstance().grOnAppConfigurationChanged(this,newConfig);
    }


}
