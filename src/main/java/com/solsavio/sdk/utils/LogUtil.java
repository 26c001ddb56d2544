/*
 * Wraps GLog so every log call is dropped unless GLog.isDebugOrLocal reported true on the first
 * check; that answer is computed once and cached. When logging turns out to be on, the first check
 * also calls x.Ext.setDebug(true), and it always registers this class with GLog.addIgnoreClass.
 * init, setLevel and setLogOutput forward to GLog without the gate.
 */
package com.solsavio.sdk.utils;

import android.content.Context;
import android.util.Log;

import com.solsavio.httpUtils.x;
import com.solsavio.log.GLog;

import java.io.PrintStream;

public class LogUtil {
    public static final String TAG = "GAO_RE";
    private static boolean localLog = false;
    private static boolean localLogInit = false;

    /**
     * Every log method calls this first, so the setup runs lazily on the first log call rather
     * than in init.
     */
    private static boolean isLocalLog() {
        try {
            if (localLogInit) {
                return localLog;
            } else {
                // Marked as initialised before querying GLog, so an exception from isDebugOrLocal
                // leaves logging off for the rest of the process instead of retrying.
                localLogInit = true;
                localLog = GLog.isDebugOrLocal();
                if (localLog) {
                    Log.i("GAO_RE", "localLog enable");
                    x.Ext.setDebug(true);
                }
                GLog.addIgnoreClass(LogUtil.class.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localLog;
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (isLocalLog()) {
            GLog.i(tag, msg, tr);
        }
    }

    public static void i(String tag, String msg) {
        if (isLocalLog()) {
            GLog.i(tag, msg);
        }
    }

    public static void i(String tag, String msg, int level) {
        if (isLocalLog()) {
            GLog.i(tag, msg, level);
        }
    }

    /**
     * Varargs form used by callers passing alternating labels and values, e.g. i("activity = ",
     * activity, "type = ", gameType); the whole array goes to GLog.i.
     */
    public static void i(Object... message) {
        if (isLocalLog()) {
            GLog.i(message);
        }
    }

    public static void i(String message) {
        if (isLocalLog()) {
            GLog.i(message);
        }
    }

    public static void e(String tag, String msg) {
        if (isLocalLog()) {
            GLog.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, int level) {
        if (isLocalLog()) {
            GLog.e(tag, msg, level);
        }
    }

    public static void e(String message) {
        if (isLocalLog()) {
            GLog.e(message);
        }
    }

    public static void e(Throwable tr) {
        if (isLocalLog()) {
            GLog.e(tr);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (isLocalLog()) {
            GLog.e(tag, msg, tr);
        }
    }

    public static void d(String message) {
        if (isLocalLog()) {
            GLog.d(message);
        }
    }

    public static void d(String tag, String msg) {
        if (isLocalLog()) {
            GLog.d(tag, msg);
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (isLocalLog()) {
            GLog.d(tag, msg, tr);
        }
    }

    public static void w(String message) {
        if (isLocalLog()) {
            GLog.w(message);
        }
    }

    public static void w(String tag, String msg) {
        if (isLocalLog()) {
            GLog.w(tag, msg);
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (isLocalLog()) {
            GLog.w(tag, msg, tr);
        }
    }

    /**
     * Returns the same cached gate that decides whether the log methods emit anything.
     */
    public static boolean isDebug() {
        return isLocalLog();
    }

    public static void isDebug(boolean isDebug) {

    }

    /**
     * Unlike the log methods, setLevel, init and setLogOutput forward to GLog without consulting
     * isLocalLog.
     */
    public static void setLevel(int level) {
        GLog.setLevel(level);
    }

    public static void init(Context context) {
        GLog.init(context);
    }

    public static void setLogOutput(PrintStream ps) {
        GLog.setLogOutput(ps);
    }
}
