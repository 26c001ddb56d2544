/*
 * Runs phone-number registration in a small dialog: the player requests an SMS code, fills in the
 * password and code, accepts the agreement and submits. Both network calls go through LoginService
 * with this dialog as the HttpCallBack. Request id 34 (code) and id 35 (register) route responses
 * to the matching result method, and failures reach the same method as a null result. A 60-second
 * CountDownTimer locks the code button between requests. On success, login() hands the credentials
 * to SolsavioControl, reports and broadcasts the registration, and dismisses; any other dismissal
 * calls SolsavioControl.callbackLoginDialog instead.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.LoginFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsavio.sdk.SkinApi;
import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.bean.CommenHttpResult;
import com.solsavio.sdk.bean.RegisterBean;
import com.solsavio.sdk.bean.RegisterModel;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.plugin.SolsavioControl;
import com.solsavio.sdk.plugin.SolsavioIM;
import com.solsavio.sdk.service.LoginService;
import com.solsavio.sdk.utils.CheckPhoneUtils;
import com.solsavio.sdk.utils.DialogHelper;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.MD5Util;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.utils.UiMessageUtils;
import com.solsavio.sdk.utils.Util;

import java.lang.ref.WeakReference;

/***
 * 手机注册对话框
 */
public class GrPhoneRegisterDialog extends GrSmallDialog
        implements GrRegisterAgreementDialog.AgreementCallback, HttpCallBack {

    /**
     * Set by each constructor call and cleared in onDetachedFromWindow; getInstance and the back
     * button both go through it.
     */
    private static GrPhoneRegisterDialog instance;
    private TextView title;
    private ImageView titleIv;
    private ImageView backBtn;
    private EditText phoneEdit;
    private EditText pwdEdit;
    private TextView phoneBtn;
    private TextView confirmBtn;//注册按钮
    private EditText codeEdit;
    private CheckBox cbAgreement;
    private TextView agreementBtn;

    //退出类型
    private int dismissType = 0;//1==注册成功结束
    //是否同意协议
    private boolean isAgreement = true;

    /*构造方法*/
    public GrPhoneRegisterDialog(Activity activity) {
        super(activity);
        // Assigning through this still writes the static field, so a newer dialog replaces the
        // older one.
        this.instance = this;
    }

    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {


        //设置窗口动画
        getWindow().setWindowAnimations(GrR.style.gr_dialogWindowAnim);
        View view = inflater.inflate(GrR.layout.gr_phone_register, null);
        return view;
    }

    @Override
    public void initView(View view) {
        title = view.findViewById(GrR.id.gr_dialog_title_bar);
        titleIv = view.findViewById(GrR.id.gr_dialog_title_bar_iv);
        phoneEdit = view.findViewById(GrR.id.gr_register_phone_dialog);
        pwdEdit = view.findViewById(GrR.id.gr_register_pwd_dialog);
        phoneEdit.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        pwdEdit.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        codeEdit = view.findViewById(GrR.id.gr_code_register_dialog);

        // Passwords are capped at 18 characters, and the isAllowed override keeps only ASCII
        // letters and digits as the user types or pastes; for example, typing a!b leaves ab.
        pwdEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18), new LoginFilter.UsernameFilterGeneric() {
            @Override
            public boolean isAllowed(char c) {
                String allowed = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"; //符合密码规则的字符串
                if (allowed.indexOf(c) != -1) {
                    return true;
                }
                return false;
            }
        }});

        cbAgreement = view.findViewById(GrR.id.gr_cbox_register_agreement);
        agreementBtn = view.findViewById(GrR.id.gr_tv_register_agreement);
        agreementBtn.setOnClickListener(this);
        backBtn = view.findViewById(GrR.id.gr_dialog_title_bar_button_left);
        phoneBtn = view.findViewById(GrR.id.gr_getcode_register_dialog);
        confirmBtn = view.findViewById(GrR.id.gr_account_register_log_dialog);
        backBtn.setOnClickListener(this);
        phoneBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
        setLoginAgreementText();
        // The countdown timer writes to the code button through this reference, so it must be set
        // before onClick can start the timer.
        weakText = new WeakReference<>(phoneBtn);
    }

    private void setLoginAgreementText() {
        // The agreement link text and its clicks are built by the agreement dialog, which reports
        // the choice back through callback().
        GrRegisterAgreementDialog.setAgreementText(getActivity(), agreementBtn, this);
    }

    @Override
    public void updata(View view) {
        title.setText(GrRUtil.string("gr_phone_register_text"));
        if (SkinApi.getInstance().isImageTitle()) {
            titleIv.setImageResource(GrRUtil.drawable("gr_phone_register_title"));
        }
        // isAgreement follows the checkbox through this listener, including changes that
        // callback() makes.
        cbAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isAgreement = isChecked;
            }
        });
        cbAgreement.setChecked(false);
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the key-up of back acts, so one press sends a single exit message;
                // returning false lets the dialog's default back handling continue.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    DialogHelper.hideProgressDialog();//退出时，隐藏提示框
                    exitRegister();
                }
                return false;
            }
        });
    }


    /**
     * 手机注册
     */
    @Override
    public void onClick(View v) {
        // The checks below are separate ifs, but a view matches at most one of them.
        if (v == backBtn) {
            // This goes through the overridden dismiss(), which clears the fields and, because
            // dismissType is not 1, calls callbackLoginDialog.
            if (instance != null)
                instance.dismiss();

        }

        if (v == phoneBtn) {
            String phone = phoneEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.toastShow(GrRUtil.string("gr_phone_not_null"));
            } else if (!CheckPhoneUtils.isPhoneLegal(phone)) {
                ToastUtils.toastShow(GrRUtil.string("gr_phone_format_error"));
            } else {
                // Skin types 0 and 6 swap in a pressed background; onFinish and a failed code
                // request restore it for the same types.
                if (SkinApi.getInstance().getSkinType() == 0 || SkinApi.getInstance().getSkinType() == 6) {
                    phoneBtn.setBackground(getDrawable(GrR.drawable.gr_btn_code_press));
                }
                // The button is locked and the countdown started before the request is sent;
                // phoneRegisterCodeResult undoes both if the request fails.
                timer.start();
                phoneBtn.setEnabled(false);
                toPhoneRegister(phone, null, null, 1);
            }
        }

        /*手机注册*/
        if (v == confirmBtn) {
            String phone = phoneEdit.getText().toString().trim();
            String pwd = pwdEdit.getText().toString().trim();
            String code = codeEdit.getText().toString().trim();

            // checkInput returns true when a field is empty, so true here means the input is
            // rejected.
            if (checkInput(phone, pwd)) {
                ToastUtils.toastShow(GrRUtil.string("gr_error_phone_input"));
            } else if (TextUtils.isEmpty(code)) {
                ToastUtils.toastShow(GrRUtil.string("gr_code_not_null"));
            } else if (!isAgreement) {
                ToastUtils.toastShow(GrRUtil.string("gr_user_agreement_right"));
            } else {
                // toPhoneRegister repeats the phone checks and adds the 6-to-18 length rule for
                // the password.
                toPhoneRegister(phone, pwd, code, 2);
            }
        }

    }

    /**
     * 判断输入框是否为空
     */
    public boolean checkInput(String phone, String pwd) {

        // Returns true if either value is empty, and false only when both have text.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(pwd)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 手机注册logic调用，type 1 获取验证码，其他为注册
     */
    private void toPhoneRegister(String phone, String pwd, String code, int type) {
        // Type 1 sends only the phone number; any other type needs the phone, password and code.
        // Each path shows the progress dialog that the matching result method hides.
        if (type == 1) {
            DialogHelper.showProgressDialog(getActivity(), GrR.style.gr_LoginDialog, getContext().getString(GrR.string.gr_progress_wait));
            LoginService.getInstance().phoneRegisterCode(34, phone, this);
        } else {
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.toastShow(GrRUtil.string("gr_phone_not_null"));
                return;
            }
            if (!CheckPhoneUtils.isPhoneLegal(phone)) {
                ToastUtils.toastShow(GrRUtil.string("gr_phone_format_error"));
                return;
            }
            // A 5-character password such as abc12 is rejected here and abc123 passes; 19
            // characters would fail the next check, though the input filter already stops typing
            // at 18.
            if (("" + pwd).length() < 6) {
                ToastUtils.toastShow(GrRUtil.string("gr_pwd_lower_six"));
                return;
            }
            if (("" + pwd).length() > 18) {
                ToastUtils.toastShow(GrRUtil.string("gr_pwd_bigger_eighteen"));
                return;
            }

            DialogHelper.showProgressDialog(getActivity(), GrR.style.gr_LoginDialog, getContext().getString(GrR.string.gr_progress_wait));
            // The answer comes back through onResponse or onFailure with id 35.
            LoginService.getInstance().phoneRegister(35, phone, pwd, code, this);
        }

    }

    /**
     * 手机验证码倒计时
     */
    private WeakReference<TextView> weakText;
    /**
     * Counts 60 seconds in 1-second ticks; the label shows whole seconds, so 59999 ms left reads
     * 59秒后重试.
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            weakText.get().setText(millisUntilFinished / 1000 + "秒后重试");
        }

        @Override
        public void onFinish() {
            // Re-enables the button and restores its text and, for skin 0 or 6, its normal
            // background; phoneRegisterCodeResult also calls this directly to reset the button
            // after a failed request.
            weakText.get().setEnabled(true);
            weakText.get().setText(GrRUtil.string("gr_get_phone_code"));
            if (SkinApi.getInstance().getSkinType() == 0 || SkinApi.getInstance().getSkinType() == 6) {
                weakText.get().setBackground(getDrawable(GrR.drawable.gr_btn_code_nom));
            }
        }
    };

    /**
     * 是否同意register_agreement协议logic调用回调
     */
    @Override
    public void callback(boolean isAgreement) {
        // Setting the checkbox fires the change listener, which updates isAgreement when the state
        // changes.
        cbAgreement.setChecked(isAgreement);

    }


    @Override
    public void dismiss() {
        // The fields are cleared here, so login() must read the phone and password before it calls
        // dismiss().
        pwdEdit.setText("");
        phoneEdit.setText("");
        codeEdit.setText("");
        if (timer != null) {
            timer.cancel();
        }
        // A successful registration sets dismissType to 1 first, so only the other exits call
        // callbackLoginDialog.
        if (dismissType != 1) {
            SolsavioControl.getInstance().callbackLoginDialog(getActivity());
        }
        super.dismiss();
    }

    /**
     * 获取手机验证码回调
     *
     * @param commenHttpResult ret==1成功，其他为发送失败
     */
    private void phoneRegisterCodeResult(CommenHttpResult commenHttpResult) {
        DialogHelper.hideProgressDialog();
        if (commenHttpResult == null) {//没网络和服务器错误
            // Cancelling alone does not run onFinish, so it is called by hand to unlock and
            // relabel the button.
            timer.cancel();
            timer.onFinish();
            ToastUtils.toastShow(GrR.string.gr_network_error);
        } else {
            // ret 1 leaves the countdown running; any other ret unlocks the button at once and
            // shows the server message if there is one.
            if (commenHttpResult.getRet() == 1) {
                ToastUtils.toastShow(GrRUtil.string("gr_sended_phone_code"));
            } else {
                timer.cancel();
                if (SkinApi.getInstance().getSkinType() == 0 || SkinApi.getInstance().getSkinType() == 6) {
                    phoneBtn.setBackground(getDrawable(GrR.drawable.gr_btn_code_nom));
                }
                phoneBtn.setEnabled(true);
                phoneBtn.setText(GrRUtil.string("gr_get_phone_code"));
                if (!TextUtils.isEmpty(commenHttpResult.getMsg())) {
                    ToastUtils.toastShow(commenHttpResult.getMsg());
                }
            }
        }

    }

    /*手机注册回调*/
    private void phoneRegisterResult(RegisterModel registerModel) {
        DialogHelper.hideProgressDialog();
        if (registerModel == null) {
            ToastUtils.toastShow(GrR.string.gr_network_error);
        } else {
            // Success means ret 1, or else an error value of 1: ret 0 with error 1 counts as
            // success, while ret 0 with error 5 does not.
            int code = registerModel.getRet() == 1 ? 1 : registerModel.getError();
            if (code == 1) {
                ToastUtils.toastShow(GrR.string.gr_register_success);

                //注册成功，登录游戏
                login();
            } else {
                if (registerModel.getMsg() != null) {
                    ToastUtils.toastShow(registerModel.getMsg());

                }

                /***
                 *发送注册失败消息
                 */
                callRegisterListener(-260, null);
            }
        }
    }

    /**
     * 屏幕触摸之外的地方
     */
    @Override
    public void onTouchOutside() {

        // The keyboard is hidden when it is open for any of the three fields; the hide call always
        // passes pwdEdit, whichever field had focus.
        boolean isOpen = Util.checkInputMethodVisible(getActivity(), pwdEdit)
                || Util.checkInputMethodVisible(getActivity(), phoneEdit)
                || Util.checkInputMethodVisible(getActivity(), codeEdit);
        LogUtil.i("isOpen : " + isOpen);
        if (isOpen) {
            Util.hideSoftInputForDialogFragment(pwdEdit, getActivity());
        }
    }

    @Override
    public void onResponse(int responseType, Object response) {
        switch (responseType) {
            case 34:
                // The casts expect id 34 to carry a CommenHttpResult and id 35 a RegisterModel;
                // other ids are ignored.
                phoneRegisterCodeResult((CommenHttpResult) response);
                break;
            case 35:
                phoneRegisterResult((RegisterModel) response);
                break;
        }
    }

    @Override
    public void onFailure(int responseType, String errormsg) {
        switch (responseType) {
            case 34:
                // Failures reuse the result methods with null, which they treat as a network
                // error.
                phoneRegisterCodeResult(null);
                break;
            case 35:
                phoneRegisterResult(null);
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (timer != null) {
            // Stopping the timer here keeps its ticks from writing to a detached button, and
            // clearing instance makes getInstance return null afterwards.
            timer.cancel();
        }
        instance = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void onStart() {
        // Sizing is passed to the base onStart, with the skin's window size and a factor of 0.9.
        onStart(SkinApi.getInstance().getWindowSize() , 0.9).setOnOutSideListener();
    }

    /**
     * 登陆游戏
     */
    private void login() {
        // Reads the fields before dismiss() clears them; the raw password goes to SolsavioControl,
        // while the published report and the broadcast bean carry only its MD5.
        DialogHelper.showProgressDialog(getActivity(), GrR.style.gr_LoginDialog, getActivity().getString(GrR.string.gr_is_logining));
        String username = phoneEdit.getText().toString().trim();
        String password = pwdEdit.getText().toString().trim();

        SolsavioControl.getInstance().registerSuccess(getActivity(), username, password);

        /**
         * 保存平台登陆成功
         */
        SPUtil.share("GR_COM_PLATFORM_SUCCESS", true);

        /**
         * 上报注册
         */
        SolsavioIM.getInstance().publishRegister(username, MD5Util.getMD5String(password), "log", 1);

        /***
         *给sdk对外通知注册消息
         */
        RegisterBean reg = new RegisterBean();
        reg.setU(username);
        reg.setP(MD5Util.getMD5String(password));
        // -991 carries the registration bean to UiMessageUtils listeners; failure sends -260 and
        // the back-key exit sends -989, both without a bean.
        callRegisterListener(-991, reg);


        // Must be set before dismiss() so the override skips callbackLoginDialog.
        dismissType = 1;
        dismiss();

    }

    /**
     * 发送UI消息
     *
     * @param action      事件
     * @param registerBan 实体bean，可为空
     */
    private void callRegisterListener(int action, RegisterBean registerBan) {
        UiMessageUtils uiMessageUtils = UiMessageUtils.getInstance();
        // The bean may be null and is sent as given.
        uiMessageUtils.send(action, registerBan);
    }

    /**
     * 发送退出消息
     */
    private void exitRegister() {
        callRegisterListener(-989, null);
    }

    public static GrPhoneRegisterDialog getInstance(Activity activity) {
        // The activity argument is not used; this returns the last constructed dialog, or null
        // once it has been detached.
        return instance;
    }
}
