/*
 * Changes the account password by proving the old one. Confirm checks both fields and the new
 * password's length, then sends request 13 with the current user name. On success the new
 * password's MD5 is saved locally and the dialog returns to the account center; on a refusal the
 * server's message is shown. The new password is kept in a field between the click and the reply.
 * One instance is shared until the window detaches.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsavio.sdk.GrDialogConfig;
import com.solsavio.sdk.SkinApi;
import com.solsavio.sdk.UserApi;
import com.solsavio.sdk.bean.CommenHttpResult;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.LoginService;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.MD5Util;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.ToastUtils;

/**
 * 个人中心 - 修改密码（未绑定手机时用原密码修改）
 */
public class GrChangePwdDialog extends GrSmallDialog implements HttpCallBack {

    /**
     * Reset in onDetachedFromWindow, so later getInstance calls build a new dialog bound to the
     * activity passed then.
     */
    private static GrChangePwdDialog instance;

    private TextView title;
    private ImageView backBtn;
    private EditText oldPwdEdit;
    private EditText newPwdEdit;
    private TextView confirmBtn;
    /**
     * Holds the trimmed new password from the last confirm so onResponse can store its digest; a
     * second confirm before the first reply overwrites it.
     */
    private String newPwd;

    public static GrChangePwdDialog getInstance(Activity activity) {
        if (instance == null) {
            instance = new GrChangePwdDialog(activity);
        }
        return instance;
    }

    public GrChangePwdDialog(Activity activity) {
        super(activity);
    }

    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(GrRUtil.layout("gr_changepwd"), null);
    }

    @Override
    public void initView(View view) {
        title = view.findViewById(GrRUtil.id("gr_dialog_title_bar"));
        backBtn = view.findViewById(GrRUtil.id("gr_dialog_title_bar_button_left"));
        oldPwdEdit = view.findViewById(GrRUtil.id("gr_changepwd_old"));
        newPwdEdit = view.findViewById(GrRUtil.id("gr_changepwd_new"));
        confirmBtn = view.findViewById(GrRUtil.id("gr_changepwd_confirm"));
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
    }

    @Override
    public void updata(View view) {
        title.setText(GrRUtil.string("gr_changepwd_title"));
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            back();
        } else if (v == confirmBtn) {
            String oldPwd = oldPwdEdit.getText().toString().trim();
            // Both inputs are trimmed, so leading or trailing spaces are never part of the
            // password sent.
            newPwd = newPwdEdit.getText().toString().trim();
            if (TextUtils.isEmpty(oldPwd)) {
                ToastUtils.toastShow("原密码不能为空");
            } else if (TextUtils.isEmpty(newPwd)) {
                ToastUtils.toastShow(GrRUtil.string("gr_setpwd_new_pwd_not_null"));
            } else if (newPwd.length() < 6) {
                ToastUtils.toastShow(GrRUtil.string("gr_setpwd_new_pwd_lower_six"));
            } else {
                // The user name comes from UserApi at click time, not from the dialog.
                LoginService.getInstance().changePassword(13, UserApi.getInstance().getUserName(), oldPwd, newPwd, this);
            }
        }
    }

    private void back() {
        dismiss();
        // Always reopens the account center, both after back and after a successful change.
        GrHomeDialog.getInstance(getActivity(), GrDialogConfig.getInstance().isHomeBack()).show();
    }

    @Override
    public void onResponse(int what, Object response) {
        CommenHttpResult result = (CommenHttpResult) response;
        if (result.getRet() == 1) {
            ToastUtils.toastShow(GrRUtil.string("gr_resetpwd_success"));
            // Auto-login sends the saved password digest, so it follows the change.
            SPUtil.share("solsavio_password", MD5Util.getMD5String(newPwd));
            back();
        } else {
            ToastUtils.toastShow(result.getMsg());
        }
    }

    @Override
    public void onFailure(int what, String msg) {
        // A network failure only shows a toast and keeps the dialog open with its inputs, so the
        // player can retry.
        ToastUtils.toastShow(GrRUtil.string("gr_network_error"));
    }

    @Override
    public void onDetachedFromWindow() {
        instance = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void onStart() {
        onStart(SkinApi.getInstance().getWindowSize(), 0.9);
    }
}
