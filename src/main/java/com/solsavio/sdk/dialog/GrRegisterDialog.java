/*
 * Runs a sign-up dialog in two modes chosen by type: normal (0), where the user types an account
 * and password, and fast (1), where a generated account is fetched, shown in locked fields and
 * saved as a screenshot. The register button checks the agreement box and the inputs, then either
 * sends a register request with this dialog as its HttpCallBack or, in fast mode, logs in at once
 * with the fetched credentials. Request results arrive in onResponse or onFailure and go to
 * registerResult, which calls login on success. login reports the credentials, posts a result code
 * through UiMessageUtils and closes the dialog without reopening the login dialog. The
 * isRegistering flag blocks duplicate register requests until a result or the back key clears it.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.LoginFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsavio.sdk.BaseApi;
import com.solsavio.sdk.SkinApi;
import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.bean.FastRegResult;
import com.solsavio.sdk.bean.RegisterBean;
import com.solsavio.sdk.bean.RegisterModel;
import com.solsavio.sdk.common.Constants;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.permission.OnPermissionCallback;
import com.solsavio.sdk.plugin.SolsavioControl;
import com.solsavio.sdk.plugin.SolsavioIM;
import com.solsavio.sdk.service.LoginService;
import com.solsavio.sdk.utils.CheckPermissionUtil;
import com.solsavio.sdk.utils.DialogHelper;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.ImageUtils;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.MD5Util;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.ScreenUtils;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.utils.UiMessageUtils;
import com.solsavio.sdk.utils.Util;

import java.util.List;

public class GrRegisterDialog extends GrSmallDialog implements GrRegisterAgreementDialog.AgreementCallback, HttpCallBack {
    private EditText accountEdit, passwordEdit;
    private TextView registerBtn;
    private TextView agreementBtn;
    private ImageView deleteAccount;
    private ImageView deletePassword;
    /**
     * Set just before a register request is sent and cleared by registerResult or the back key;
     * while it is true, toRegister returns at once, so repeated taps send one request.
     */
    private boolean isRegistering = false;
    /* 是否同意用户协议 */
    private boolean isAgreement = true;
    /* 注册对话框区分  0 正常注册  1 一键注册 */
    private int type = 0;
    /* 为 1 时关闭对话框不回调登录对话框 */
    private int dismissType = 0;
    private ImageView backBtn;
    private CheckBox cbAgreement;
    private TextView title;
    private ImageView titleIv;
    private LinearLayout agreementLayout;
    /**
     * Holds the fetched fast-register result only once it had ret 1 and a non-empty name and
     * password; while non-null in fast mode, the register button logs in instead of sending a
     * register request.
     */
    private FastRegResult fastResult;

    public GrRegisterDialog(Activity activity) {
        super(activity);
        type = 0;
    }

    public GrRegisterDialog(Activity activity, int type) {
        super(activity);
        this.type = type;
    }

    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        getWindow().setWindowAnimations(GrR.style.gr_dialogWindowAnim);
        return inflater.inflate(GrR.layout.gr_register, null);
    }

    @Override
    public void initView(View view) {
        agreementLayout = view.findViewById(GrR.id.gr_forget_password_layout);
        title = view.findViewById(GrR.id.gr_dialog_title_bar);
        titleIv = view.findViewById(GrR.id.gr_dialog_title_bar_iv);
        accountEdit = view.findViewById(GrR.id.gr_account_register_account_dialog);
        passwordEdit = view.findViewById(GrR.id.gr_account_register_password_dialog);
        accountEdit.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        passwordEdit.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Account input is capped at 18 characters, and the generic login filter drops any typed
        // or pasted character that isAllowed rejects, so only ASCII letters, digits and underscore
        // remain; for example "ab-c" becomes "abc".
        accountEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18), new LoginFilter.UsernameFilterGeneric() {
            @Override
            public boolean isAllowed(char c) {
                return "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_".indexOf(c) != -1;
            }
        }});
        // Same 18-character cap as the account field, but the underscore is not allowed here, so
        // "pass_1" is entered as "pass1".
        passwordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18), new LoginFilter.UsernameFilterGeneric() {
            @Override
            public boolean isAllowed(char c) {
                return "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(c) != -1;
            }
        }});
        cbAgreement = view.findViewById(GrR.id.gr_cbox_register_agreement);
        agreementBtn = view.findViewById(GrR.id.gr_tv_register_agreement);
        agreementBtn.setOnClickListener(this);
        deleteAccount = view.findViewById(GrR.id.gr_register_del_account_dialog);
        deleteAccount.setOnClickListener(this);
        deletePassword = view.findViewById(GrR.id.gr_register_del_password_dialog);
        deletePassword.setOnClickListener(this);
        registerBtn = view.findViewById(GrR.id.gr_account_register_log_dialog);
        registerBtn.setOnClickListener(this);
        backBtn = view.findViewById(GrR.id.gr_dialog_title_bar_button_left);
        backBtn.setOnClickListener(this);

        // Touching outside does not close the dialog; onTouchOutside only hides the soft keyboard.
        setCanceledOnTouchOutside(false);
        setLoginAgreementText();
    }

    /**
     * 隐私协议和用户协议文案
     */
    private void setLoginAgreementText() {
        GrRegisterAgreementDialog.setAgreementText(getActivity(), agreementBtn, this);
    }

    @Override
    public void updata(View view) {
        // Fast mode starts fetching a generated account and hides the back button; onResult shows
        // it again if the fetch fails.
        if (isFastReg()) {
            passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            getRandomAccount(getActivity());
            backBtn.setVisibility(View.GONE);
        } else {
            backBtn.setVisibility(View.VISIBLE);
        }
        // The fast-register dialog cannot be cancelled by the back key, though the key listener
        // below still reports the exit.
        if (type == 1) {  //一键注册对话框
            title.setText("一键注册");
            if (SkinApi.getInstance().isImageTitle()) {
                titleIv.setImageResource(GrRUtil.drawable("gr_fast_register_title"));
            }
            setCancelable(false);
        } else {  //注册对话框
            title.setText(GrRUtil.string("gr_register_title"));
            if (SkinApi.getInstance().isImageTitle()) {
                titleIv.setImageResource(GrRUtil.drawable("gr_register_title"));
            }
        }
        // The clear icon appears only when the field gains focus while it already holds text;
        // there is no text watcher, so typing does not update it until focus changes again.
        accountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {//账户的焦点监听
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String s = accountEdit.getText().toString();
                if (hasFocus) {
                    if (s == null || s.equals("")) {

                    } else {
                        deleteAccount.setVisibility(View.VISIBLE);
                    }
                } else {
                    deleteAccount.setVisibility(View.GONE);
                }
            }
        });
        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {//密码的焦点监听
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String s = passwordEdit.getText().toString();
                if (hasFocus) {
                    if (s == null || s.equals("")) {
                    } else {
                        deletePassword.setVisibility(View.VISIBLE);
                    }
                } else {
                    deletePassword.setVisibility(View.GONE);
                }
            }
        });

        // The listener is set before setChecked so that a state change it causes is copied into
        // isAgreement; ticking the box or accepting in the agreement dialog sets it true.
        cbAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isAgreement = isChecked;
            }
        });
        cbAgreement.setChecked(false);

        // On back-key release the progress dialog is hidden, the in-flight flag is cleared and
        // exit code -989 is posted; returning false lets the dialog's normal back handling
        // continue.
        setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    DialogHelper.hideProgressDialog();
                    isRegistering = false;
                    exitRegister();
                }
                return false;
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Every branch is tested in turn against the clicked view; clearing the account also
        // clears the password.
        if (view == deleteAccount) {
            accountEdit.setText("");
            passwordEdit.setText("");
            deleteAccount.setVisibility(View.GONE);
        }

        if (view == deletePassword) {
            passwordEdit.setText("");
            deletePassword.setVisibility(View.GONE);
        }

        if (view == backBtn) {
            dismiss();
        }
        if (view == registerBtn) {
            // Checks run in order: agreement, then non-empty fields; the length checks only apply
            // on the toRegister path.
            if (!isAgreement) {
                ToastUtils.toastShow(GrRUtil.string("gr_user_agreement_right"));
                return;
            }
            String username = accountEdit.getText().toString().trim();
            String password = passwordEdit.getText().toString().trim();
            boolean isMessage = checkInput(username, password);
            if (!isMessage) {
                ToastUtils.toastShow(GrR.string.gr_error_input);
                return;
            }
            // Fast mode with a fetched result never calls toRegister, so the 6-character minimum
            // is not checked there.
            if (isFastReg() && fastResult != null) {
                login();
            } else {
                toRegister(getActivity(), username, password);
            }
        }
    }

    @Override
    public void show() {
        super.show();
        // Behaviour code 2 is reported each time the dialog is shown.
        BaseApi.getInstance().uploadSDKBehavior(2);
    }

    private void toRegister(Context con, String username, String password) {
        if (isRegistering) {
            return;
        }
        // Lengths are measured after trimming, so "abc12" (5 characters) is rejected; the upper
        // limit of 18 comes from the input filters.
        if (username.length() < 6) {
            ToastUtils.toastShow("账号不能小于6个字符");
            return;
        }
        if (password.length() < 6) {
            ToastUtils.toastShow("密码不能小于6个字符");
            return;
        }

        isRegistering = true;
        DialogHelper.showProgressDialog(getActivity(), GrR.style.gr_LoginDialog, getActivity().getString(GrR.string.gr_is_registering));
        // The request is sent with tag 14 and this dialog as the callback, so the answer arrives
        // in onResponse or onFailure.
        LoginService.getInstance().register(con, 14, username, password, this);
    }

    @Override
    public void onStart() {
        onStart(SkinApi.getInstance().getWindowSize(), 0.9)
                .setOnOutSideListener();
    }

    /**
     * Clearing the fields here covers every way the dialog is closed; the login dialog is reopened
     * unless login has set dismissType to 1.
     */
    @Override
    public void dismiss() {
        accountEdit.setText("");
        passwordEdit.setText("");
        if (dismissType != 1) {
            SolsavioControl.getInstance().callbackLoginDialog(getActivity());
        }
        super.dismiss();
    }


    @Override
    public void onTouchOutside() {
        boolean isShow = Util.checkInputMethodVisible(getActivity(), accountEdit)
                || Util.checkInputMethodVisible(getActivity(), passwordEdit);
        if (isShow) {
            Util.hideSoftInputForDialogFragment(accountEdit, getActivity());
        }
    }

    /**
     * 获取随机账号
     */
    private void getRandomAccount(Context context) {
        // Behaviour code 5 is reported; the anonymous callback ignores the -999 tag, and a failure
        // is passed on as null.
        BaseApi.getInstance().uploadSDKBehavior(5);
        LogUtil.i("execute random account");
        LoginService.getInstance().getRandomAccount(getActivity(), -999, new HttpCallBack() {
            @Override
            public void onResponse(int tag, Object obj) {
                onResult((FastRegResult) obj);
            }

            @Override
            public void onFailure(int tag, String msg) {
                onResult(null);
            }
        });
    }

    /**
     * A null result means a network failure; the back button is shown again so the user can leave
     * the non-cancellable fast dialog.
     */
    private void onResult(FastRegResult result) {
        if (result == null) {
            ToastUtils.toastShow(GrR.string.gr_network_error);
            backBtn.setVisibility(View.VISIBLE);
            return;
        }
        // Any ret other than 1 is a failure, shown with the server message when one is present,
        // otherwise with a generic network error.
        if (result.getRet() != 1) {
            if (!TextUtils.isEmpty(result.getMsg())) {
                ToastUtils.toastShow(result.getMsg());
            } else {
                ToastUtils.toastShow(GrR.string.gr_network_error);
            }
            backBtn.setVisibility(View.VISIBLE);
            return;
        }
        String accountName = result.getUname();
        String password = result.getPwd();
        //账号或密码为空时提示未获取到账号
        if (TextUtils.isEmpty(accountName) || TextUtils.isEmpty(password)) {
            ToastUtils.toastShow(getActivity(), GrRUtil.string("gr_no_account_obtained"));
            return;
        }
        // The fields are filled before the snapshot so that the saved image shows the new account
        // and password.
        fastResult = result;
        accountEdit.setText(result.getUname());
        passwordEdit.setText(result.getPwd());
        // A one-element array lets the anonymous permission callback write the save result; that
        // callback may run after this method has returned, so the toast below covers only the
        // direct-save paths, and the callback shows its own.
        final boolean[] aBoolean = new boolean[1];
        // From Android 10 the image is saved without a permission check; older versions need
        // WRITE_EXTERNAL_STORAGE first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            aBoolean[0] = ImageUtils.saveImageToSdCard(getActivity(), ScreenUtils.snapShotDialog(getActivity(), this));
        } else {
            CheckPermissionUtil checkPermissionUtil = new CheckPermissionUtil(getActivity());
            if (checkPermissionUtil.lacksPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
                // The permission is requested only if it appears in
                // Constants.SOLSAVIO_PERMISSIONS; otherwise nothing is saved and only a log line
                // is written.
                if (Constants.SOLSAVIO_PERMISSIONS.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    Log.i("GAO_RE", "contains WRITE_EXTERNAL_STORAGE");
                    GrPerStorageDialog perStorageDialog = GrPerStorageDialog.getInstance(getActivity(), new OnPermissionCallback() {
                        @Override
                        public void onDenied(int requestCode, List<String> deniedPermission, boolean doNotShowAgain) {

                        }

                        @Override
                        public void onGranted(int requestCode, List<String> grantedPermission, boolean doNotShowAgain) {
                            aBoolean[0] = ImageUtils.saveImageToSdCardUnderAndroid10(getActivity(), ScreenUtils.snapShotDialog(getActivity(), GrRegisterDialog.this));
                            if (aBoolean[0]) {
                                //提示保存成功
                                ToastUtils.toastShow(getActivity(), GrRUtil.string("gr_save_account_to_phone"));
                            }
                        }
                    });
                    perStorageDialog.show();
                } else {
                    Log.i("GAO_RE", "not contains WRITE_EXTERNAL_STORAGE");
                }
            } else {
                aBoolean[0] = ImageUtils.saveImageToSdCardUnderAndroid10(getActivity(), ScreenUtils.snapShotDialog(getActivity(), this));
            }
        }
        // The fields are locked so that the credentials later read by login are the fetched ones.
        accountEdit.setEnabled(false);
        passwordEdit.setEnabled(false);
        if (aBoolean[0]) {
            //提示保存成功
            ToastUtils.toastShow(getActivity(), GrRUtil.string("gr_save_account_to_phone"));
        }
    }

    private void registerResult(RegisterModel data) {
        DialogHelper.hideProgressDialog();
        isRegistering = false;
        // Hiding the progress dialog and clearing the flag come first, so every outcome, including
        // a null result from onFailure, allows another attempt.
        if (data == null) {
            ToastUtils.toastShow(GrR.string.gr_network_error);
            return;
        }
        // Success is either ret 1, or else error 1; a reply with ret 0 and error 1 still counts as
        // registered.
        boolean isRegisterSuccess = data.getRet() == 1 ? true : data.getError() == 1;
        if (isRegisterSuccess) { // 注册成功,直接登录
            ToastUtils.toastShow(GrR.string.gr_register_success);
            login();
        } else {
            if (data.getMsg() != null) {
                ToastUtils.toastShow(data.getMsg());
            }
            // On failure, code -260 is posted with no bean and the dialog stays open for another
            // try.
            callRegisterListener(-260, null);
        }
    }

    /**
     * 注册成功后，登录并回调注册结果
     */
    private void login() {
        DialogHelper.showProgressDialog(getActivity(), GrR.style.gr_LoginDialog, getActivity().getString(GrR.string.gr_is_logining));
        // The credentials are read back from the fields, which hold either the user's input or the
        // fetched fast-register account.
        String username = accountEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        // registerSuccess gets the plain password, while the IM publish and the posted bean get
        // its MD5 hash.
        SolsavioControl.getInstance().registerSuccess(getActivity(), username, password);
        SPUtil.share("GR_COM_PLATFORM_SUCCESS", true);
        SolsavioIM.getInstance().publishRegister(username, MD5Util.getMD5String(password), "log", 1);
        RegisterBean bean = new RegisterBean();
        bean.setU(username);
        bean.setP(MD5Util.getMD5String(password));
        // Code -991 tells listeners that registration and login succeeded and carries the account
        // name and hashed password.
        callRegisterListener(-991, bean);
        // dismissType is set before dismiss so that the overridden dismiss skips reopening the
        // login dialog.
        dismissType = 1;
        dismiss();
    }

    private void callRegisterListener(int code, RegisterBean bean) {
        // Result codes posted from this dialog are -991 (success), -260 (register failure) and
        // -989 (exit by back key).
        UiMessageUtils.getInstance().send(code, bean);
    }

    /**
     * 退出注册
     */
    private void exitRegister() {
        callRegisterListener(-989, null);
    }

    /**
     * 是否是一键注册
     *
     * @return
     */
    private boolean isFastReg() {
        return type == 1;
    }

    @Override
    public void callback(boolean isSelected) {
        // Called by the agreement dialog; setting the checkbox fires its listener, which updates
        // isAgreement.
        cbAgreement.setChecked(isSelected);
    }

    public boolean checkInput(String username, String password) {
        // Only checks for emptiness; TextUtils.isEmpty treats null and "" the same way.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            return false;
        }
        return true;
    }

    @Override
    public void onResponse(int tag, Object obj) {
        // The tag is ignored; this dialog sends only one kind of request, so the reply is cast
        // straight to RegisterModel.
        registerResult((RegisterModel) obj);
    }

    @Override
    public void onFailure(int tag, String msg) {
        // A failure message is discarded and passed on as null, which registerResult shows as a
        // generic network error.
        registerResult(null);
    }

}
