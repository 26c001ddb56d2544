/*
 * Shows a full-screen prompt asking the player to accept the user and privacy agreements before
 * the game activity is launched. onCreate builds the view and forwards the SDK create hook. If the
 * stored is_agreed_privacy flag is already set, it goes straight to start(). Otherwise the cancel
 * and confirm buttons each send an activation request through SystemService and upload an SDK
 * behavior event; confirm then calls start(), which resumes the SDK and launches the cocos2d-x
 * AppActivity by class name. After cancel, the process exits in onFinish once the activation
 * request finishes.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsavio.sdk.BaseApi;
import com.solsavio.sdk.SkinUtils;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.SystemService;
import com.solsavio.sdk.utils.CheckPermissionUtil;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.SPUtil;

/**
 * Acts as its own HttpCallBack for the activation request, so onFinish receives the end of the
 * request that activateGame sends.
 */
public class GrPermissionDialog2 extends Activity implements View.OnClickListener, HttpCallBack {


    /**
     * Holds this activity; the span click handlers use it as the context for the agreement
     * dialogs.
     */
    private Activity activity;
    private TextView title;
    private ImageView titleIv;
    private TextView loginAgreement;
    private ImageView backBtn;
    private CheckPermissionUtil checkPermissionUtil;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("xyy","GrPermissionDialog2");

        // The theme is applied before setContentView so the layout inflates with it.
        setTheme(GrRUtil.style("gr_LoginDialog_red"));
        setContentView(GrRUtil.layout("gr_permission_dialog"));
        activity = this;
        checkPermissionUtil = new CheckPermissionUtil(this);
        initView();
        // Touching outside does not finish the activity, so only the two buttons or the back key
        // leave this screen.
        setFinishOnTouchOutside(false);
        // This runs on both paths, before start() can call grOnResume.
        BaseApi.getInstance().grOnCreate(savedInstanceState);
        // When the flag is already true the prompt is skipped and the game starts at once; nothing
        // in this class writes the flag.
        if (SPUtil.getBoolValue("is_agreed_privacy")) {
            start();
        }

    }

    private void setLoginAgreementText() {
        SpannableStringBuilder ssBuilder = new SpannableStringBuilder();

        // The span offsets below index into this 17-character string: 8 to 12 covers 用户协议 and 13
        // to 17 covers 隐私协议, so editing the text means recomputing both ranges.
        ssBuilder.append("您可以阅读完整版用户协议和隐私协议");

        ClickableSpan userAgreementClick = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // The user span opens the agreement dialog with type 1 and the privacy span with
                // type 2, each with a null callback.
                GrRegisterAgreementDialog dialog = new GrRegisterAgreementDialog(activity, 1, null);
                dialog.show();


            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                // Skin type 0, and any type other than 2 or 3, gets the same red.
                if (SkinUtils.getSkinType() == 0) {
                    ds.setColor(Color.parseColor("#C81E28"));
                } else if (SkinUtils.getSkinType() == 2) {
                    ds.setColor(Color.parseColor("#ff0036"));
                } else if (SkinUtils.getSkinType() == 3) {
                    ds.setColor(Color.parseColor("#5480ca"));
                } else {
                    ds.setColor(Color.parseColor("#C81E28"));
                }
            }
        };
        ssBuilder.setSpan(userAgreementClick, 8, 12, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        ClickableSpan privacyClick = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                GrRegisterAgreementDialog dialog = new GrRegisterAgreementDialog(activity, 2, null);
                dialog.show();


            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                // Same color rules as the user-agreement span.
                if (SkinUtils.getSkinType() == 0) {
                    ds.setColor(Color.parseColor("#C81E28"));
                } else if (SkinUtils.getSkinType() == 2) {
                    ds.setColor(Color.parseColor("#ff0036"));
                } else if (SkinUtils.getSkinType() == 3) {
                    ds.setColor(Color.parseColor("#5480ca"));
                } else {
                    ds.setColor(Color.parseColor("#C81E28"));
                }
            }
        };
        ssBuilder.setSpan(privacyClick, 13, 17, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        loginAgreement.setText(ssBuilder);
        // LinkMovementMethod routes taps to the ClickableSpans; without it the spans are drawn but
        // never fire.
        loginAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }


    @Override
    public void onClick(View v) {

    }

    protected void initView() {
        loginAgreement = (TextView) findViewById(GrRUtil.id("gr_tv_login_agreement"));
        loginAgreement.setOnClickListener(this);
        backBtn = findViewById(GrRUtil.id("gr_dialog_title_bar_button_left"));
        // The title-bar back button is hidden, so the layout offers no way back.
        backBtn.setVisibility(View.GONE);
        title = findViewById(GrRUtil.id("gr_dialog_title_bar"));
        title.setText("用户协议和隐私协议");
        titleIv = findViewById(GrRUtil.id("gr_dialog_title_bar_iv"));
        titleIv.setImageResource(GrRUtil.drawable("gr_permission_title"));
        setLoginAgreementText();
        final TextView cancel = (TextView) findViewById(GrRUtil.id("gr_permission_cancel"));
        Button confirm = (Button) findViewById(GrRUtil.id("gr_permission_ok"));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining still sends the activation request; the process exit happens later, in
                // onFinish.
                activateGame(false);

            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activateGame(true);

                // start() runs as soon as the request is sent, not when it answers, so the game
                // launches whatever the activation result is.
                start();
            }
        });
    }

    /**
     * Remembers which button was pressed last, so onFinish can tell a decline from an accept.
     */
    private boolean permission;

    private void activateGame(boolean permission) {
        LogUtil.i("activateGame");
        this.permission = permission;
        SystemService.getInstance().activateGame(GrSDK.getInstance().getApplication(), false, 1, this);
        BaseApi.getInstance().uploadSDKBehavior(1);
    }

    @Override
    public void onResponse(int what, Object response) {
    }

    @Override
    public void onFailure(int what, String error) {
    }

    @Override
    public void onFinish(int what) {
        // Only request id 1 is handled; any other id is ignored.
        switch (what) {
            case 1:
                // 拒绝协议时，激活请求结束后退出
                if (!permission) {
                    System.exit(0);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back finishes this activity without sending an activation request or launching the game.
        finish();
    }


    /**
     * 进入游戏
     */
    private void start() {

        try {
            // The SDK resume hook fires before the game activity starts, after the grOnCreate call
            // made in onCreate.
            BaseApi.getInstance().grOnResume();
            // The game activity is looked up by name at runtime; if that class is absent, the
            // exception is only printed and this screen stays open.
            Class<?> clz = Class.forName("org.cocos2dx.cpp.AppActivity");
            Intent main = new Intent(activity, clz);
            startActivity(main);
            finish();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each pause is forwarded to the SDK.
        BaseApi.getInstance().grOnPause();
    }
}
