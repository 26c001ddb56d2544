/*
 * Shows short or long toasts from any thread. Every overload ends in the private show, which hands
 * the toast to HandlerUtil.runOnMainThread. The overloads without a context use GrSDK's
 * application.
 */
package com.solsavio.sdk.utils;

import android.content.Context;
import android.widget.Toast;

import com.solsavio.sdk.common.GrSDK;

/**
 * 提示信息。可在任意线程调用，提示总在主线程显示；不传context时使用SDK的Application。
 */
public class ToastUtils {

    /**
     * This needs GrSDK's application to be available when it is called.
     */
    public static void toastShow(String msg) {
        toastShow(GrSDK.getInstance().getApplication(), msg);
    }

    public static void toastShow(int resId) {
        toastShow(GrSDK.getInstance().getApplication(), resId);
    }

    public static void toastShow(Context context, int resId) {
        // The string is resolved on the calling thread, before the toast is handed to the main
        // thread.
        toastShow(context, context.getString(resId));
    }

    public static void toastShow(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * Toast knows only a short and a long time, so anything over two seconds shows long.
     */
    public static void show(String msg, int durationMillis) {
        // 3000 gives LENGTH_LONG; 2000 or less gives LENGTH_SHORT.
        show(GrSDK.getInstance().getApplication(), msg, durationMillis > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    private static void show(final Context context, final String msg, final int length) {
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The application context is used, so a posted toast does not hold on to an
                // activity that may already be gone.
                Toast.makeText(context.getApplicationContext(), msg, length).show();
            }
        });
    }
}
