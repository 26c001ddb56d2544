/*
 * Wraps a crash-reporting plugin made by the shared factory from the integer 13. It forwards
 * session calls (initCrashReport, login, logout, device id, oaid) and reporting calls
 * (postException, postCatch and the v, d, i, w and e methods). init must run first. Session calls
 * only need a non-null plugin. Each reporting call also asks the plugin, through isSupportMethod,
 * whether it implements that method by name, and drops the report if it does not.
 */
package com.solsavio.sdk.plugin;

import com.solsavio.sdk.common.GrPluginFactory;
import com.solsavio.sdk.pluginInterface.GRCrash;

import java.util.Map;

public class SolsavioCrash {

    private static volatile SolsavioCrash instance;

    private GRCrash crashPlugin;

    private SolsavioCrash() {
    }

    public void init() {
        crashPlugin = (GRCrash) GrPluginFactory.getInstance()
                .initPluginWithoutActivity(13);
    }

    public static SolsavioCrash getInstance() {
        if (instance == null) {
            synchronized (SolsavioCrash.class) {
                if (instance == null) {
                    instance = new SolsavioCrash();
                }
            }
        }
        return instance;
    }

    public void initCrashReport() {
        if (crashPlugin == null) {
            return;
        }
        crashPlugin.initCrashReport();
    }

    public void logout() {
        if (crashPlugin == null) {
            return;
        }
        crashPlugin.logout();
    }

    public void setDeviceID(String deviceId) {
        if (crashPlugin == null) {
            return;
        }
        crashPlugin.setDeviceID(deviceId);
    }

    public void setOaid(String oaid) {
        if (crashPlugin == null) {
            return;
        }
        crashPlugin.setOaid(oaid);
    }

    public void login(String uid) {
        if (crashPlugin == null) {
            return;
        }
        crashPlugin.login(uid);
    }

    /**
     * The short-circuit OR means isSupportMethod is only called on a non-null plugin. The string
     * must match exactly: a plugin that does not report support for "postException" turns this
     * call into a no-op.
     */
    public void postException(int exceptionCode, String levelTag, String issueKey,
                                String message, Map<String, String> extras) {
        if (crashPlugin == null || ! crashPlugin.isSupportMethod("postException")) {
            return;
        }
        crashPlugin.postException(exceptionCode, levelTag, issueKey, message,extras);
    }

    public void postCatch(Throwable throwable) {
        if (crashPlugin == null || ! crashPlugin.isSupportMethod("postCatch")) {
            return;
        }
        crashPlugin.postCatch(throwable);
    }

    /**
     * The v, d, i, w and e methods share one pattern, each passing its own method name as the
     * capability key.
     */
    public void v(String levelTag, String issueKey) {
        if (crashPlugin == null || ! crashPlugin.isSupportMethod("v")) {
            return;
        }
        crashPlugin.v(levelTag, issueKey);
    }

    public void d(String levelTag, String issueKey) {
        if (crashPlugin == null || ! crashPlugin.isSupportMethod("d")) {
            return;
        }
        crashPlugin.d(levelTag, issueKey);
    }

    public void i(String levelTag, String issueKey) {
        if (crashPlugin == null || ! crashPlugin.isSupportMethod("i")) {
            return;
        }
        crashPlugin.i(levelTag, issueKey);
    }

    public void w(String levelTag, String issueKey) {
        if (crashPlugin == null || ! crashPlugin.isSupportMethod("w")) {
            return;
        }
        crashPlugin.w(levelTag, issueKey);
    }

    public void e(String levelTag, String issueKey) {
        if (crashPlugin == null || ! crashPlugin.isSupportMethod("e")) {
            return;
        }
        crashPlugin.e(levelTag, issueKey);
    }

}
