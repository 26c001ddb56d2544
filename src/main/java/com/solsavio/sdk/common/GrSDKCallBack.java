package com.solsavio.sdk.common;

import com.solsavio.sdk.bean.GrTokenBean;

import java.util.List;

/**
 * What the SDK tells the game. Every callback does nothing unless the game overrides it.
 */
public class GrSDKCallBack {

    public void onInitResult(int code) {
    }

    public void onInitUserPluginResult(int code) {
    }

    public void onLoginResult(GrTokenBean tokenBean) {
    }

    public void onLoginCancel() {
    }

    public void onLogoutResult(int code) {
    }

    public void onPayResult(int code) {
    }

    public void onExit() {
    }

    public void onPermissionsResult(int code) {
    }

    public void onGranted(int requestCode, List<String> grantedPermissions, boolean isAll) {
    }

    public void onDenied(int requestCode, List<String> deniedPermissions, boolean isNever) {
    }
}
