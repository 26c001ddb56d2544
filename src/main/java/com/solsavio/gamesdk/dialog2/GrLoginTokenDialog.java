/*
 * Shows a full-screen welcome dialog for the last logged-in user and, after a visible countdown,
 * logs that user back in with the stored access token. show() and initView() each read the last
 * login user and fall back to the regular login flow when the user or its access token is missing.
 * initView() starts a handler loop that ticks once per second and updates the switch-account
 * button text; when the count reaches zero it runs the token login and dismisses. Tapping the
 * switch-account frame or button stops the countdown and opens the account picker instead, and
 * dismiss() clears any pending ticks.
 */
package com.solsavio.gamesdk.dialog2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsavio.component.config.StyleConfig;
import com.solsavio.component.utils.CommonUtils;
import com.solsavio.component.utils.DimenUtils;
import com.solsavio.component.widget.DynamicButton;
import com.solsavio.gamesdk.utils.GRUtils;
import com.solsavio.gamesdk.utils.LoginUtil;
import com.solsavio.gamesdk.utils.ProtocolUtils;
import com.solsavio.gamesdk.utils.UserUtils;
import com.solsavio.sdk.base.WeakHandler;
import com.solsavio.sdk.bean.LoginTokenResult;
import com.solsavio.sdk.bean.UserData;
import com.solsavio.sdk.dialog.GrDialog;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.ScreenUtils;
import com.solsavio.sdk.utils.ToastUtils;

public class GrLoginTokenDialog extends GrDialog {

    private RelativeLayout rlContainer;
    private TextView tvWelcome;
    private FrameLayout flSwitchAccount;
    private Button btnSwitchAccount;
    /**
     * Seconds left before the automatic token login; shown on the button first and decremented
     * after each tick.
     */
    private int countdown = 3;
    private UserData currentUser;

    /**
     * Runs on the looper of the thread that builds the dialog. Each message shows the current
     * count, then either logs in and dismisses (count at or below zero) or queues the next tick
     * one second later, then decrements. Starting from 3, the button reads 3s, 2s, 1s, 0s over
     * about three seconds before the login fires.
     */
    private final WeakHandler handler = new WeakHandler(Looper.myLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            LogUtil.i("countdown:" + countdown);
            btnSwitchAccount.setText(CommonUtils.getResString(getContext(), "solsavio_switch_account") + " " + countdown + "s...");
            if (countdown <= 0) {
                accessTokenLogin();
                dismiss();
            } else {
                handler.sendEmptyMessageDelayed(0, 1000);
            }
            countdown--;
            return false;
        }
    });

    public GrLoginTokenDialog(Activity activity) {
        super(activity, GrRUtil.style("FullScreenDialogTheme"));
        init();
    }

    public void init() {
        Window window = this.getWindow();
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
            WindowManager.LayoutParams lp = window.getAttributes();
            // In landscape the window is a fixed-width column pinned to the top centre at full
            // height; in portrait it fills the screen.
            if (ScreenUtils.isLandscape4Config(getActivity())) {
                lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.width = StyleConfig.getPx(getActivity(), 750);
            } else {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            // Without the dim, the screen behind stays undarkened around the transparent decor
            // view.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setAttributes(lp);
        }
        //点击空白区域和按返回键不消失dialog
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public void show() {
        // Checked before the window is shown, so a missing user or an empty access token goes
        // straight to the normal login screen and this dialog never appears.
        currentUser = UserUtils.getLastLoginUser();
        if (currentUser == null || currentUser.getUser() == null || TextUtils.isEmpty(currentUser.getUser().getAccess_token())) {
            LogUtil.i("access_token is isEmpty");
            LoginUtil.login(getActivity(), false);
            dismiss();
            return;
        }
        super.show();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initView(View view) {
        // Repeats the check from show(). With no usable token it starts the normal login and
        // returns before any view is looked up or the countdown is started.
        currentUser = UserUtils.getLastLoginUser();
        if (currentUser == null || currentUser.getUser() == null || TextUtils.isEmpty(currentUser.getUser().getAccess_token())) {
            LogUtil.i("access_token is isEmpty");
            LoginUtil.login(getActivity(), false);
            return;
        }
        rlContainer = (RelativeLayout) CommonUtils.findViewByIdName(view, "rl_container");
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setColor(StyleConfig.getColor("background"));
        int dimenValue = DimenUtils.getDimenValue(getContext(), 7);
        // The eight values are the x and y radii of the four corners, so every corner gets the
        // same 7-unit rounding.
        background.setCornerRadii(new float[]{dimenValue, dimenValue, dimenValue, dimenValue, dimenValue, dimenValue, dimenValue, dimenValue});
        rlContainer.setBackground(background);

        tvWelcome = (TextView) CommonUtils.findViewByIdName(view, "tv_welcome");
        tvWelcome.setTextColor(StyleConfig.getColor("important"));
        tvWelcome.setText(currentUser.getUser_name() + "  " + CommonUtils.getResString(getContext(), "solsavio_welcome"));

        flSwitchAccount = (FrameLayout) CommonUtils.findViewByIdName(view, "fl_switch_account");
        flSwitchAccount.setOnClickListener(this);

        btnSwitchAccount = (Button) CommonUtils.findViewByIdName(view, "btn_switch_account");
        DynamicButton.applyStyle(btnSwitchAccount, "size_28", 0, 51, false, true);
        btnSwitchAccount.setOnClickListener(this);
        // Starts the countdown at once; each later tick is scheduled by the handler itself.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void updata(View view) {

    }

    @Override
    public void onClick(View v) {
        if (GRUtils.isInvalidClick()) {
            return;
        }
        // Both the frame and the button inside it switch accounts. The pending tick is removed
        // first so the token login cannot fire after the user chose to switch. Protocol agreement
        // is reset and the picker opens in token-user mode (2).
        if (v == flSwitchAccount || v == btnSwitchAccount) {
            LogUtil.i("show GrSelectAccountDialog");
            handler.removeMessages(0);
            ProtocolUtils.setProtocolAgree(false);
            new GrSelectAccountDialog(getActivity(), GRUtils.getLocalAccountList(), 2).show();
            dismiss();
        }
    }

    /**
     * Uses the access token of currentUser, which show() and initView() have already checked is
     * non-empty. Success hands the result to the shared login-success handling; failure shows the
     * server message and falls back to the regular login screen.
     */
    private void accessTokenLogin() {
        GRUtils.showProgress();
        LoginUtil.loginAccessTokenAndToken(currentUser.getUser().getAccess_token(), new HttpCallBack() {
            @Override
            public void onResponse(int code, Object result) {
                GRUtils.hideProgress();
                LoginUtil.handleLoginSuccess((LoginTokenResult) result);
            }

            @Override
            public void onFailure(int code, String msg) {
                GRUtils.hideProgress();
                ToastUtils.toastShow(msg);
                LoginUtil.login(getActivity(), false);
            }

            @Override
            public void onFinish(int code) {
                HttpCallBack.super.onFinish(code);
            }
        });
    }

    @Override
    public void dismiss() {
        // Drops every queued tick, so no countdown step, and hence no token login, runs after the
        // dialog is gone.
        handler.removeCallbacksAndMessages(null);
        handler.removeMessages(0);
        super.dismiss();
    }

    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(GrRUtil.layout("solsavio_dialog_login_token"), null);
    }
}
