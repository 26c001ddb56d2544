/*
 * Screen contract the presenter calls: dialogs, toasts, a progress indicator, and the token
 * request outcome as a flag with appId, chlId and userId, or an error text.
 */
package com.gr.sdk.control.login;

import android.view.View;

/**
 * What the one-key login presenter shows through OneKeySDK.
 */
public interface LoginView {

    void showTipDialog(View.OnClickListener listener);

    void showSmsLoginDialog();

    void showToast(String msg);

    void showProgressDialog(String msg);

    void hideProgressDialog();

    void onTokenRequestSuccess(boolean isSuccess, String appId, String chlId, String userId);

    void onTokenRequestFailure(String error);
}
