/*
 * Asks the user to bind an 11-digit phone number to the given UserData account in two steps. This
 * dialog collects the number and requests a bind-type SMS code (type 2), unless SmsCodeUtils
 * reports that one is still valid. It then opens a GrLoginPhoneCodeDialog to collect the code.
 * When that child reports a complete code, bindPhone sends it through LoginService. On a zero
 * result code it updates the user through UserUtils and closes both dialogs. The child dialog
 * reference is shared by showCodeDialog, bindPhone and dismiss, and dismiss closes it together
 * with this one.
 */
package com.solsavio.gamesdk.dialog2;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solsavio.component.utils.CommonUtils;
import com.solsavio.component.widget.ComponentInput;
import com.solsavio.component.widget.ComponentInputCode;
import com.solsavio.component.widget.DynamicButton;
import com.solsavio.component.widget.DynamicInput;
import com.solsavio.component.widget.DynamicTextView;
import com.solsavio.gamesdk.utils.SmsCodeUtils;
import com.solsavio.gamesdk.utils.UserUtils;
import com.solsavio.sdk.bean.UserData;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.LoginService;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.utils.UiMessageUtils;

import org.json.JSONObject;

public class GrBindPhoneDialog extends GrBaseDialog {
    private Button btnLogin;
    private Button btnNext;
    private ComponentInput inputPhone;
    private TextView tvTips;
    private UserData userData;
    /**
     * Child code-entry dialog. Each showCodeDialog call replaces it and dismiss clears it, so
     * bindPhone's callback checks for null before clearing its input.
     */
    private GrLoginPhoneCodeDialog phoneCodeDialog = null;
    @Override
    public String layoutName() {
        return "solsavio_bind_phone";
    }

    /**
     * Defaults to true and stays true if the constructor returns early on a null user. When true,
     * the skip button is hidden in initView.
     */
    private boolean isForce = true;

    public GrBindPhoneDialog(Activity activity, UserData user) {
        super(activity);
        // With no user there is nothing to bind to, so the dialog dismisses itself and leaves
        // userData null.
        if(user == null){
            dismiss();
            return;
        }
        userData = user;
        isForce = userData.getUser().isTip_force_bind_phone();
    }

    @Override
    public void initView(View layoutView) {
        super.initView(layoutView);
        setTitle(GrRUtil.string("solsavio_bind_phone_title"));
        setTitleRule(1);
        tvTips = (TextView) findViewByIdName("tv_tips");
        inputPhone = (ComponentInput) findViewByIdName("input_phone");
        btnLogin = (Button) findViewByIdName("btn_login");
        btnNext = (Button) findViewByIdName("btn_next");
        DynamicTextView.applyStyle(tvTips, "size_24");
        DynamicInput.applyStyle(inputPhone, 1);
        inputPhone.getEditText().setHint(GrRUtil.string("solsavio_input_phone_hint"));
        // The enabled look and the click state follow the same rule of exactly 11 characters. A
        // prefilled 11-character field starts enabled, and any other length starts disabled.
        DynamicButton.applyStyle(btnLogin, "size_28", 0, 88,
                false, inputPhone.getEditText().getText().length() == 11);
        btnLogin.setEnabled(inputPhone.getEditText().getText().length() == 11);
        DynamicButton.applyStyle(btnNext, "size_28", "normal", 88);
        btnLogin.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnNext.setVisibility(isForce?View.GONE:View.VISIBLE);
        inputPhone.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Re-evaluated after every edit. Typing the 11th character enables the button, and
                // typing a 12th or deleting one disables it again.
                DynamicButton.applyStyle(btnLogin, "size_28", 0, 88,
                        false, inputPhone.getEditText().getText().length() == 11);
                btnLogin.setEnabled(editable.length() == 11);
            }
        });
    }

    @Override
    public void handleMessage(UiMessageUtils.UiMessage msg) {

    }

    @Override
    public void onClick(View v) {
        if (isInvalidClick()) return;
        if(v == btnLogin){
            String phone = inputPhone.getEditText().getText().toString();
            // Repeats the 11-character rule on click. Only the length is checked, not which
            // characters were typed.
            if (TextUtils.isEmpty(phone) || phone.length() != 11){
                ToastUtils.toastShow(CommonUtils.getResString(getContext(), "solsavio_input_phone_error"));
                return;
            }
            sendCode(phone);
        }else if(v == btnNext){
            // Only reachable when isForce is false, since the skip button is hidden otherwise. It
            // closes the dialog without binding.
            dismiss();
        }
    }

    private void sendCode(final String phone){
        // A bind code that SmsCodeUtils still counts as valid for this number is reused. The code
        // dialog opens at once, with no request and no progress indicator.
        if(SmsCodeUtils.isSmsCodeValid(phone, 2)){
            LogUtil.i("验证码在有效时间内，无需重复请求");
            showCodeDialog(phone);
            return;
        }
        showProgress();
        SmsCodeUtils.sendBindSmsCode(phone, new HttpCallBack() {
            @Override
            public void onResponse(int statusCode, Object response) {
                hideProgress();
                // The code dialog opens only after a successful send. On failure the server
                // message is toasted and the user stays on the phone step.
                showCodeDialog(phone);
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                hideProgress();
                ToastUtils.toastShow(error_msg);
            }
        });
    }

    private void showCodeDialog(final String phone){
        phoneCodeDialog = new GrLoginPhoneCodeDialog(getActivity(), phone, 2, new ComponentInputCode.onCodeFinishedListener() {
            @Override
            public void onCodeFinished(String code) {
                LogUtil.i("code = "+code);
                bindPhone(phone, code);
            }
        });
        phoneCodeDialog.show();
    }

    private void bindPhone(final String phone, final String code){
        showProgress();
        LoginService.getInstance().bindPhone2(45, code, new HttpCallBack() {
            @Override
            public void onResponse(int statusCode, Object response) {
                hideProgress();
                try {
                    // The response is read as a JSON string. A non-string or malformed body lands
                    // in the catch, which shows the generic bind-failure text.
                    JSONObject jsonObject = new JSONObject((String) response);
                    if(jsonObject.optInt("code") == 0){
                        //绑定成功
                        UserUtils.handleBindPhone(userData, phone);
                        // dismiss also closes the child code dialog through the override below, so
                        // the success path needs no separate cleanup.
                        dismiss();
                        return;
                    }else {
                        ToastUtils.toastShow(jsonObject.optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.toastShow(CommonUtils.getResString(GrSDK.getInstance().getContext(), "solsavio_bind_phone_fail"));
                }
                // Reached on a non-zero code or a parse error. The code boxes are cleared and the
                // keyboard reopened so the user can retype. A network failure skips this and
                // leaves the entered code in place.
                if(phoneCodeDialog != null){
                    phoneCodeDialog.clearInput();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                hideProgress();
                ToastUtils.toastShow(error_msg);
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The child is closed after this dialog and its reference dropped. A later bindPhone
        // callback then finds it null and does not touch it.
        if(phoneCodeDialog!=null){
            phoneCodeDialog.dismiss();
            phoneCodeDialog = null;
        }
    }
}
