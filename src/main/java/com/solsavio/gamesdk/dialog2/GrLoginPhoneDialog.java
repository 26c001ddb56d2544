/*
 * Lets the user sign in with an 11-digit phone number and an SMS code, and also offers account
 * login and guest play. Each of these actions is gated by the protocol agreement check. For a code
 * request, a stored fast-auth flag may first route the number through SolsavioFastAuth. Otherwise,
 * or when that returns status 3, a login code (type 1) is sent or reused and a
 * GrLoginPhoneCodeDialog collects it. The entered code goes to LoginService.loginSmsCode, whose
 * LoginResponse is either passed to LoginUtil or leads to a toast and a cleared code input.
 * Agreement state lives in ProtocolUtils and is mirrored by the radio icon.
 */
package com.solsavio.gamesdk.dialog2;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsavio.component.config.StyleConfig;
import com.solsavio.component.utils.CommonUtils;
import com.solsavio.component.widget.ComponentInput;
import com.solsavio.component.widget.ComponentInputCode;
import com.solsavio.component.widget.DynamicButton;
import com.solsavio.component.widget.DynamicInput;
import com.solsavio.gamesdk.utils.GuestUtils;
import com.solsavio.gamesdk.utils.LoginUtil;
import com.solsavio.gamesdk.utils.ProtocolUtils;
import com.solsavio.gamesdk.utils.SmsCodeUtils;
import com.solsavio.sdk.bean.LoginResponse;
import com.solsavio.sdk.bean.LoginTokenResult;
import com.solsavio.sdk.interfaces.ApiCallBack;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.plugin.SolsavioFastAuth;
import com.solsavio.sdk.service.LoginService;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.ToastUtils;

/**
 * Description: 验证码登录页面
 */
public class GrLoginPhoneDialog extends GrBaseDialog {
    private Button btnCode, btnQuickGame,btnAccountLogin;
    private TextView tvTips;
    private ComponentInput inputPhone;
    /**
     * Its selected state mirrors the agreement stored in ProtocolUtils, and setProtocolAgree keeps
     * the two in step.
     */
    private ImageView ivRadio;
    private TextView tvAgreeText;
    /**
     * Set by showCodeDialog. loginSmsCode and clearInput act on whichever code dialog was opened
     * last.
     */
    private GrLoginPhoneCodeDialog phoneCodeDialog;

    @Override
    public String layoutName() {
        return "solsavio_dialog_login_phone";
    }

