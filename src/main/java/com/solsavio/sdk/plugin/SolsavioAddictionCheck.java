/*
 * Wraps a plugin obtained from the shared plugin factory with the integer 9, forwarding start,
 * pause, and the age-warning and addiction dialog calls that take the current Activity. init must
 * be called on the singleton first. While the plugin field is null, start returns false and the
 * other methods do nothing. Here init uses the factory's initPlugin, not
 * initPluginWithoutActivity.
 */
package com.solsavio.sdk.plugin;

import android.app.Activity;

import com.solsavio.sdk.common.GrPluginFactory;
import com.solsavio.sdk.pluginInterface.GRAddictionCheck;

public class SolsavioAddictionCheck {

    private static volatile SolsavioAddictionCheck instance;

    private GRAddictionCheck addictionCheckPlugin;

    private SolsavioAddictionCheck() {
    }

    public static SolsavioAddictionCheck getInstance() {
        if (instance == null) {
            synchronized (SolsavioAddictionCheck.class) {
                if (instance == null) {
                    instance = new SolsavioAddictionCheck();
                }
            }
        }
        return instance;
    }

    public void init() {
        addictionCheckPlugin = (GRAddictionCheck) GrPluginFactory.getInstance()
                .initPlugin(9);
    }

    /**
     * Returns the plugin's own result, so false means either that no plugin was loaded or that the
     * plugin itself reported false; callers cannot tell these apart.
     */
    public boolean start(Activity activity, int channelResult) {
        if(addictionCheckPlugin == null) {
            return false;
        }
        return addictionCheckPlugin.start(activity, channelResult);
    }

    public void pause() {
        if(addictionCheckPlugin == null) {
            return;
        }
        addictionCheckPlugin.pause();
    }

    public void ageWarnTipsShow(Activity activity) {
        if(addictionCheckPlugin == null) {
            return;
        }
        addictionCheckPlugin.ageWarnTipsShow(activity);
    }

    public void ageWarnTipsDismiss(Activity activity){
        if(addictionCheckPlugin == null) {
            return;
        }
        addictionCheckPlugin.ageWarnTipsDismiss(activity);
    }

    public void addictionShow(Activity activity, int type){
        if(addictionCheckPlugin == null) {
            return;
        }
        addictionCheckPlugin.addictionShow(activity, type);
    }

}
