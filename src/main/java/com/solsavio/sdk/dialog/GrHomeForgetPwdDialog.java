/*
 * Lets a logged-in user with a bound phone prove ownership by SMS code before setting a new
 * password. updata prefills the account and phone from UserApi into locked fields. The code button
 * starts a 60-second countdown and requests a code, and the confirm button checks the code. Both
 * requests go through toFindPwd to LoginService and come back through onResponse or onFailure,
 * keyed by request codes 18 and 19. A successful check saves the account, phone and code to
 * preferences and opens GrHomeSetPwdDialog; dismissing cancels the countdown and, unless that
 * success path ran, reopens the home dialog.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsavio.sdk.BaseApi;
import com.solsavio.sdk.GrDialogConfig;
import com.solsavio.sdk.SkinApi;
import com.solsavio.sdk.UserApi;
import com.solsavio.sdk.activity.GrOnlineServiceActivity;
import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.bean.CommenHttpResult;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.LoginService;
import com.solsavio.sdk.utils.CheckPhoneUtils;
import com.solsavio.sdk.utils.DialogHelper;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.utils.UiMessageUtils;
import com.solsavio.sdk.utils.Util;

import java.lang.ref.WeakReference;

public class GrHomeForgetPwdDialog extends GrSmallDialog implements HttpCallBack {


    public GrHomeForgetPwdDialog(Activity context) {
        super(context);
    }


    private ImageView backBtn;
    private ImageView titleIv;
    private EditText accountEdit;
    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView phoneBtn;
    private TextView onlineServiceBtn;
    private TextView confirmBtn;
    private TextView title;
    private String code;
    private String phone;
    private String userAccount;
    /**
     * Set while a request is in flight. toFindPwd ignores new calls until a result handler clears
     * the flag, so a double tap sends only one request.
     */
    private boolean isChanging = false;
    /**
     * 0 means dismissing returns to the home dialog; a successful code check sets it to 1 so the
     * set-password dialog is not covered.
     */
    private int dismissType = 0;
    /**
     * The countdown writes to the code button through this reference.
     */
    private WeakReference<TextView> weakText;

    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        getWindow().setWindowAnimations(GrR.style.gr_dialogWindowAnim);

        View view = inflater.inflate(GrR.layout.gr_forgetpwd, null);
        return view;
    }


    @Override
    public void initView(View view) {
        title = view.findViewById(GrR.id.gr_dialog_title_bar);
        titleIv = view.findViewById(GrR.id.gr_dialog_title_bar_iv);
        onlineServiceBtn = (TextView) view.findViewById(GrR.id.gr_online_service_forgetpwd);
        accountEdit = (EditText) view.findViewById(GrR.id.gr_forgetpwd_account_dialog);
        phoneEdit = (EditText) view.findViewById(GrR.id.gr_forgetpwd_phone_dialog);
        codeEdit = (EditText) view.findViewById(GrR.id.gr_code_forgetpwd_dialog);
        accountEdit.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        phoneEdit.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        codeEdit.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        backBtn = (ImageView) view.findViewById(GrR.id.gr_dialog_title_bar_button_left);
        phoneBtn = (TextView) view.findViewById(GrR.id.gr_getcode_forgetpwd_dialog);
        confirmBtn = (TextView) view.findViewById(GrR.id.gr_account_forgetpwd_log_dialog);

        onlineServiceBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        phoneBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        setCanceledOnTouchOutside(false);

        // Must be set before timer.start() can run, because onTick and onFinish dereference it.
        weakText = new WeakReference<TextView>(phoneBtn);
    }

    @Override
    public void updata(View view) {
        title.setText(GrRUtil.string("gr_changepwd_title"));
        if (SkinApi.getInstance().isImageTitle()) {
            titleIv.setImageResource(GrRUtil.drawable("gr_changepwd_title"));
        }


        // Values are written to preferences and read straight back, so the fields always show the
        // current user's name and phone.
        SPUtil.share("SOLSAVIO_FORGET_PWD_ACCOUNT", UserApi.getInstance().getUserName());
        SPUtil.share("SOLSAVIO_FORGET_PWD_PHONE", UserApi.getInstance().getUserPhone());

        // Account and phone are locked, so the user types only the code.
        accountEdit.setEnabled(false);
        phoneEdit.setEnabled(false);

        accountEdit.setText(SPUtil.getString("SOLSAVIO_FORGET_PWD_ACCOUNT"));
        phoneEdit.setText(SPUtil.getString("SOLSAVIO_FORGET_PWD_PHONE"));
        // Restores the code saved by an earlier successful check.
        codeEdit.setText(SPUtil.getString("SOLSAVIO_FORGET_PWD_CODE"));

    }

    @Override
    public void onClick(View v) {
        if (v == onlineServiceBtn) {
            getActivity().startActivity(new Intent(getActivity(), GrOnlineServiceActivity.class));
        }
        if (v == backBtn) {
            dismiss();
        }
        if (v == phoneBtn) {  //获取手机验证码

            phone = phoneEdit.getText().toString().trim();
            userAccount = accountEdit.getText().toString().trim();

            // Checks stop at the first failing rule: account present, 6 to 18 characters long,
            // phone present and accepted by CheckPhoneUtils. For example, a 5-character account
            // shows the too-short toast and sends nothing.
            if (TextUtils.isEmpty(userAccount)) {
                ToastUtils.toastShow(GrRUtil.string("gr_username_not_null"));
            } else if ((userAccount + "").length() < 6) {
                ToastUtils.toastShow(GrRUtil.string("gr_username_lower_six"));
            } else if ((userAccount + "").length() > 18) {
                ToastUtils.toastShow(GrRUtil.string("gr_username_bigger_eighteen"));
            } else if (TextUtils.isEmpty(phone)) {
                ToastUtils.toastShow(GrRUtil.string("gr_phone_not_null"));
            } else if (!CheckPhoneUtils.isPhoneLegal(phone)) {
                ToastUtils.toastShow(GrRUtil.string("gr_phone_format_error"));
            } else {
                // Skins 0 and 6 give the locked code button a pressed background; onFinish and a
                // failed send restore the normal one.
                if (SkinApi.getInstance().getSkinType() == 0 || SkinApi.getInstance().getSkinType() == 6) {
                    phoneBtn.setBackground(getDrawable(GrR.drawable.gr_btn_code_press));
                }
                // The countdown and the disabled button start before the request, so the user
                // cannot ask again for 60 seconds even if the reply is slow.
                timer.start();//开始计时
                phoneBtn.setEnabled(false);
                // An empty code with type 1 asks the server to send an SMS code.
                toFindPwd(userAccount, phone, "", 1);
            }
        }

        if (v == confirmBtn) {  //确定按钮
            BaseApi.getInstance().uploadSDKBehavior(12);
            code = codeEdit.getText().toString().trim();
            phone = phoneEdit.getText().toString().trim();
            userAccount = accountEdit.getText().toString().trim();
            if (TextUtils.isEmpty(userAccount)) {
                ToastUtils.toastShow(GrRUtil.string("gr_username_not_null"));
            } else if ((userAccount + "").length() < 6) {
                ToastUtils.toastShow(GrRUtil.string("gr_username_lower_six"));
            } else if ((userAccount + "").length() > 18) {
                ToastUtils.toastShow(GrRUtil.string("gr_username_bigger_eighteen"));
            } else if (TextUtils.isEmpty(phone)) {
                ToastUtils.toastShow(GrRUtil.string("gr_phone_not_null"));
            } else if (!CheckPhoneUtils.isPhoneLegal(phone)) {
                ToastUtils.toastShow(GrRUtil.string("gr_phone_format_error"));
            } else if (TextUtils.isEmpty(code)) {
                ToastUtils.toastShow(GrRUtil.string("gr_code_not_null"));
            } else {
                toFindPwd(userAccount, phone, code, 2);
            }
        }
    }

    private void toFindPwd(String account, String phone, String code, int type) {
        if (isChanging) {
            return;
        }

        isChanging = true;

        // Both result handlers hide this progress dialog, including on failure, where they receive
        // null.
        DialogHelper.showProgressDialog(getActivity(), GrR.style.gr_LoginDialog, getContext().getString(GrR.string.gr_progress_wait));

        // Request codes 18 and 19 route the reply back to the matching handler in onResponse and
        // onFailure.
        if (type == 1) {
            LoginService.getInstance().findPasswordCode(18, account, phone, this);

        } else {
            LoginService.getInstance().findPasswordCodeCheck(19, account, phone, code, this);
        }
    }


    /**
     * Runs for 60 seconds with one-second ticks. onTick shows whole seconds by integer division,
     * so 45999 ms left shows 45.
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            weakText.get().setText((millisUntilFinished / 1000) + "秒后重试");
        }

        @Override
        public void onFinish() {

            weakText.get().setEnabled(true);
            if (SkinApi.getInstance().getSkinType() == 0 || SkinApi.getInstance().getSkinType() == 6) {
                weakText.get().setBackground(getDrawable(GrR.drawable.gr_btn_code_nom));
            }
            weakText.get().setText(GrRUtil.string("gr_get_phone_code"));

        }
    };

    /**
     * Clears the three fields and cancels the countdown before closing, so a reopened dialog
     * starts blank until updata refills it.
     */
    @Override
    public void dismiss() {
        accountEdit.setText("");
        phoneEdit.setText("");
        codeEdit.setText("");

        if (timer != null) {
            timer.cancel();
        }

        if (dismissType == 0) {
            // Passes the stored back flag through, so the reopened home dialog's close button
            // behaves as it did before.
            GrHomeDialog.getInstance(getActivity(), GrDialogConfig.getInstance().isHomeBack()).show();
        }

        super.dismiss();
    }


    private void findPasswordCodeResult(CommenHttpResult result) {
        DialogHelper.hideProgressDialog();
        isChanging = false;
        // A null result comes from onFailure and means the request produced no reply.
        if (result == null) {
            ToastUtils.toastShow(GrR.string.gr_network_error);
            return;
        }

        // Only ret 1 counts as sent. Any other value cancels the countdown and restores the code
        // button at once so the user can retry, then shows the server message if there is one.
        if (result.getRet() == 1) {
            ToastUtils.toastShow(GrRUtil.string("gr_sended_phone_code"));
        } else {
            timer.cancel();
            phoneBtn.setEnabled(true);
            if (SkinApi.getInstance().getSkinType() == 0 || SkinApi.getInstance().getSkinType() == 6) {
                phoneBtn.setBackground(getDrawable(GrR.drawable.gr_btn_code_nom));
            }
            phoneBtn.setText(GrRUtil.string("gr_get_phone_code"));
            if (!TextUtils.isEmpty(result.getMsg())) {
                ToastUtils.toastShow(result.getMsg());
            }
        }
    }

    private void findPasswordCodeCheckResult(CommenHttpResult result) {
        DialogHelper.hideProgressDialog();
        isChanging = false;
        if (result == null) {
            ToastUtils.toastShow(GrR.string.gr_network_error);
            return;
        }

        if (result.getRet() == 1) {
            ToastUtils.toastShow(GrRUtil.string("gr_verify_code_success"));
            // Saves the verified values so a later visit can prefill them, including the code that
            // updata restores.
            SPUtil.share("SOLSAVIO_FORGET_PWD_ACCOUNT", userAccount);
            SPUtil.share("SOLSAVIO_FORGET_PWD_PHONE", phone);
            SPUtil.share("SOLSAVIO_FORGET_PWD_CODE", code);

            // Must be set before dismiss so that dismiss does not reopen the home dialog over
            // GrHomeSetPwdDialog.
            dismissType = 1;
            new GrHomeSetPwdDialog(getActivity(), userAccount).show();
            dismiss();
        } else if (!TextUtils.isEmpty(result.getMsg())) {
            ToastUtils.toastShow(result.getMsg());
        }

    }

    @Override
    public void onResponse(int reqCode, Object response) {
        switch (reqCode) {
            case 18:
                findPasswordCodeResult((CommenHttpResult) response);
                break;
            case 19:
                findPasswordCodeCheckResult((CommenHttpResult) response);
                break;
        }
    }

    @Override
    public void onFailure(int reqCode, String errMsg) {
        switch (reqCode) {
            case 18:
                findPasswordCodeResult(null);
                break;
            case 19:
                findPasswordCodeCheckResult(null);
                break;
        }
    }

    @Override
    public void onTouchOutside() {
        // A touch outside first closes the keyboard if any of the three fields has it open; only a
        // touch with no keyboard showing dismisses the dialog.
        boolean isOpen = Util.checkInputMethodVisible(getActivity(), accountEdit)
                || Util.checkInputMethodVisible(getActivity(), phoneEdit)
                || Util.checkInputMethodVisible(getActivity(), codeEdit);
        LogUtil.i("isOpen : " + isOpen);

        if (isOpen) {
            Util.hideSoftInputForDialogFragment(accountEdit, getActivity());
        } else {
            dismiss();
        }
    }


    @Override
    public void onDetachedFromWindow() {
        // Cancelling here also stops the ticks when the window goes away without dismiss being
        // called.
        if (timer != null) {
            timer.cancel();
        }

        super.onDetachedFromWindow();
    }

    @Override
    public void onStart() {
        // Registers the outside-touch listener so that onTouchOutside receives those touches.
        onStart(SkinApi.getInstance().getWindowSize(), 0.9).setOnOutSideListener();
    }

    @Override
    public void handleMessage(UiMessageUtils.UiMessage message) {
        switch (message.getId()) {
            // Message -983 closes through dismiss, so the home-dialog rule in dismiss still
            // applies.
            case -983:
                dismiss();
                break;
            default:
                break;
        }
    }
}
