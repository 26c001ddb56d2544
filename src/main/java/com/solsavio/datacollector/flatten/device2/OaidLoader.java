/*
 * Creates an optional identifier plugin by reflection and asks it to fetch an OAID. When the
 * plugin is absent or fails, fetchOaid falls back to two other classes looked up by name.
 * getMsaidInstance lazily creates one shared instance with double-checked locking on a volatile
 * field. fetchOaid calls through that instance and ignores the value returned.
 */
package com.solsavio.datacollector.flatten.device2;

import com.solsavio.datacollector.flatten.logging.DebugLog;

import java.lang.reflect.Method;

// 反射调用oaid
public class OaidLoader {
    public static final String MSAID_CLASS_NAME = "com.gr.sdk.MSAIDPluginSDK";
    /**
     * Volatile so that threads skipping the lock see the instance only after it has been fully
     * constructed inside the synchronized block.
     */
    public static volatile Object instance;

    public static Object getMsaidInstance() throws Exception {
        if (instance == null) {
            synchronized (LongIdProvider.class) {
                if (instance == null) {
                    instance = Class.forName(MSAID_CLASS_NAME).newInstance();
                    // A failing isInited call is only logged; the instance stays set and is still
                    // returned.
                    try {
                        // 预反射 isInited 方法并调用
                        Method isInitedMethod = Class.forName(MSAID_CLASS_NAME).getMethod("isInited");
                        Object inited = isInitedMethod.invoke(instance);
                        DebugLog.logObjects("MSAIDPluginSDK isInited:", inited);
                    } catch (Exception e) {
                        DebugLog.logThrowable(e); // 记录初始化阶段的异常
                    }
                }
            }
        }
        return instance;
    }


    public static void fetchOaid() {
        try {
            Method getOAIDMethod = Class.forName(MSAID_CLASS_NAME).getMethod("getOAID");
            // Each fallback is tried only if the step before it threw, and every exception is only
            // logged, so no Exception escapes this method.
            getOAIDMethod.invoke(OaidLoader.getMsaidInstance());
            DebugLog.info("MSAIDPluginSDK getOAID");
        } catch (Exception e) {
            DebugLog.logThrowable(e);
            try {
                Class.forName("com.solsavio.datacollector.flatten.c0.a").getMethod("a").invoke(null);
            } catch (Exception ee) {
                DebugLog.logThrowable(ee);
                try {
                    Class.forName("com.solsavio.datacollector.oaid.SolsavioOAID").getMethod("getOAID").invoke(null);
                } catch (Exception eee) {
                    DebugLog.logThrowable(eee);
                }
            }
        }
    }
}
