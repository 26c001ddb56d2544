/*
 * Builds one runtime permission request: with makes a fresh builder for an activity, requestCode
 * and permission set the code and collect names, and request checks each name with
 * checkSelfPermission. When none is missing the callback hears onGranted at once; otherwise the
 * full list and the missing subset go to a PermissionInterceptor, the one given to setInterceptor
 * or else the shared instance.
 */
package com.solsavio.sdk.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.solsavio.sdk.common.Constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 运行时权限申请：GrPermissions.with(activity).requestCode(..).permission(..).request(callback)。
 */
public class GrPermissions {

    /**
     * Static, so it applies to every later request until replaced; null falls back to
     * PermissionInterceptor.getInstance().
     */
    private static PermissionInterceptor interceptor;

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();
    /**
     * Stays 0 when requestCode is never called.
     */
    private int requestCode;

    private GrPermissions(Activity activity) {
        this.activity = activity;
    }

    public static GrPermissions with(Activity activity) {
        return new GrPermissions(activity);
    }

    /**
     * Adds a permission to the list the SDK asks for at start (Constants.SOLSAVIO_PERMISSIONS).
     */
    public static void addPermission(String permission) {
        if (!Constants.SOLSAVIO_PERMISSIONS.contains(permission)) {
            Constants.SOLSAVIO_PERMISSIONS.add(permission);
        }
    }

    public static void setInterceptor(PermissionInterceptor permissionInterceptor) {
        interceptor = permissionInterceptor;
    }

    public GrPermissions requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public GrPermissions permission(String permission) {
        // Duplicates are kept, so a name added twice is checked and asked for twice.
        permissions.add(permission);
        return this;
    }

    public GrPermissions permission(List<String> permissions) {
        this.permissions.addAll(permissions);
        return this;
    }

    /**
     * Permissions already held are reported granted at once; the others are asked of the user,
     * through the interceptor when one is set.
     */
    public void request(OnPermissionCallback callback) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // An empty permission list also lands here and reports an empty granted list with all set
        // to true.
        if (denied.isEmpty()) {
            callback.onGranted(requestCode, Collections.unmodifiableList(permissions), true);
            return;
        }
        PermissionInterceptor launcher = interceptor != null ? interceptor : PermissionInterceptor.getInstance();
        launcher.launchPermissionRequest(activity, permissions, denied, requestCode, callback);
    }
}
