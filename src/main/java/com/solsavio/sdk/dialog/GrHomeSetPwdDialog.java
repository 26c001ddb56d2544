/*
 * Collects a new password twice, checks it, and submits it for the account given to the
 * constructor through LoginService.findPassword. The isChanging flag blocks a second submit until
 * findPasswordResult runs, and both HTTP callbacks end there. The dismissType field decides what
 * dismiss does next. It starts at 1, so back or an outside touch reopens GrHomeForgetPwdDialog. A
 * successful reset sets it to 0, so dismiss clears the stored forget-password keys and logs out.
 * handleMessage then finishes that logout flow when UI message -981 or -982 arrives.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.LoginFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsavio.sdk.SkinApi;
import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.bean.CommenHttpResult;
import com.solsavio.sdk.common.BaseConnectSDK;
import com.solsavio.sdk.floatView.GrFloatView;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.plugin.SolsavioControl;
import com.solsavio.sdk.plugin.SolsavioUser;
import com.solsavio.sdk.service.LoginService;
import com.solsavio.sdk.utils.DialogHelper;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.MD5Util;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.utils.UiMessageUtils;
import com.solsavio.sdk.utils.Util;

/**
 * 个人中心 - 密码重置
 *
 */
public class GrHomeSetPwdDialog extends GrSmallDialog {

    private ImageView titleIv;
    private TextView title;
    private ImageView backBtn;
    private EditText pwdEdit;
    private EditText confermEdit;
    private ImageView deletePwd;
    private ImageView deleteConferm;
    private TextView confirmBtn;

    /**
     * 修改密码正在请求，防止用户重复上传造成请求混乱
     */
    private boolean isChanging = false;

    /**
     * Set only by the constructor and passed unchanged to findPassword; no null or empty check is
     * made here.
     */
    private String account = null;

    /**
     * 0 返回首页登录， 1 返回到 忘记密码
     */
    private int dismissType = 1;


