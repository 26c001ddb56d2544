/*
 * Tracks whether any activity of the app is started, by counting starts minus stops, and tells
 * registered listeners each time the app moves into or out of the foreground. onAppCreate must be
 * called with the Application before the state means anything; until then isAppForeground returns
 * false.
 */
package com.solsavio.sdk.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class AppLifecycleUtils {

    /**
     * Ensures the lifecycle callbacks are registered at most once; a second registration would
     * count each start and stop twice.
     */
    private static boolean isOnAppCreated = false;
    private static boolean isForeground = false;

    /**
     * Goes from 0 to 1 on the first start (foreground) and from 1 to 0 on the last stop
     * (background). Moving between two activities keeps it above 0 because Android starts the new
     * activity before it stops the old one.
     */
    private static int foregroundCount = 0;

    /**
     * Listeners are called in the order they were added; adding the same listener twice makes it
     * fire twice, and remove drops only one of the entries.
     */
    private static final List<AppForegroundListener> listeners = new ArrayList<>();

    public static synchronized void onAppCreate(Application application) {
        LogUtil.i("onAppCreate: ", application);
        if (application == null) {
            return;
        }
        if (isOnAppCreated) {
            return;
        }
        isOnAppCreated = true;

        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                foregroundCount++;
                // The isForeground check means each transition is reported only once, even if the
                // count returns to 1 before a background change has been recorded.
                if (foregroundCount == 1 && !isForeground) {
                    isForeground = true;
                    LogUtil.i("AppState进入前台");
                    for (AppForegroundListener listener : listeners) {
                        listener.onAppForeground(true);
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                foregroundCount--;

                if (foregroundCount == 0 && isForeground) {
                    isForeground = false;
                    LogUtil.i("AppState进入后台");
                    for (AppForegroundListener listener : listeners) {
                        listener.onAppForeground(false);
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static boolean isAppForeground() {
        return isForeground;
    }

    public static void addAppForegroundListener(AppForegroundListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public static void removeAppForegroundListener(AppForegroundListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public interface AppForegroundListener {
        void onAppForeground(boolean isForeground);
    }
}
