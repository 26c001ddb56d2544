/*
 * Runs one update check and turns its outcome into a single result code for the caller.
 * checkUpdate asks SystemService for version info, and the HTTP callback posts a message whose
 * what-code names the outcome. The WeakHandler maps that code to a listener result, shows a dialog
 * for -965, and exits the app on -204. The dialogs post their own codes back through the same
 * handler, so every reported result passes through handleMessage. The listener and activity are
 * stored on the singleton by checkUpdate and read later by the handler, so a check must be started
 * before any message is handled.
 */
package com.solsavio.sdk.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.base.WeakHandler;
import com.solsavio.sdk.bean.GrUpdateBean;
import com.solsavio.sdk.interfaces.ApiCallBack;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.SystemService;
import com.solsavio.sdk.utils.AppUtils;
import com.solsavio.sdk.utils.LogUtil;

/**
 * 更新
 */
public class GrCheckUpdate {

    /**
     * Set on each checkUpdate call that is not blocked by isDoing; a new check replaces the
     * listener of the previous one.
     */
    private ApiCallBack<String> listener;
    private static volatile GrCheckUpdate instance;
    private Activity context;
    /**
     * Static guard against overlapping requests; it is cleared in both HTTP callbacks right after
     * the result is queued, not when the update dialog is closed.
     */
    private static boolean isDoing = false;//正在更新中：true，否则false

    /**
     * 获取更新管理类单例
     */
    public static GrCheckUpdate getInstance() {
        // Double-checked locking: the volatile field lets the unsynchronized first check see a
        // fully built instance, and the second check inside the lock stops two threads from both
        // creating one.
        if (instance == null) {
            synchronized (GrCheckUpdate.class) {
                if (instance == null) {
                    instance = new GrCheckUpdate();
                }
            }
        }
        return instance;
    }

    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Code 1 means no result yet, so the listener is not called; a what-code not listed in
            // the switch also leaves 1 and is ignored.
            int code = 1;
            switch (msg.what) {
                case -970:// 无需更新
                case -968:// 取消或跳过更新
                case -967:// 检查更新失败
                    // These three outcomes all let the app keep running, and all are reported to
                    // the listener as -202.
                    code = -202;
                    break;
                case -965:// 需要更新，弹出更新框
                    code = 1;
                    GrUpdateBean newVersionInfo = (GrUpdateBean) msg.obj;
                    showUpdate(context, newVersionInfo);
                    break;
                case 1:
                case 2:
                    code = -205;
                    break;
                case 3:// 已跳转到重要更新的下载地址
                    code = -204;
                    break;
            }
            // Example: a skipped update posts -968, which becomes -202 and reaches the listener
            // once, while -965 keeps code 1 and stays silent until the dialog posts a follow-up
            // code.
            if (listener != null && code != 1) {
                listener.onFinished(code, "");
            }
            // The listener is told first because exitApp ends the process with System.exit, after
            // which nothing else runs.
            if (code == -204) {
                //-204时退出游戏
                AppUtils.exitApp(context);
            }
            return false;
        }
    });

    /**
     * 检查app更新信息
     *
     * @param context the context
     * @param channel 渠道信息
     * @param listener    接口回调
     */
    public void checkUpdate(Activity context, String channel, ApiCallBack<String> listener) {
        if (isDoing) {
            LogUtil.i("checkUpdate is doing");
            return;
        }

        isDoing = true;
        this.listener = listener;
        this.context = context;

        // The value 28 and the channel are passed as given; a non-null response is cast to
        // GrUpdateBean, so the service must deliver that type.
        SystemService.getInstance().checkAppUpdate(context, 28, channel, new HttpCallBack() {
            @Override
            public void onResponse(int code, Object response) {
                GrUpdateBean newVersionInfo = (GrUpdateBean) response;
                if (newVersionInfo != null) {
                    LogUtil.i("update info:" + newVersionInfo.toString());
                    // Any non-zero state counts as an available update; showUpdate then picks the
                    // optional dialog for 1, the forced dialog for 3, or skips for any other
                    // value.
                    if (newVersionInfo.getState() != 0) {
                        sendMsg(-965, newVersionInfo);
                    } else {
                        sendMsg(-970, "");
                    }
                } else {
                    sendMsg(-967, "");
                }
                isDoing = false;
            }

            @Override
            public void onFailure(int code, String msg) {
                sendMsg(-967, "");
                isDoing = false;
            }
        });
    }

    /**
     * Results go through the handler so that every outcome, including button clicks, is handled in
     * handleMessage on the handler's thread rather than inside the HTTP callback.
     */
    private void sendMsg(int code, Object obj) {
        Message message = new Message();
        message.what = code;
        message.obj = obj;
        handler.sendMessage(message);
    }

    /**
     * 更新弹框策略{1:可取消的更新; 3:重要更新; 其它:跳过更新}
     */
    private void showUpdate(final Context context, final GrUpdateBean newVersionInfo) {
        // In this optional case the upgrade button opens the URL but posts no message, so the
        // listener hears only from the cancel button, which posts -968 and gives -202.
        if (newVersionInfo.getState() == 1) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setTitle(GrR.string.gr_update_tip);
            dialog.setMessage(newVersionInfo.getMessage());
            dialog.setPositiveButton(GrR.string.gr_update_now, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(newVersionInfo.getUrl());
                        intent.setData(content_url);
                        context.startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            dialog.setNegativeButton(GrR.string.gr_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    sendMsg(-968, null);
                }
            });
            dialog.show().setCanceledOnTouchOutside(false);

        } else if (newVersionInfo.getState() == 3) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setTitle(GrR.string.gr_important_update);
            // Not cancelable and with no negative button, so the upgrade button is the only way to
            // leave this dialog.
            dialog.setCancelable(false);
            dialog.setMessage(newVersionInfo.getMessage());
            dialog.setPositiveButton("立即升级", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(newVersionInfo.getUrl());
                        intent.setData(content_url);
                        context.startActivity(intent);

                        // Posted only after startActivity returns; code 3 becomes -204, which
                        // notifies the listener and exits the app. If opening the URL throws, the
                        // exception is printed and no result is posted.
                        sendMsg(3, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            dialog.show().setCanceledOnTouchOutside(false);

        } else {
            //否则跳过更新
            sendMsg(-968, null);
        }
    }
}