    public GrHomeSetPwdDialog(Activity activity, String account) {
        super(activity);
        this.account = account;
    }

    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        // The window animation is set on this dialog's window before the content view is inflated.
        getWindow().setWindowAnimations(GrR.style.gr_dialogWindowAnim);
        // A null parent means the layout root's own LayoutParams are not applied; the final size
        // comes from onStart.
        return inflater.inflate(GrR.layout.gr_setpwd, null);
    }

    @Override
    public void initView(View view) {
        pwdEdit = (EditText) view.findViewById(GrR.id.gr_setpwd_account_dialog);
        confermEdit =
                (EditText) view.findViewById(GrR.id.gr_setpwd_password_dialog);
        pwdEdit.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        confermEdit.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        title = (TextView) view.findViewById(GrR.id.gr_dialog_title_bar);
        titleIv = (ImageView) view.findViewById(GrR.id.gr_dialog_title_bar_iv);
        // Caps the field at 18 characters and drops any character that is not an ASCII letter or
        // digit. For example, typing "ab_1!" leaves "ab1". With the check in onClick, a password
        // can only be 6 to 18 alphanumerics.
        pwdEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18),
                new LoginFilter.UsernameFilterGeneric() {
                    @Override
					  public boolean isAllowed(char c) {
                        String allowedChars =
                                "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
                          return allowedChars.indexOf(c) != -1;
                    }
                }});

        // Same length cap and character set as the first field, so the two values can only match
        // on the same allowed text.
        confermEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18),
                new LoginFilter.UsernameFilterGeneric() {
                    @Override
					  public boolean isAllowed(char c) {
                        String allowedChars =
                                "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
                          return allowedChars.indexOf(c) != -1;
                    }
                }});
        backBtn = (ImageView) view.findViewById(GrR.id.gr_dialog_title_bar_button_left);
        backBtn.setOnClickListener(this);
        deletePwd =
                (ImageView) view.findViewById(GrR.id.gr_setpwd_del_account_dialog);
        deletePwd.setOnClickListener(this);
        deleteConferm =
                (ImageView) view.findViewById(GrR.id.gr_setpwd_del_password_dialog);
        deleteConferm.setOnClickListener(this);
        confirmBtn = (TextView) view.findViewById(GrR.id.gr_setpwd_log_dialog);
        confirmBtn.setOnClickListener(this);
        // An outside touch does not cancel the dialog directly, because dismiss here starts
        // navigation or logout.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void updata(View view) {
        title.setText(GrRUtil.string("gr_resetpwd_title"));
        // The text title is always set; the image title is added only when the skin uses image
        // titles.
        if (SkinApi.getInstance().isImageTitle()) {
            titleIv.setImageResource(GrRUtil.drawable("gr_resetpwd_title"));
        }
        // The clear icon appears only when the field gains focus while it already has text, and
        // hides when focus is lost. Text typed after focusing does not show it from here.
        pwdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String pwdStr = pwdEdit.getText().toString();
                if (hasFocus) {
                    if (pwdStr != null && !pwdStr.equals("")) {
                        deletePwd.setVisibility(View.VISIBLE);
                    }
                } else {
                    deletePwd.setVisibility(View.GONE);
                }
            }
        });
        // Mirrors the first field's listener for the confirm field and its clear icon.
        confermEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String conferm = confermEdit.getText().toString();
                if (hasFocus) {
                    if (conferm != null && !conferm.equals("")) {
                        deleteConferm.setVisibility(View.VISIBLE);
                    }
                } else {
                    deleteConferm.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The branches are independent ifs, but a view can match at most one of these fields.
     */
    @Override
    public void onClick(View view) {
        if (view == deletePwd) {
            pwdEdit.setText("");
            deletePwd.setVisibility(View.GONE);
        }
        if (view == deleteConferm) {
            confermEdit.setText("");
            deleteConferm.setVisibility(View.GONE);
        }
        if (view == backBtn) {
            // Reset to 1 so that dismiss reopens the forget-password dialog instead of logging
            // out.
            dismissType = 1;
            dismiss();
        }
        if (view == confirmBtn) {
            String pwd = pwdEdit.getText().toString().trim();
            String confirm = confermEdit.getText().toString().trim();
            // Hiding the keyboard and clearing focus also fires the focus listeners, which hide
            // both clear icons.
            Util.hideSoftInputForDialogFragment(pwdEdit, getActivity());
            pwdEdit.clearFocus();
            confermEdit.clearFocus();
            // The first failing rule shows its toast and no request is sent. Example: "abc123"
            // with confirm "abc12" passes both checks on the new password, then fails the confirm
            // length check (5 < 6).
            if (TextUtils.isEmpty(pwd)) {
                ToastUtils.toastShow(GrRUtil.string("gr_setpwd_new_pwd_not_null"));
            } else if (("" + pwd).length() < 6) {
                ToastUtils.toastShow(GrRUtil.string("gr_setpwd_new_pwd_lower_six"));
            } else if (TextUtils.isEmpty(confirm)) {
                ToastUtils.toastShow(GrRUtil.string("gr_setpwd_comfirm_pwd_not_null"));
            } else if (("" + confirm).length() < 6) {
                ToastUtils.toastShow(GrRUtil.string("gr_setpwd_comfirm_pwd_lower_six"));
            } else if (!pwd.equals(confirm)) {
                ToastUtils.toastShow(GrRUtil.string("gr_setpwd_pwd_not_same"));
            } else {
                toFindPwd(account, pwd);
            }
        }
    }


    /**
     * 进行找回密码操作
     */
    private void toFindPwd(String account, String pwd) {
        // While a request is pending, further taps return here with no toast.
        if (isChanging) {
            return;
        }
        // Set before the request and cleared only in findPasswordResult, which both callbacks
        // reach.
        isChanging = true;
        DialogHelper.showProgressDialog(getActivity(), GrR.style.gr_LoginDialog,
                getContext().getString(GrR.string.gr_progress_wait));
        // The plain new password is passed here; only its MD5 is stored locally, and only after
        // success.
        LoginService.getInstance().findPassword(17,
                account, pwd, new HttpCallBack() {

                    @Override
                    public void onFailure(int flag, String message) {
                        // A failure becomes null so that findPasswordResult shows the network
                        // error toast.
                        findPasswordResult(null);

                    }

                    @Override
                    public void onResponse(int flag, Object result) {
                        // The result must be a CommenHttpResult; any other type would throw
                        // ClassCastException here.
                        findPasswordResult((CommenHttpResult) result);

                    }
                });
    }

    /**
     * Runs for every dismissal, including back, outside touch and a successful reset, and clears
     * both fields first.
     */
    @Override
    public void dismiss() {
        pwdEdit.setText("");
        confermEdit.setText("");
        // Only reached after a successful reset. It blanks the three forget-password keys, shows a
        // progress dialog and starts logout. That progress dialog is hidden in handleMessage.
        if (dismissType == 0) {
            SPUtil.share("SOLSAVIO_FORGET_PWD_ACCOUNT", "");
            SPUtil.share("SOLSAVIO_FORGET_PWD_PHONE", "");
            SPUtil.share("SOLSAVIO_FORGET_PWD_CODE", "");
            DialogHelper.showProgressDialog(getActivity(), "正在登出账号，请稍后...");
            SolsavioControl.getInstance().logout();
        } else {
            // A fresh forget-password dialog is created each time, not a cached one.
            new GrHomeForgetPwdDialog(getActivity()).show();
        }
        // The base dismiss runs last, after the next screen or the logout has been started.
        super.dismiss();
    }


    /**
     * 处理修改密码结果
     */
    private void findPasswordResult(CommenHttpResult bean) {
        // The progress dialog is hidden and the guard cleared on every outcome, so the user can
        // retry after any failure.
        DialogHelper.hideProgressDialog();
        isChanging = false;
        if (bean == null) {
            ToastUtils.toastShow(GrR.string.gr_network_error);
            return;
        }
        // A ret of 1 is success; any other value keeps the dialog open.
        if (bean.getRet() == 1) {
            ToastUtils.toastShow(GrRUtil.string("gr_resetpwd_success"));
            // This must run before dismiss on the next lines, because dismiss empties pwdEdit. The
            // stored hash comes from the same trimmed text that was submitted.
            SPUtil.share("solsavio_password", MD5Util.getMD5String(pwdEdit.getText().toString()
                    .trim()));
            UiMessageUtils.getInstance().send(-983);
            // Switches dismiss to the logout path.
            dismissType = 0;
            dismiss();
        } else {
            // If the server message is empty, no toast is shown and the dialog stays as it is.
            if (!TextUtils.isEmpty(bean.getMsg())) {
                ToastUtils.toastShow(bean.getMsg());
                return;
            }
        }
    }

    /**
     * If the keyboard is open for either field, an outside touch only hides it; a later outside
     * touch dismisses with the current dismissType.
     */
    @Override
    public void onTouchOutside() {
        boolean isOpen = false;
        if (Util.checkInputMethodVisible(getActivity(), pwdEdit)
                || Util.checkInputMethodVisible(getActivity(), confermEdit)) {
            isOpen = true;
        }
        LogUtil.i("isOpen : " + isOpen);
        if (isOpen) {
            Util.hideSoftInputForDialogFragment(pwdEdit, getActivity());
        } else {
            dismiss();
        }
    }

    @Override
    public void handleMessage(final UiMessageUtils.UiMessage localMessage) {
        switch (localMessage.getId()) {
            case -981:
            case -982:
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        DialogHelper.hideProgressDialog();
                        // Both ids hide the progress dialog and close the floating menu. Only -981
                        // also ends the session: through SolsavioUser when third-party support is
                        // on, otherwise by sending -958 and destroying the float view.
                        if (localMessage.getId() == -981) {
                            if (BaseConnectSDK.getInstance().isSupportThird()) {
                                SolsavioUser.getInstance().logout();
                            } else {
                                UiMessageUtils.getInstance().send(-958);
                                GrFloatView.getInstance().onDestroyFloatView();
                            }
                        }
                        // getInstance is called twice; the null check guards the dismiss call.
                        if (GrFloatMenuDialog.getInstance(getActivity()) != null) {
                            GrFloatMenuDialog.getInstance(getActivity()).dismiss();
                        }

                    }
                });
                break;

            default:
                break;
        }
    }

    @Override
    public void onStart() {
        // Sizes the window from the skin's window size with a 0.9 factor, then registers the
        // outside-touch listener that leads to onTouchOutside.
        onStart(SkinApi.getInstance().getWindowSize(), 0.9)
                .setOnOutSideListener();
    }

}
