/*
 * Lets the player bind a phone number in two requests. Pressing the code button validates the
 * number, locks the button behind a 60-second countdown and asks for an SMS code (request 15);
 * pressing bind sends that code (request 16). Both replies arrive in onResponse, which tells them
 * apart by the request id. The phone read at the code press is kept in a field and saved to
 * UserApi on success. One instance is shared until the window detaches, which also stops the
 * countdown.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.solsavio.sdk.utils.CheckPhoneUtils;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.utils.UiMessageUtils;

/**
 * 个人中心 - 绑定手机
 */
public class GrBindingPhoneDialog extends GrSmallDialog implements HttpCallBack {

    /**
     * Cleared in onDetachedFromWindow, so the next getInstance builds a fresh dialog for the
     * activity and type passed at that time.
     */
    private static GrBindingPhoneDialog instance;

    private TextView title;
    private ImageView closeBtn;
    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView codeBtn;
    private TextView bindBtn;
    /**
     * Set on each code press before validation, and the bind step reuses it instead of rereading
     * the field; it stays null until the code button has been pressed once.
     */
    private String phone;

    /**
     * 0: opened from the account center, which reopens on close; 1: opened for a gift
     */
    private int type;

    public static GrBindingPhoneDialog getInstance(Activity activity) {
        return getInstance(activity, 0);
    }

    /**
     * The type applies only when a new dialog is built; while one exists, a call with a different
     * type returns the existing dialog unchanged.
     */
    public static GrBindingPhoneDialog getInstance(Activity activity, int type) {
        if (instance == null) {
            instance = new GrBindingPhoneDialog(activity, type);
        }
        return instance;
    }

    public GrBindingPhoneDialog(Activity activity, int type) {
        super(activity);
        this.type = type;
    }

    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(GrRUtil.layout("gr_bindphone"), null);
    }

    @Override
    public void initView(View view) {
        title = view.findViewById(GrRUtil.id("gr_dialog_title_bar"));
        closeBtn = view.findViewById(GrRUtil.id("gr_dialog_title_bar_button_right"));
        phoneEdit = view.findViewById(GrRUtil.id("gr_bindphone_phone"));
        codeEdit = view.findViewById(GrRUtil.id("gr_bindphone_code"));
        codeBtn = view.findViewById(GrRUtil.id("gr_bindphone_getcode"));
        bindBtn = view.findViewById(GrRUtil.id("gr_bindphone_confirm"));
        closeBtn.setVisibility(View.VISIBLE);
        closeBtn.setOnClickListener(this);
        codeBtn.setOnClickListener(this);
        bindBtn.setOnClickListener(this);
    }

    @Override
    public void updata(View view) {
        title.setText("绑定手机");
    }

    @Override
    public void onClick(View v) {
        if (v == closeBtn) {
            back();
        } else if (v == codeBtn) {
            phone = phoneEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.toastShow(GrRUtil.string("gr_phone_not_null"));
            } else if (!CheckPhoneUtils.isPhoneLegal(phone)) {
                ToastUtils.toastShow(GrRUtil.string("gr_phone_format_error"));
            } else {
                // Disabling the button before the request stops repeated taps from sending more
                // codes while the countdown runs.
                codeBtn.setEnabled(false);
                timer.start();
                LoginService.getInstance().getPhoneCode(15, phone, this);
            }
        } else if (v == bindBtn) {
            String code = codeEdit.getText().toString().trim();
            // Checks the stored phone, not the edit box, so binding without ever asking for a code
            // shows the empty-phone toast.
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.toastShow(GrRUtil.string("gr_phone_not_null"));
            } else if (TextUtils.isEmpty(code)) {
                ToastUtils.toastShow(GrRUtil.string("gr_code_not_null"));
            } else {
                // Only the code is sent; the phone kept above is used afterwards to update
                // UserApi.
                LoginService.getInstance().bindPhone(16, code, this);
            }
        }
    }

    /**
     * 60 s before another code can be asked for.
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, e.g. 42500 ms left shows 42秒后重试.
            codeBtn.setText((millisUntilFinished / 1000) + "秒后重试");
        }

        @Override
        public void onFinish() {
            codeBtn.setEnabled(true);
            codeBtn.setText(GrRUtil.string("gr_get_phone_code"));
        }
    };

    @Override
    public void onResponse(int what, Object response) {
        CommenHttpResult result = (CommenHttpResult) response;
        if (result.getRet() != 1) {
            ToastUtils.toastShow(result.getMsg());
            // A refused code request resets the countdown at once: cancel stops the ticks, and the
            // direct onFinish call re-enables the button, which cancel alone would not do.
            if (what == 15) {
                timer.cancel();
                timer.onFinish();
            }
        } else if (what == 15) {
            ToastUtils.toastShow(GrRUtil.string("gr_sended_phone_code"));
        } else {
            // UserApi is updated before back() reopens the home dialog and before -988 is sent, so
            // both happen after the new phone is stored.
            UserApi.getInstance().setBindPhone("1");
            UserApi.getInstance().setUserPhone(phone);
            ToastUtils.toastShow("绑定成功");
            back();
            UiMessageUtils.getInstance().send(-988);
        }
    }

    private void back() {
        dismiss();
        // Type 0 returns to the account center; type 1 only closes the dialog.
        if (type == 0) {
            GrHomeDialog.getInstance(getActivity(), GrDialogConfig.getInstance().isHomeBack()).show();
        }
    }

    @Override
    public void onFailure(int what, String msg) {
        // A network failure only shows a toast; after a failed code request the button stays
        // locked until the countdown ends.
        ToastUtils.toastShow(GrRUtil.string("gr_network_error"));
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancelling here stops onTick from writing to a view that is gone.
        timer.cancel();
        instance = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void onStart() {
        onStart(SkinApi.getInstance().getWindowSize(), 0.9);
    }
}
