/*
 * Shows the account-and-password login dialog and keeps the login button enabled only while both
 * inputs allow it. On a click it checks the input locally, shows progress, and sends the
 * credentials through LoginUtil. It then hands a successful LoginTokenResult to LoginUtil or shows
 * the failure text, hiding progress in both cases. A static field remembers the open dialog: it is
 * set on construction, returned by getInstance and cleared on dismiss, so a later getInstance
 * builds a fresh dialog. show and dismiss each report an SDK behaviour event.
 */
package com.solsavio.gamesdk.dialog2;

import android.app.Activity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.solsavio.component.widget.ComponentInput;
import com.solsavio.component.widget.DynamicButton;
import com.solsavio.component.widget.DynamicInput;
import com.solsavio.gamesdk.base.GRR;
import com.solsavio.gamesdk.utils.LoginUtil;
import com.solsavio.sdk.BaseApi;
import com.solsavio.sdk.bean.LoginTokenResult;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.ToastUtils;

/**
 * 账号密码登录
 */

public class GrAccountDialog extends GrBaseDialog {
    private ComponentInput accountInput, passwordInput;
    private Button loginButton;
    private boolean isLogining = false;
    /**
     * Holds the most recently constructed dialog; dismiss sets it back to null.
     */
    private static GrAccountDialog instance;
    private int dismissType = 0;
    private boolean enable = false;
    private ImageView imageRemote;

    private View loginProgress;

    /**
     * Not synchronized, so it is meant to be called from the UI thread only; it returns the
     * existing dialog even when a different activity is passed.
     */
    public static GrAccountDialog getInstance(Activity context) {
        if (instance == null) {
            instance = new GrAccountDialog(context);
        }
        return instance;
    }

    public GrAccountDialog(Activity context) {
        super(context);
        // Assigned here as well so that dialogs created with new, not only through getInstance,
        // become the remembered instance.
        instance = this;
        // Runs after the base constructor has made the dialog non-cancelable, so this dialog can
        // be closed by back and shows its left icon.
        setCancelable(true);
    }

    @Override
    public void initView(View rootView) {

        // Must come first: the base initView binds tv_title, which setTitle and setTitleRule below
        // use and would otherwise be null.
        super.initView(rootView);
        setTitle(GrRUtil.string("solsavio_account_password_login_title"));
        setTitleRule(TITLE_RULE_LEFT);
        accountInput = (ComponentInput) findViewByIdName(rootView, "gr_account_login_account");
        passwordInput = (ComponentInput) findViewByIdName(rootView, "gr_account_login_password");
        loginButton = (Button) findViewByIdName(rootView, "gr_account_login_log");
        imageRemote = (ImageView) findViewByIdName(rootView, "gr_login_remote");
        loginProgress = findViewByIdName(rootView, "gr_login_progress");
        DynamicInput.applyStyle(accountInput, 3);
        accountInput.getEditText().setHint(GrRUtil.string("solsavio_account_login_hint"));
        accountInput.getIvIcon().setImageResource(GrRUtil.drawable("solsavio_acount_icon"));
        accountInput.getTvPrefix().setText("账号");
        DynamicInput.applyStyle(passwordInput, 2);
        passwordInput.getTvPrefix().setText("密码");
        passwordInput.getEditText().setHint(GrRUtil.string("solsavio_pwd_login_hint"));
        passwordInput.getIvIcon().setImageResource(GrRUtil.drawable("solsavio_password_icon"));
        passwordInput.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        accountInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Recomputed from this field's new text and the password field's current text; the
                // previous enable value is passed in, and the result drives the button.
                enable = DynamicButton.applyButtonEnabled(loginButton, "size_28", 88,
                        editable.toString(), passwordInput.getEditText().getText().toString(),
                        enable);
                loginButton.setEnabled(enable);
            }
        });

        passwordInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Mirror of the account watcher with the argument roles swapped: the account text
                // is read from its field and the password text comes from the edit.
                enable = DynamicButton.applyButtonEnabled(loginButton, "size_28", 88,
                        accountInput.getEditText().getText().toString(),
                        editable.toString(),
                        enable
                        );
                loginButton.setEnabled(enable);
            }
        });

        // Initial state before any typing: the button starts enabled only when both fields already
        // hold text, for example restored text; empty fields keep it disabled.
        enable = false;
        final String account = accountInput.getEditText().getText().toString();
        final String password = passwordInput.getEditText().getText().toString();
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            enable = true;
        }
        DynamicButton.applyStyle(loginButton, "size_28", 0, 88, false, enable);

        loginButton.setEnabled(enable);

        loginProgress.setVisibility(View.GONE);

        loginButton.setOnClickListener(this);
        loginProgress.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View view) {
        // Drops the click when GRUtils reports it invalid, before any behaviour event is uploaded
        // or a request is sent.
        if (isInvalidClick()) return;
        if (view == loginButton) {
            BaseApi.getInstance().uploadSDKBehavior(9);
            final String account = accountInput.getEditText().getText().toString();
            final String password = passwordInput.getEditText().getText().toString();
            // Local checks run first, so a bad account or password shows a toast and no network
            // request or progress indicator follows.
            if (checkLoginInputText(account, password)) {
                showProgress();
                LoginUtil.loginUserAccountAndToken(account, password, new HttpCallBack() {

                    @Override
                    public void onResponse(int what, Object result) {
                        // The success result is assumed to be a LoginTokenResult; progress is
                        // hidden only after LoginUtil has handled it.
                        LoginTokenResult loginResult = (LoginTokenResult) result;
                        LoginUtil.handleLoginSuccess(loginResult);
                        hideProgress();
                    }

                    @Override
                    public void onFailure(int what, String e) {
                        LogUtil.i("what = " + what + " error = " + e);
                        // The server's failure text is shown to the user as it is.
                        ToastUtils.toastShow(e);
                        hideProgress();
                    }
                });
            }
        } else if (view == loginProgress) {
            // Clicking the progress view stops the remote image's animation and hides the view; no
            // request is cancelled.
            imageRemote.clearAnimation();
            loginProgress.setVisibility(View.GONE);
        } else {
            LogUtil.i("onClick default");
        }
    }

    /**
     * Accepts an account of 4 to 20 letters, digits or underscores and a password of at least 6
     * characters, toasting the first failing rule. For example "ab_1" with "secret" passes, "ab"
     * fails the account rule, and "user1" with "12345" fails the password rule.
     */
    public boolean checkLoginInputText(String account, String password) {
        if (account == null || !account.matches("^[a-zA-Z0-9_]{4,20}$")) {
            ToastUtils.toastShow(GRR.string.solsavio_solsavioAcount_check);
            return false;
        } else if (password == null || password.length() < 6) {
            ToastUtils.toastShow(GRR.string.solsavio_password_null);
            return false;
        }

        return true;
    }
    @Override
    public String layoutName() {
        return "solsavio_login";
    }

    @Override
    public void updata(View view) {

    }

    @Override
    public void dismiss() {
        // Clearing the static reference here means both a direct dismiss and dismiss(type) let the
        // next getInstance build a new dialog.
        instance = null;
        BaseApi.getInstance().uploadSDKBehavior(4);
        super.dismiss();
    }

    /**
     * Records the type and then dismisses only while a dialog is still remembered, so a second
     * call after dismissal does nothing.
     */
    public void dismiss(int type) {
        dismissType = type;
        if (instance != null) {
            dismiss();
        }
    }

    @Override
    public void show() {
        // The behaviour event is sent only after the base show has run.
        super.show();
        BaseApi.getInstance().uploadSDKBehavior(3);
    }
}
