/*
 * Signs the player in with account and password, and routes to registration, customer service or
 * the agreements. Callers may preset the fields and the history list before show. The login button
 * calls SolsavioControl.startLogin with this dialog as callback, and onResponse treats a result of
 * -995 as success. dismissType decides inside dismiss whether a close counts as a cancel: it is
 * set to 1 just before a dismiss that follows success or a move to registration, and reset after
 * every dismiss. One instance lives in a static field until its window detaches.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.solsavio.sdk.SkinApi;
import com.solsavio.sdk.activity.GrOnlineServiceActivity;
import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.LoginBean;
import com.solsavio.sdk.bean.LoginReturn;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.plugin.SolsavioControl;
import com.solsavio.sdk.utils.DialogHelper;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.utils.UiMessageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号登录
 * Account and password, with the history accounts to pick from, and the ways to register (by
 * account, one-key, by phone), to the customer service for a lost password and to the
 * agreements. A good login sends -995; closing it in any other way sends -1 (login cancelled).
 */
public class GrLoginDialog extends GrSmallDialog implements HttpCallBack {

    /**
     * Built lazily by getInstance and cleared on detach. After a close, the next getInstance
     * returns a new dialog with empty fields and an empty history.
     */
    private static GrLoginDialog instance;
    private EditText accountEdit, passwordEdit;
    private ImageView dropdownBtn, closeBtn;
    private TextView loginBtn, registerBtn, fastRegisterBtn, phoneRegisterBtn, forgetPwdBtn;
    private String account, password;
    private List<LoginBean> list = new ArrayList<>();
    /* 为 1 时关闭对话框不算取消登录（登录成功或转到注册） */
    private int dismissType = 0;

    public static GrLoginDialog getInstance(Activity activity) {
        if (instance == null) {
            instance = new GrLoginDialog(activity);
        }
        return instance;
    }

    public GrLoginDialog(Activity activity) {
        super(activity);
    }

    public void setAccountText(String account) {
        this.account = account;
        // Before onCreate the edit is null, so the value is only stored and updata puts it in
        // later. After onCreate it goes straight into the field.
        if (accountEdit != null) {
            accountEdit.setText(account);
        }
    }

    public void setPasswordText(String password) {
        this.password = password;
        if (passwordEdit != null) {
            passwordEdit.setText(password);
        }
    }

