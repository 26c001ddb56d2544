package com.solsavio.sdk.pluginInterface;

import android.app.Activity;
import android.content.Context;

import com.solsavio.sdk.interfaces.HttpCallBack;

/**
 * The SDK's own account control (login dialog, logout, exit), loaded by class name.
 */
public interface GRControl extends GRPlugin {

    void callbackLoginDialog(Activity activity);

    void logout();

    void startLogin(Context context, int code, String account, String password, HttpCallBack httpCallBack);

    void sdkExit(Activity activity);

    void sdkExit(Activity activity, int exitType);

    void registerSuccess(Context context, String account, String password);
}
