package com.solsavio.datacollector.flatten.device2;

import android.content.Context;

import com.solsavio.datacollector.flatten.logging.DebugLog;

import java.lang.reflect.Method;

/**
 * Forwards calls to a class loaded by name through reflection. If the class is absent, a method is
 * missing or the call throws, the matching FallbackInfoProvider method is used instead.
 */
public class LongIdProvider {
    public static final String LONG_ID_CLASS = "com.gr.sdk.control.LongId";
    public static volatile Object instance;

    /**
     * Lazily creates the shared LongId instance using reflection.
     */
    public static Object getInstance() throws Exception {
        // Double-checked locking. The volatile field makes the new instance visible to other
        // threads. If construction throws, instance stays null and the next call tries again.
        if (instance == null) {
            synchronized (LongIdProvider.class) {
                if (instance == null) {
                    Class<?> longIdClass = Class.forName(LONG_ID_CLASS);
                    instance = longIdClass.newInstance();
                }
            }
        }
        return instance;
    }

    /**
     * Gets the source of the Long ID.
     * @param context The application context.
     * @return The source type of the Long ID.
     */
    public static int getLongIdSource(Context context) {
        try {
            // The method is looked up again on every call and is not cached.
            Method method = Class.forName(LONG_ID_CLASS).getMethod("longIdSource", Context.class);
            // The cast unboxes the result. A null or non-Integer return throws and falls through
            // to the fallback.
            return (int) method.invoke(getInstance(), context);
        } catch (Exception e) {
            DebugLog.logThrowable(e);
            return com.solsavio.datacollector.flatten.fallback.FallbackInfoProvider.getLongIdSource(context);
        }
    }

    /**
     * Resets the Long ID.
     * @param context The application context.
     * @return A boolean indicating success or failure.
     */
    public static boolean resetLongId(Context context) {
        try {
            Method method = Class.forName(LONG_ID_CLASS).getMethod("resetLongId", Context.class);
            return (boolean) method.invoke(getInstance(), context);
        } catch (Exception e) {
            DebugLog.logThrowable(e);
            return com.solsavio.datacollector.flatten.fallback.FallbackInfoProvider.resetLongId(context);
        }
    }

    /**
     * Gets the Long ID.
     * @param context The application context.
     * @return The Long ID as a String, or the fallback value if the LongId class is unavailable.
     */
    public static String getLongId(Context context) {
        try {
            Method method = Class.forName(LONG_ID_CLASS).getMethod("getLongId", Context.class);
            return (String) method.invoke(getInstance(), context);
        } catch (Exception e) {
            DebugLog.logThrowable(e);
            return com.solsavio.datacollector.flatten.fallback.FallbackInfoProvider.getLongId(context);
        }
    }
}