    public void setList(List<LoginBean> list) {
        // Stores the given list itself, not a copy; showHistory reads it when the popup opens. A
        // null list makes showHistory do nothing.
        this.list = list;
    }

    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        // Set before the window is shown, so the opening animation already uses it.
        getWindow().setWindowAnimations(GrR.style.gr_dialogWindowAnim);
        return inflater.inflate(GrRUtil.layout("gr_login"), null);
    }

    @Override
    public void initView(View view) {
        accountEdit = view.findViewById(GrRUtil.id("gr_login_account"));
        passwordEdit = view.findViewById(GrRUtil.id("gr_login_password"));
        dropdownBtn = view.findViewById(GrRUtil.id("gr_login_dropdown"));
        closeBtn = view.findViewById(GrRUtil.id("gr_dialog_title_bar_button_right"));
        loginBtn = view.findViewById(GrRUtil.id("gr_login_btn"));
        registerBtn = view.findViewById(GrRUtil.id("gr_login_register"));
        fastRegisterBtn = view.findViewById(GrRUtil.id("gr_login_fast_register"));
        phoneRegisterBtn = view.findViewById(GrRUtil.id("gr_login_phone_register"));
        forgetPwdBtn = view.findViewById(GrRUtil.id("gr_login_forget_pwd"));
        // onClick's final else takes the three register buttons only because every other view
        // listed here is matched earlier.
        for (View v : new View[]{dropdownBtn, closeBtn, loginBtn, registerBtn, fastRegisterBtn, phoneRegisterBtn, forgetPwdBtn}) {
            v.setOnClickListener(this);
        }
        // A null callback means agreeing in the agreement dialog ticks nothing on this screen.
        GrRegisterAgreementDialog.setAgreementText(getActivity(),
                (TextView) view.findViewById(GrRUtil.id("gr_tv_register_agreement")), null);
        // Outside taps don't close the card. Back still cancels, and cancel goes through dismiss,
        // so it sends -1 like the close button.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void updata(View view) {
        ((TextView) view.findViewById(GrRUtil.id("gr_dialog_title_bar"))).setText(GrRUtil.string("gr_login_title"));
        accountEdit.setText(account);
        passwordEdit.setText(password);
    }

    @Override
    public void onClick(View v) {
        if (v == loginBtn) {
            String u = accountEdit.getText().toString().trim();
            String p = passwordEdit.getText().toString().trim();
            // Both values are trimmed first, so fields holding only spaces count as empty and no
            // request is sent.
            if (TextUtils.isEmpty(u) || TextUtils.isEmpty(p)) {
                ToastUtils.toastShow(GrR.string.gr_error_input);
                return;
            }
            // Hidden again in onResponse or onFailure.
            DialogHelper.showProgressDialog(getActivity(), GrR.style.gr_LoginDialog, getActivity().getString(GrR.string.gr_is_logining));
            SolsavioControl.getInstance().startLogin(getActivity(), 9, u, p, this);
        } else if (v == dropdownBtn) {
            showHistory();
        } else if (v == closeBtn) {
            dismiss();
        } else if (v == forgetPwdBtn) {
            getActivity().startActivity(new Intent(getActivity(), GrOnlineServiceActivity.class));
        } else {
            // 注册：关闭登录框，注册框返回时会重新打开登录框
            dismissType = 1;
            // dismiss resets dismissType to 0 right after, so the flag covers this one close only.
            dismiss();
            if (v == registerBtn) {
                new GrRegisterDialog(getActivity()).show();
            } else if (v == fastRegisterBtn) {
                new GrRegisterDialog(getActivity(), 1).show();
            } else {
                // Only phoneRegisterBtn reaches this branch.
                new GrPhoneRegisterDialog(getActivity()).show();
            }
        }
    }

    /**
     * 历史账号：选中后填入账号和密码
     */
    private void showHistory() {
        // Nothing to show when no history was set or it is empty.
        if (list == null || list.isEmpty()) {
            return;
        }
        List<String> names = new ArrayList<>();
        for (LoginBean bean : list) {
            names.add(bean.getU());
        }
        // a light popup, whose rows are dark text: the dialog's own theme draws white rows on it
        Context light = new ContextThemeWrapper(getContext(), android.R.style.Theme_Material_Light);
        final ListPopupWindow popup = new ListPopupWindow(light);
        // Rows are in the same order as list, so the click handler can index list by position.
        popup.setAdapter(new ArrayAdapter<>(light, android.R.layout.simple_list_item_1, names));
        popup.setAnchorView(accountEdit);
        popup.setModal(true);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Fills both fields from the chosen entry; the user still has to press login.
                accountEdit.setText(list.get(position).getU());
                passwordEdit.setText(list.get(position).getP());
                popup.dismiss();
            }
        });
        popup.show();
    }

    @Override
    public void onResponse(int what, Object result) {
        DialogHelper.hideProgressDialog();
        // The cast requires result to be an Integer; any other type throws here.
        if ((int) result == -995) {
            dismissType = 1;
            dismiss();
            // Because dismissType was 1, dismiss did not send -1, so listeners hear -995 alone.
            UiMessageUtils.getInstance().send(-995);
            return;
        }
        // startLogin keeps the server's answer as the session, so its message says what was wrong
        LoginReturn lr = GrBaseInfo.getInstance().getSessionObj();
        // Falls back to the generic failure text when there is no session or its message is empty.
        if (lr != null && !TextUtils.isEmpty(lr.getMsg())) {
            ToastUtils.toastShow(lr.getMsg());
        } else {
            ToastUtils.toastShow(GrRUtil.string("gr_loginfail"));
        }
    }

    @Override
    public void onFailure(int what, String msg) {
        DialogHelper.hideProgressDialog();
        ToastUtils.toastShow(GrR.string.gr_network_error);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Every close passes here, including the close button and back. So any close that was not
        // flagged sends -1.
        if (dismissType == 0) {
            UiMessageUtils.getInstance().send(-1);
        }
        // Reset so that a later close of this same instance counts as a cancel again.
        dismissType = 0;
    }

    @Override
    public void onDetachedFromWindow() {
        // Cleared before super so that getInstance never hands out this detached dialog.
        instance = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void onStart() {
        // Portrait example: on a 1080 px wide screen the card is 972 px wide and wraps its
        // content.
        onStart(SkinApi.getInstance().getWindowSize(), 0.9);
    }
}