    public GrLoginPhoneDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void initView(View v) {
        super.initView(v);
        setTitle(CommonUtils.getResString(getContext(), "solsavio_phone_code_login"));
        setTitleRule(1);
        iv_left.setOnClickListener(this);
        tvTips = (TextView) findViewByIdName("tv_tips");
        tvTips.setTextColor(StyleConfig.getColor("normal"));
        inputPhone = (ComponentInput) findViewByIdName("input_phone");
        inputPhone.getEditText().setHint(CommonUtils.getResString(getContext(), "solsavio_input_phone_hint"));
        DynamicInput.applyStyle(inputPhone, 1);
        btnCode = (Button) findViewByIdName("btn_code");
        // Enabled only at exactly 11 characters. The style is derived from isEnabled, so
        // setEnabled must come before applyStyle.
        btnCode.setEnabled(inputPhone.getEditText().getText().length() == 11);
        DynamicButton.applyStyle(btnCode, "size_28", 0, 88,
                false, btnCode.isEnabled());
        btnCode.setOnClickListener(this);
        btnQuickGame = (Button) findViewByIdName("btn_quick_game");
        DynamicButton.applyStyle(btnQuickGame, "size_28", 0, 88,
                true, true);
        // Quick game is offered only when GuestUtils reports no existing guest.
        btnQuickGame.setVisibility(GuestUtils.hasGuest() ? View.GONE : View.VISIBLE);
        btnQuickGame.setOnClickListener(this);
        ivRadio = (ImageView) findViewByIdName("iv_radio");
        ivRadio.setSelected(ProtocolUtils.isProtocolAgree());
        ivRadio.setOnClickListener(this);
        radioColorFilter();
        tvAgreeText = (TextView) findViewByIdName("tv_agree_text");
        ProtocolUtils.handleAgreement(tvAgreeText);
        btnAccountLogin = (Button) findViewByIdName("btn_account_login");
        btnAccountLogin.setTextColor(StyleConfig.getColor("text_clickable"));
        btnAccountLogin.setOnClickListener(this);
        inputPhone.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // setEnabled runs before applyStyle because the style reads the enabled state back
                // from the button.
                btnCode.setEnabled(editable.length() == 11);
                DynamicButton.applyStyle(btnCode, "size_28", 0, 88,
                        false, btnCode.isEnabled());
            }
        });
    }

    private void loginByPhone(final String phone){
        int status = SPUtil.getInt("gr_flash_auth_status");
        LogUtil.i("status = "+status);
        // Fast auth is tried only when the stored status is exactly 1. Any other value goes
        // straight to the SMS path.
        if (status == 1){
            SolsavioFastAuth.getInstance().requestToken(phone, new ApiCallBack<Object>() {
                @Override
                public void onFinished(int status, Object desc) {
                    LogUtil.i("statusCode = "+status+" data = "+desc);
                    // Only status 3 falls back to the SMS code path. Other statuses are logged,
                    // and nothing else happens in this dialog.
                    if(status == 3){
                        sendCode(phone);
                    }
                }
            });
        }else {
            sendCode(phone);
        }
    }

    private void sendCode(final String phone){
        // A login code still valid for this number is reused without a request, and the code
        // dialog opens directly.
        if(SmsCodeUtils.isSmsCodeValid(phone, 1)){
            LogUtil.i("验证码在有效时间内，无需重复请求");
            showCodeDialog(phone);
            return;
        }
        showProgress();
        SmsCodeUtils.sendLoginSmsCode(phone, new HttpCallBack() {
            @Override
            public void onResponse(int statusCode, Object response) {
                hideProgress();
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
        phoneCodeDialog = new GrLoginPhoneCodeDialog(getActivity(), phone, 1, new ComponentInputCode.onCodeFinishedListener() {
            @Override
            public void onCodeFinished(String code) {
                LogUtil.i("code = "+code);
                loginSmsCode(phone, code);
            }
        });
        phoneCodeDialog.show();
    }

    private void protocolAgree(){
        setProtocolAgree(true);
    }

    /**
     * Stored in ProtocolUtils first because radioColorFilter reads the agreement back from
     * ProtocolUtils, not from the icon.
     */
    private void setProtocolAgree(boolean isAgree){
        ProtocolUtils.setProtocolAgree(isAgree);
        ivRadio.setSelected(isAgree);
        radioColorFilter();
    }

    /**
     * When agreed, the icon is tinted with the first theme gradient colour. Otherwise it uses the
     * normal colour, in both cases with SRC_IN.
     */
    private void radioColorFilter(){
        if(ProtocolUtils.isProtocolAgree()){
            int[] gradientColors = StyleConfig.getGradientColors("theme");
            ivRadio.setColorFilter(gradientColors[0], PorterDuff.Mode.SRC_IN);
        }else {
            ivRadio.setColorFilter(StyleConfig.getColor("normal"), PorterDuff.Mode.SRC_IN);
        }
    }

    public void clearInput(){
        if(phoneCodeDialog != null){
            phoneCodeDialog.clearInput();
        }
    }

    private void loginSmsCode(final String phone, String code){
        showProgress();
        LoginService.getInstance().loginSmsCode(41, phone, code, new HttpCallBack() {
            @Override
            public void onResponse(int statusCode, Object response) {
                LoginResponse loginResponse = (LoginResponse) response;
                // Success needs code 0, data present and at least one user. Code 0 with an empty
                // or missing list falls to the last branch, which shows the message.
                if(loginResponse.getCode() == 0&&loginResponse.getData()!=null && loginResponse.getData().getUser_list()!=null
                        && !loginResponse.getData().getUser_list().isEmpty()) {
                    if(phoneCodeDialog!=null && phoneCodeDialog.isShowing()){
                        phoneCodeDialog.dismiss();
                    }
                    // Storing 0 as the send time makes the code dialog's countdown for this number
                    // show retry at once instead of seconds left.
                    SPUtil.share(SmsCodeUtils.getSmsCodeSendTimeKey(phone, 1), 0L);
                    // The progress indicator stays up through LoginUtil's handling and is hidden
                    // only in its callback. Only a LoginTokenResult leads to handleLoginSuccess.
                    LoginUtil.handleLoginResponseOrSelect(statusCode, response, new HttpCallBack() {
                        @Override
                        public void onResponse(int statusCode, Object response) {
                            hideProgress();
                            if(response instanceof LoginTokenResult){
                                LoginUtil.handleLoginSuccess((LoginTokenResult) response);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, String error_msg) {
                            hideProgress();
                            ToastUtils.toastShow(error_msg);
                        }
                    });
                }else if(loginResponse.getCode() == 10202&& loginResponse.getData()!=null){
                    hideProgress();
                    if(loginResponse.getData().isChange_to_guest_login() && GuestUtils.hasGuest()){
                        ToastUtils.toastShow(loginResponse.getData().getExist_guest_token_msg());
                    }else {
                        GuestUtils.showGuestLoginTips();
                    }
                    clearInput();
                } else {
                    hideProgress();
                    ToastUtils.toastShow(loginResponse.getMsg());
                    clearInput();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // A network failure keeps the entered code, while the server-rejection branches
                // clear it.
                hideProgress();
                ToastUtils.toastShow(error_msg);
            }

        });
    }

    @Override
    public void onClick(View v) {
        if (isInvalidClick()) return;
        if(v == iv_left){
            cancel();
        }else if(v == ivRadio){
            // Toggles from the icon's own selected state and persists the new value.
            setProtocolAgree(!ivRadio.isSelected());
        }else if(v == btnAccountLogin){
            // Each action button goes through ProtocolUtils.showProtocolDialogAndCheck with a
            // listener that first records agreement and then proceeds.
            ProtocolUtils.showProtocolDialogAndCheck(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    protocolAgree();
                    GrAccountDialog.getInstance(getActivity()).show();
                }
            });
        }else if(v == btnQuickGame){
            ProtocolUtils.showProtocolDialogAndCheck(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    protocolAgree();
                    GuestUtils.loginGuest();
                }
            });
        }else if(v == btnCode){
            String phone = inputPhone.getEditText().getText().toString();
            // The length is rechecked before the protocol check, so an invalid number never
            // reaches the agreement step.
            if (TextUtils.isEmpty(phone) || phone.length() != 11){
                ToastUtils.toastShow(CommonUtils.getResString(getContext(), "solsavio_input_phone_error"));
                return;
            }
            ProtocolUtils.showProtocolDialogAndCheck(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    protocolAgree();
                    loginByPhone(phone);
                }
            });
        }else {
            // Any other view, such as those wired by the base dialog, is passed to the base click
            // handling.
            super.onClick(v);
        }
    }

}
