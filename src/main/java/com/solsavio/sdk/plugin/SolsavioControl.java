/*
 * Routes the login dialog callback, login start, logout, exit and registration success to a
 * control plugin. The shared factory loads that plugin by the class name in
 * SOLSAVIO_CONTROL_IMP_CLASS_NAME, not by an integer. init must run on the singleton before the
 * other methods. Until it succeeds they return without effect, and the HttpCallBack passed to
 * startLogin is not called.
 */
package com.solsavio.sdk.plugin;

import android.app.Activity;
import android.content.Context;

import com.solsavio.sdk.common.GrPluginFactory;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.pluginInterface.GRControl;
import com.solsavio.sdk.utils.LogUtil;

public class SolsavioControl {

    private static volatile SolsavioControl instance;

    private final String SOLSAVIO_CONTROL_IMP_CLASS_NAME = "com.solsavio.sdk.control.GrControlCenter";

    private GRControl controlPlugin;

    private SolsavioControl() {
    }

    public static SolsavioControl getInstance() {
        if (instance == null) {
            synchronized (SolsavioControl.class) {
                if (instance == null) {
                    instance = new SolsavioControl();
                }
            }
        }
        return instance;
    }

    public void init() {
        controlPlugin = (GRControl) GrPluginFactory.getInstance()
                .initPluginWithoutActivity(SOLSAVIO_CONTROL_IMP_CLASS_NAME);
    }

    /**
     * Logs the plugin reference before the null check, so a call dropped for lack of a plugin
     * still leaves a trace.
     */
    public void callbackLoginDialog(Activity activity) {
        LogUtil.i("callbackLoginDialog == " + controlPlugin);
        if (controlPlugin == null) {
            return;
        }
        controlPlugin.callbackLoginDialog(activity);
    }

    public void logout() {
        if (controlPlugin == null) {
            return;
        }
        controlPlugin.logout();
    }

    public void startLogin(Context context, int loginMode, String version, String uid,
                             HttpCallBack httpCallBack) {
        if (controlPlugin == null) {
            return;
        }
        controlPlugin.startLogin(context, loginMode, version, uid, httpCallBack);
    }

    public void sdkExit(Activity activity) {
        if (controlPlugin == null) {
            return;
        }
        controlPlugin.sdkExit(activity);
    }

    /**
     * Overload that adds an exitType integer, passed through unchanged; the one-argument form
     * calls the plugin's single-argument sdkExit instead.
     */
    public void sdkExit(Activity activity, int exitType) {
        if (controlPlugin == null) {
            return;
        }
        controlPlugin.sdkExit(activity, exitType);
    }

    public void registerSuccess(Context context, String uid, String gid) {
        if (controlPlugin == null) {
            return;
        }
        controlPlugin.registerSuccess(context, uid, gid);
    }
}
