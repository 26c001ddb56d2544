/*
 * Helpers for runtime permission checks and for a dialog that sends the user to system settings
 * when a permission is missing. An instance holds the application context for checks, plus a flag
 * that stops a second dialog while one is already showing. The static getPermissions trims the
 * shared permission list by Android version, verifyPermissions judges request results, and
 * checkPermissionsSelectNoMorePopUp finds permissions the system will no longer prompt for.
 */
package com.solsavio.sdk.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.solsavio.sdk.common.Constants;

import java.util.ArrayList;
import java.util.List;

public class CheckPermissionUtil {
    private final Context context;
    /**
     * Set once the dialog is shown and cleared only by the settings button; the quit button leaves
     * it set, so this instance shows no further dialogs after that.
     */
    private boolean isPermissionsToShowDialog;

    public CheckPermissionUtil(Context context) {
        // Keeps the application context so the instance does not hold on to an activity.
        this.context = context.getApplicationContext();
        this.isPermissionsToShowDialog = false;
    }

    /**
     * 判断是否缺少权限
     **/
    public String lacksPermissions(String... permissions) {
        // Returns the first missing permission in argument order, or null when all are granted or
        // none are passed.
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                LogUtil.i("permission : " + permission);
                return permission;
            }
        }
        return null;
    }

    /**
     * 判断是否缺少权限
     */
    public boolean lacksPermission(String permission) {
        // Before Android 6.0 permissions are granted at install time, so nothing counts as
        // missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED;
        }
        return false;
    }

    /**
     * 将传入的权限转为数组返回
     */
    public String[] findDeniedPermissions(String[] permissions) {
        // Copies every entry as given into a new array with the same order and length.
        List<String> needRequestPermissionList = new ArrayList<String>();
        for (String perm : permissions) {
            needRequestPermissionList.add(perm);
        }
        return needRequestPermissionList.toArray(new String[needRequestPermissionList.size()]);
    }

    /**
     * 显示权限提示框
     */
    public void showMissingPermissionDialog(final Activity activity, final String permission) {
        if (isPermissionsToShowDialog) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle(GrRUtil.string("gr_help"));
        String gr_help_text = activity.getString(GrRUtil.string("gr_help_text"));
        // The help text gets a prefix for the missing permission; for example,
        // READ_EXTERNAL_STORAGE gives the storage prefix followed by the help text, and an unknown
        // permission has its own name inserted.
        if (permission != null) {
            if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
                gr_help_text = "缺少电话权限," + gr_help_text;
            } else if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    || permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                gr_help_text = "缺少存储权限," + gr_help_text;
            } else {
                gr_help_text = "缺少权限" + permission + "," + gr_help_text;
            }
        }
        builder.setMessage(gr_help_text);

        // 拒绝, 退出应用
        builder.setNegativeButton(GrRUtil.string("gr_help_quit"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Result code 10028 is set before finishing so the activity's caller receives it.
                activity.setResult(10028);
                activity.finish();
            }
        });

        builder.setPositiveButton(GrRUtil.string("gr_help_setting"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getPermissionIntent(activity, permission);
                Intent intent;
                // From Android 8.0 the install-packages permission is granted on its own settings
                // screen, while every other permission opens the app's details page.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (Manifest.permission.REQUEST_INSTALL_PACKAGES.equals(permission)) {
                        intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                    } else {
                        intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    }
                } else {
                    intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                }
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                // Request code 10030 lets the activity recognise the return from settings in
                // onActivityResult.
                activity.startActivityForResult(intent, 10030);
                isPermissionsToShowDialog = false;
            }
        });

        // Not cancelable, so the user must pick one of the two buttons.
        builder.setCancelable(false);
        builder.show();
        isPermissionsToShowDialog = true;
    }

    /**
     * 检测权限是否被勾选 不再提示
     */
    public String checkPermissionsSelectNoMorePopUp(Activity activity, String[] permissions) {
        for (String permission : permissions) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
                    // A denied permission whose rationale flag is false is returned. The flag is
                    // also false before the permission has ever been requested, not only after the
                    // user chose not to be asked again.
                    boolean rtnResult = activity.shouldShowRequestPermissionRationale(permission);
                    LogUtil.i("select no more pop-up " + rtnResult);
                    if (!rtnResult) {
                        LogUtil.i("checkPermissionsSelectNoMorePopUp permission = " + permission);
                        return permission;
                    }
                }
            }
        }
        return null;
    }

    //跳转到当前应用的设置界面
    private static Intent getPermissionIntent(Activity activity, String permission) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (Manifest.permission.REQUEST_INSTALL_PACKAGES.equals(permission)) {
                intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
            } else {
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            }
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        }
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        return intent;
    }

    public static ArrayList<String> getPermissions() {
        // From Android 10 the phone-state permission is removed from the shared constants list in
        // place, so every later reader of that list sees it without that entry.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (Constants.SOLSAVIO_PERMISSIONS.contains(Manifest.permission.READ_PHONE_STATE)) {
                Constants.SOLSAVIO_PERMISSIONS.remove(Manifest.permission.READ_PHONE_STATE);
            }
        }
        LogUtil.e("getPermission : " + Constants.SOLSAVIO_PERMISSIONS.toString());
        return Constants.SOLSAVIO_PERMISSIONS;
    }


    /**
     * 申请权限结果返回处理
     */
    public boolean verifyPermissions(int[] grantResults) {
        // An empty grantResults array means the request was cancelled and counts as not granted.
        boolean permissionGranted = grantResults.length > 0;
        // One non-granted entry is enough to make the whole result false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                permissionGranted = false;
                break;
            }
        }
        return permissionGranted;
    }
}
