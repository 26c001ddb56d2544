/*
 * Shows an exit-game confirmation: a bottom-anchored DynamicDialog when the
 * solsavio_bottom_tip_dialog style resolves, otherwise a GrExitDialog. The dynamic dialog sends
 * behaviour codes 45 on show, 46 on the confirm button and 47 on the cancel button to BaseApi.
 * Only the cancel button exits, by sending UI message 100001, finishing the activity and ending
 * the process.
 */
package com.solsavio.sdk.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.solsavio.component.widget.DynamicDialog;
import com.solsavio.sdk.BaseApi;
import com.solsavio.sdk.dialog.GrExitDialog;

public class GrDialogUtils {

    public static void showExitDialog(final Activity activity, int gameType) {
        LogUtil.i("activity = ", activity, "type = ", gameType);
        // hasGRRes treats a zero style id as meaning the resource is absent, and then the base
        // dialog is used.
        if (!hasGRRes()) {
            showBaseExitDialog(activity, gameType);
        } else {
            showGRExitDialog(activity, gameType);
        }
    }

    public static void showBaseExitDialog(final Activity activity, int gameType) {
        LogUtil.i("activity = ", activity, "type = ", gameType);
        new GrExitDialog(activity, gameType).show();
    }

    public static void showGRExitDialog(final Activity activity, int gameType) {
        LogUtil.i("activity = ", activity, "type = ", gameType);

        DynamicDialog dynamicDialog = new DynamicDialog(activity, GrRUtil.style("solsavio_bottom_tip_dialog"), "退出游戏", "", "退出游戏", "继续玩游戏");
        dynamicDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BaseApi.getInstance().uploadSDKBehavior(45);
            }
        });

        dynamicDialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApi.getInstance().uploadSDKBehavior(46);
            }
        });

        dynamicDialog.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApi.getInstance().uploadSDKBehavior(47);
                UiMessageUtils.getInstance().send(100001);
                activity.finish();
                // System.exit(0) terminates the whole process right after the message is sent and
                // finish is requested.
                System.exit(0);
            }
        });

        // getWindow can be null, so the window is checked before its gravity is set to bottom,
        // horizontally centred.
        final Window w = dynamicDialog.getWindow();
        if (w != null) {
            WindowManager.LayoutParams wl = w.getAttributes();
            wl.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            w.setAttributes(wl);
        }

        dynamicDialog.show();
    }

    public static boolean hasGRRes() {
        return GrRUtil.style("solsavio_bottom_tip_dialog") != 0;
    }
}
