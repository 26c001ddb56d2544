/*
 * Shows an explanation of why folder read/write (storage) access is needed, and turns the user's
 * choice into a WRITE_EXTERNAL_STORAGE result for the caller's OnPermissionCallback. Confirm
 * requests the permission through GrPermissions with code 10027, while cancel reports a denial
 * with the same code without asking the system. Every outcome removes WRITE_EXTERNAL_STORAGE from
 * Constants.SOLSAVIO_PERMISSIONS. Every outcome also stores "is_deny_permission" as true, and show
 * has already stored it. One static instance is reused through getInstance until the window
 * detaches.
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
import com.solsavio.sdk.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

public class GrPerStorageDialog extends GrSmallDialog implements DialogInterface.OnKeyListener{
    /**
     * getInstance returns this same dialog until onDetachedFromWindow clears it, so callers in
     * between share the first callback.
     */
    private static GrPerStorageDialog instance;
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
     * A second call while a dialog is held ignores its activity and callback and returns the
     * existing dialog.
     */
    public static GrPerStorageDialog getInstance(Activity activity, OnPermissionCallback callback) {
        if (instance == null) {
            instance = new GrPerStorageDialog(activity, callback);
        }
        return instance;
    }

    public GrPerStorageDialog(Activity mActivity, OnPermissionCallback callback) {
        super(mActivity);
        this.callback = callback;
    }

    @Override
    public void initView(View root) {
        title = root.findViewById(GrRUtil.id("gr_dialog_title_bar"));
        titleIv = root.findViewById(GrRUtil.id("gr_dialog_title_bar_iv"));
        closeBtn = root.findViewById(GrRUtil.id("gr_dialog_title_bar_button_right"));
        back = root.findViewById(GrRUtil.id("gr_dialog_title_bar_button_left"));
        descTv = root.findViewById(GrRUtil.id("gr_tv_desc_per_request_dialog"));
        loginAgreementTv = root.findViewById(GrRUtil.id("gr_tv_login_agreement_per_request_dialog"));
        comfirmBtn = root.findViewById(GrRUtil.id("gr_per_request_dialog_ok"));
        cancelBtn = root.findViewById(GrRUtil.id("gr_per_request_dialog_cancel"));

        // The agreement link and both title-bar icons are hidden, so only confirm and cancel
        // remain as actions.
        loginAgreementTv.setVisibility(View.GONE);
        closeBtn.setVisibility(View.GONE);
        back.setVisibility(View.GONE);

        comfirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        setCanceledOnTouchOutside(false);//触摸其他区域不消失
        // Paired with the outside-touch setting above, this listener swallows back, so the dialog
        // leaves the screen through its buttons.
        setOnKeyListener(this);
    }

    @Override
    public void updata(View root) {
        title.setText("存储权限获取说明");
        // The title image is set only when the skin uses image titles.
        if (SkinApi.getInstance().isImageTitle()) {
            titleIv.setImageResource(GrRUtil.drawable("gr_permission_request_dialog_title"));
        }
        descTv.setText("为向您提供保存注册时的账号密码到相册的服务，我们将获取您的文件夹目录读写权限（存储空间）。如您拒绝，您将无法使用该功能，但不影响您正常使用我们的产品的其他功能。");
    }

    @Override
    public void onClick(View v) {
        // The dialog remains visible during the system prompt and is dismissed first in both
        // result branches.
        if (v == comfirmBtn){
            GrPermissions.with(getActivity())
                    .requestCode(10027)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(int requestCode, List<String> grantPermissions, boolean isAll) {
                            GrPerStorageDialog.this.dismiss();
                            // Here the caller is notified before the permission is removed from
                            // SOLSAVIO_PERMISSIONS and the flag is stored. Code the callback runs
                            // therefore still sees the permission listed.
                            callback.onGranted(requestCode, grantPermissions, isAll);
                            Constants.SOLSAVIO_PERMISSIONS.remove(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            SPUtil.share("is_deny_permission", true);
                        }

                        @Override
                        public void onDenied(int requestCode, List<String> deniedPermissions, boolean quick) {
                            // Unlike the grant branch, this branch removes the permission from the
                            // shared list before the caller's onDenied runs.
                            GrPerStorageDialog.this.dismiss();
                            Constants.SOLSAVIO_PERMISSIONS.remove(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            callback.onDenied(requestCode, deniedPermissions, quick);
                            SPUtil.share("is_deny_permission", true);
                        }
                    });
        }
        if (v == cancelBtn) {
            // Cancel fabricates the denial: code 10027, a one-element list holding
            // WRITE_EXTERNAL_STORAGE and quick=false, with no system prompt.
            List<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Constants.SOLSAVIO_PERMISSIONS.remove(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // List removal and the stored flag both happen before dismiss and the callback, so the
            // caller already sees the updated state.
            SPUtil.share("is_deny_permission", true);
            dismiss();
            callback.onDenied(10027, permissions, false);
        }
    }

    @Override
    public void show() {
        super.show();
        // Behavior code 39 is reported on every show, the same code the phone-state dialog uses.
        BaseApi.getInstance().uploadSDKBehavior(39);
        // Because the flag is written as soon as the dialog shows, it reads true even if the
        // process ends before the user picks a button.
        SPUtil.share("is_deny_permission", true);
    }

    @Override
    public void onDetachedFromWindow() {
        // Clearing the static reference lets the next getInstance build a dialog bound to the new
        // activity and callback.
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
            // The back release is consumed so Dialog's key-up back handling never dismisses this
            // dialog. Other keys, and the back press itself, pass through.
            return true;
        }
        return false;
    }

    @Override
    public void onStart() {
        onStart(SkinApi.getInstance().getWindowSize(), 0.9).setOnOutSideListener();
    }
}
