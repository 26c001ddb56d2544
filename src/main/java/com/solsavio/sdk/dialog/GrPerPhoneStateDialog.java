/*
 * Shows an explanation of why a unique device identifier is collected, and turns the user's choice
 * into a READ_PHONE_STATE result for the caller's OnPermissionCallback. Confirm runs a real
 * request through GrPermissions with request code 10027, then dismisses the dialog and forwards
 * the outcome. Cancel reports a denial with the same code without prompting the system. Both
 * denial paths drop READ_PHONE_STATE from Constants.SOLSAVIO_PERMISSIONS. getInstance keeps one
 * static dialog until its window detaches.
 */
package com.solsavio.sdk.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsavio.sdk.BaseApi;
import com.solsavio.sdk.SkinApi;
import com.solsavio.sdk.common.Constants;
import com.solsavio.sdk.permission.GrPermissions;
import com.solsavio.sdk.permission.OnPermissionCallback;
import com.solsavio.sdk.utils.GrRUtil;

import java.util.ArrayList;
import java.util.List;

public class GrPerPhoneStateDialog extends GrSmallDialog implements DialogInterface.OnKeyListener{
    /**
     * Set by getInstance and cleared in onDetachedFromWindow, so getInstance hands back the same
     * dialog until its window detaches.
     */
    private static GrPerPhoneStateDialog instance;
    private OnPermissionCallback callback;
    private TextView title;
    private ImageView titleIv;
    private ImageView closeBtn;
    private ImageView back;
    private TextView descTv;
    private TextView loginAgreementTv;
    private Button comfirmBtn;
    private TextView cancelBtn;

    /**
     * While an instance is held, later calls return it unchanged and ignore the new activity and
     * callback.
     */
    public static GrPerPhoneStateDialog getInstance(Activity activity, OnPermissionCallback callback) {
        if (instance == null) {
            instance = new GrPerPhoneStateDialog(activity, callback);
        }
        return instance;
    }

    public GrPerPhoneStateDialog(Activity mActivity, OnPermissionCallback callback) {
        super(mActivity);
        this.callback = callback;
    }

    @Override
    public void initView(View root) {
        title = root.findViewById(GrRUtil.id("gr_dialog_title_bar"));
        titleIv = root.findViewById(GrRUtil.id("gr_dialog_title_bar_iv"));
        closeBtn = root.findViewById(GrRUtil.id("gr_dialog_title_bar_button_left"));
        back = root.findViewById(GrRUtil.id("gr_dialog_title_bar_button_right"));
        descTv = root.findViewById(GrRUtil.id("gr_tv_desc_per_request_dialog"));
        loginAgreementTv = root.findViewById(GrRUtil.id("gr_tv_login_agreement_per_request_dialog"));
        comfirmBtn = root.findViewById(GrRUtil.id("gr_per_request_dialog_ok"));
        cancelBtn = root.findViewById(GrRUtil.id("gr_per_request_dialog_cancel"));

        // The agreement link and both title-bar icons are hidden, which leaves confirm and cancel
        // as the visible actions.
        loginAgreementTv.setVisibility(View.GONE);
        back.setVisibility(View.GONE);
        closeBtn.setVisibility(View.GONE);

        comfirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        // Outside touches do not cancel the dialog, and the key listener set next swallows back,
        // so neither closes it without a callback result.
        setCanceledOnTouchOutside(false);
        setOnKeyListener(this);
    }

    @Override
    public void updata(View root) {
        title.setText("唯一设备号收集说明");
        // The title image is applied only when the skin reports image titles.
        if (SkinApi.getInstance().isImageTitle()) {
            titleIv.setImageResource(GrRUtil.drawable("gr_permission_request_dialog_title"));
        }
        descTv.setText("为确保您能够找回丢失的账号和密码，我们将收集您的唯一设备号。如您拒绝，则您将无法使用该功能，但不影响您正常使用我们的产品的其他功能。");
    }

    @Override
    public void onClick(View v) {
        if (v == comfirmBtn){
            // The dialog stays open while the system prompt runs. Each result dismisses it first
            // and only then forwards to the caller, with the code, list and flags passed through
            // unchanged.
            GrPermissions.with(getActivity())
                    .requestCode(10027)
                    .permission(Manifest.permission.READ_PHONE_STATE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(int requestCode, List<String> grantPermissions, boolean isAll) {
                            GrPerPhoneStateDialog.this.dismiss();
                            callback.onGranted(requestCode, grantPermissions, isAll);
                        }

                        @Override
                        public void onDenied(int requestCode, List<String> deniedPermissions, boolean quick) {
                            GrPerPhoneStateDialog.this.dismiss();
                            // Only a denial removes READ_PHONE_STATE from the shared
                            // SOLSAVIO_PERMISSIONS list, and it does so before the caller is told.
                            // A grant leaves the list as is.
                            Constants.SOLSAVIO_PERMISSIONS.remove(Manifest.permission.READ_PHONE_STATE);
                            callback.onDenied(requestCode, deniedPermissions, quick);
                        }
                    });
        }
        if (v == cancelBtn) {
            // Cancel builds the denial itself. It uses the same code 10027, a one-element list
            // holding READ_PHONE_STATE and quick=false, so the caller cannot tell it from a system
            // denial by the code alone.
            List<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.READ_PHONE_STATE);
            Constants.SOLSAVIO_PERMISSIONS.remove(Manifest.permission.READ_PHONE_STATE);
            dismiss();
            callback.onDenied(10027, permissions, false);
        }
    }

    @Override
    public void show() {
        super.show();
        // Behavior code 39 is reported after every show.
        BaseApi.getInstance().uploadSDKBehavior(39);
    }

    @Override
    public void onDetachedFromWindow() {
        // Without this reset, getInstance would keep returning the detached dialog along with its
        // old callback.
        instance = null;
        super.onDetachedFromWindow();
    }

    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        View root =inflater.inflate(GrRUtil.layout("gr_permission_request_dialog"), null);
        return root;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // true表示消费掉按键事件,如果为false,则消费不掉
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            // Only the release of back is consumed, and Dialog acts on back at key up, so the
            // dialog stays open. The press itself still returns false.
            return true;
        }
        return false;
    }

    @Override
    public void onStart() {
        onStart(SkinApi.getInstance().getWindowSize(), 0.9).setOnOutSideListener();
    }
}
