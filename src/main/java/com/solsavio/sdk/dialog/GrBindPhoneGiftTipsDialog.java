/*
 * Shows a tip image near the top of the screen for five seconds, then closes itself; tapping the
 * image closes it and opens GrBindingPhoneDialog with argument 1. A CountDownTimer started in show
 * drives the auto close and is cancelled on dismiss and on detach, where the static instance is
 * also cleared.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.ScreenUtils;

public class GrBindPhoneGiftTipsDialog extends GrCustomDialog {

    private static volatile GrBindPhoneGiftTipsDialog instance;

    private ImageView iv_tips;

    /**
     * 5000 ms in all with 1000 ms ticks; the ticks do nothing and only onFinish acts.
     */
    CountDownTimer timer = new CountDownTimer(5000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            dismiss();
        }
    };

    public static GrBindPhoneGiftTipsDialog getInstance(Activity activity) {
        if (instance == null) {
            synchronized (GrFloatMenuDialog.class) {
                if (instance == null) {
                    instance = new GrBindPhoneGiftTipsDialog(activity);
                }
            }
        }
        return instance;
    }



    @Override
    public void onStart() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Top offset 80 in landscape, 400 in portrait, counted from the top edge because of the
        // TOP gravity set below.
        if (ScreenUtils.isLandscape(getActivity())){ //横屏
            layoutParams.y = 80;
        } else {
            layoutParams.y = 400;
        }
        getWindow().setAttributes(layoutParams);
        getWindow().setGravity(Gravity.TOP);
    }

    public GrBindPhoneGiftTipsDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void show() {
        super.show();
        timer.start();
    }

    @Override
    public void dismiss() {
        // Cancelling first keeps a manual dismiss from leaving the countdown running to call
        // dismiss again later.
        if (timer != null) {
            timer.cancel();
        }
        super.dismiss();
    }

    @Override
    public void onDetachedFromWindow() {
        if (timer != null) {
            timer.cancel();
        }
        instance = null;
        super.onDetachedFromWindow();
    }

    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(GrRUtil.layout("gr_bind_phone_gift_tips"), null);
    }

    @Override
    public void initView(View view) {
        iv_tips = view.findViewById(GrRUtil.id("gr_iv_bind_phone_gift_tips"));
    }

    @Override
    public void updata(View view) {
        // Tapping dismisses first, which cancels the timer, before the bind phone dialog opens.
        iv_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // 切换为 绑定手机号界面
                GrBindingPhoneDialog.getInstance(getActivity(), 1).show();
            }
        });
    }
}
