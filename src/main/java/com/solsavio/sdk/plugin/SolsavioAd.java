/*
 * Forwards ad calls (init, load, readiness checks, video display) to a plugin object that the
 * shared plugin factory creates from the integer 17. The class is a process-wide singleton, and
 * initPlugin must run before any other method does anything. Until then, or if the factory returns
 * null, void calls return at once and boolean queries answer false.
 */
package com.solsavio.sdk.plugin;

import android.app.Activity;

import com.solsavio.sdk.common.GrPluginFactory;
import com.solsavio.sdk.pluginInterface.GRAd;
import com.solsavio.sdk.pluginInterface.GRAdCallBack;

public class SolsavioAd {

    private volatile Activity context;

    private static volatile SolsavioAd instance;

    private GRAd grAd;

    private SolsavioAd() {
    }

    /**
     * Double-checked locking: the unsynchronized first check keeps later calls lock-free, and the
     * volatile field makes the fully built instance visible to other threads.
     */
    public static SolsavioAd getInstance() {
        if (instance == null) {
            synchronized (SolsavioAd.class) {
                if (instance == null) {
                    instance = new SolsavioAd();
                }
            }
        }
        return instance;
    }

    public Activity getContext() {
        return context;
    }

    public void initPlugin() {
        grAd = (GRAd) GrPluginFactory.getInstance()
                .initPluginWithoutActivity(17);
    }

    public void init() {
        if (grAd == null) {
            return;
        }
        grAd.initAd();
    }

    public boolean isSupport(String method) {
        if(grAd == null) {
            return false;
        }
        return grAd.isSupportMethod(method);
    }

    public void loadAd(String adid, GRAdCallBack adCallBack) {
        if(grAd == null) {
            return;
        }
        grAd.loadAd(adid, adCallBack);
    }

    public boolean isAdReady() {
        if(grAd == null) {
            return false;
        }
        return grAd.isAdReady();
    }

    public boolean isLoading() {
        if(grAd == null) {
            return false;
        }
        return grAd.isLoading();
    }

    public void showVideoAd() {
        if(grAd == null) {
            return;
        }
        grAd.showVideoAd();
    }

    public boolean isSupported() {
        if(grAd == null) {
            return false;
        }
        return grAd.isSupported();
    }

}
