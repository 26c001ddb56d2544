/*
 * Shows the phone number a code was sent to, collects the SMS code in a ComponentInputCode, and
 * hands the finished code to the listener supplied by the opening dialog. A countdown driven by a
 * WeakHandler reads the stored send time for this phone and code type once a second. When the time
 * runs out, it swaps the countdown text for a retry link. Retry resends a login code for type 1 or
 * a bind code for type 2, then clears the input and restarts the countdown. dismiss stops the
 * countdown messages.
 */
package com.solsavio.gamesdk.dialog2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.solsavio.component.config.StyleConfig;
import com.solsavio.component.utils.CommonUtils;
import com.solsavio.component.widget.ComponentInputCode;
import com.solsavio.gamesdk.utils.SmsCodeUtils;
import com.solsavio.sdk.base.WeakHandler;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.ToastUtils;

import java.util.Locale;

/**
 * Description: 短信验证码输入
 */
public class GrLoginPhoneCodeDialog extends GrBaseDialog {
    private TextView tvPhone,tvTips;
    private TextView tvTime, tvRetry;
    private ComponentInputCode inputCode;
    private String phone;
    /**
     * In sendCode, 1 selects login codes and 2 selects bind codes, and any other value logs an
     * error and sends nothing. The type is also part of the key the countdown reads the send time
     * from.
     */
    private int smsCodeType;
    private ComponentInputCode.onCodeFinishedListener listener;

    @Override
    public String layoutName() {
        return "solsavio_dialog_login_phone_code";
    }

    public GrLoginPhoneCodeDialog(Activity activity, String phone,
                                  int smsCodeType, ComponentInputCode.onCodeFinishedListener listener) {
        super(activity);
        LogUtil.i("phone = "+phone+" smsCodeType = "+smsCodeType);
        this.phone = phone;
        this.smsCodeType = smsCodeType;
        this.listener = listener;
        setCancelable(true);
    }

    @Override
    public void initView(View layoutView) {
        super.initView(layoutView);
        setTitle(CommonUtils.getResString(getContext(), "solsavio_input_code"));
        setTitleRule(1);
        tvTips = (TextView) findViewByIdName("tv_tips");
        tvTips.setTextColor(StyleConfig.getColor("normal"));
        tvPhone = (TextView) findViewByIdName("tv_phone");
        tvPhone.setTextColor(StyleConfig.getColor("normal"));
        tvPhone.setText(phone);
        inputCode = (ComponentInputCode) findViewByIdName("input_code");
        inputCode.applyStyle("code");
        // The caller's listener is attached directly, so this dialog does no checking of its own.
        // Clearing or closing it is left to the caller through clearInput and dismiss.
        inputCode.setOnCodeFinishedListener(listener);
        tvTime = (TextView) findViewByIdName("tv_time");
        tvTime.setTextColor(StyleConfig.getGradientColors("theme")[0]);
        tvTime.setAlpha(0.5f);
        tvRetry = (TextView) findViewByIdName("tv_retry");
        tvRetry.setTextColor(StyleConfig.getGradientColors("theme")[0]);
        tvRetry.setOnClickListener(this);
        // Started here so the countdown reflects the send time already stored for this phone when
        // the dialog appears.
        startCountDown();
    }

    private void sendCode(final String phone){
        // A code still counted as valid is not resent, and nothing is shown to the user.
        if(SmsCodeUtils.isSmsCodeValid(phone, smsCodeType)){
            LogUtil.i("验证码在有效时间内，无需重复请求");
            return;
        }

        HttpCallBack callBack = new HttpCallBack() {
            @Override
            public void onResponse(int statusCode, Object response) {
                hideProgress();
                clearInput();
                startCountDown();
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                hideProgress();
                ToastUtils.toastShow(error_msg);
            }
        };
        if(smsCodeType == 1){
            showProgress();
            SmsCodeUtils.sendLoginSmsCode(phone, callBack);
        }else if(smsCodeType == 2){
            showProgress();
            SmsCodeUtils.sendBindSmsCode(phone, callBack);
        }else {
            LogUtil.e("smsCodeType error");
        }
    }

    /**
     * The null check covers calls made before initView has bound the view. After clearing, the
     * keyboard is raised so the user can retype at once.
     */
    public void clearInput(){
        if(inputCode != null){
            inputCode.clearInput();
            inputCode.showSoftInput();
        }
    }

    @Override
    public void onClick(View v) {
        if (isInvalidClick()) return;
        if(v == tvRetry){
            sendCode(phone);
        }
    }

    private final WeakHandler handler = new WeakHandler(Looper.myLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            long sendCodeTime = SPUtil.getLong(SmsCodeUtils.getSmsCodeSendTimeKey(phone, smsCodeType));
            // Seconds left of a 60-second window, using integer division. A code sent 15,500 ms
            // ago gives (60000 − 15500)/1000 = 44, shown as 44. A stored time of 0 gives a large
            // negative value, so retry appears at once.
            long diffTime = (60000L - (System.currentTimeMillis() - sendCodeTime))/1000;
            LogUtil.i("sendCodeTime = "+sendCodeTime +" diffTime = "+diffTime);
            if(diffTime > 0){
                String codeTips = String.format(Locale.getDefault(),"%02d" + CommonUtils.getResString(getContext(), "solsavio_code_retry_tips"), diffTime);
                tvTime.setText(codeTips);
                // Each tick with time left queues the next one a second later. The chain ends when
                // the time runs out or when dismiss removes pending messages.
                handler.sendEmptyMessageDelayed(0, 1000);
                tvTime.setVisibility(View.VISIBLE);
                tvRetry.setVisibility(View.GONE);
            }else {
                tvTime.setVisibility(View.GONE);
                tvRetry.setVisibility(View.VISIBLE);
            }
            return false;
        }
    });

    @Override
    public void dismiss() {
        // Pending ticks are removed first so none fires after the dialog is gone.
        handler.removeCallbacksAndMessages(null);
        super.dismiss();
    }

    private void startCountDown(){
        handler.sendEmptyMessage(0);
    }
}
