/*
 * Launcher-style activity that gates entry on the privacy agreement, then hands off to the game's
 * MainActivity. Each onResume fetches the game config, and the first usable response decides
 * whether the agreement is shown or start() runs. The agreement is either an inflated layout with
 * tappable agreement links or a bottom DynamicDialog, depending on whether GR resources exist.
 * Accepting stores "is_agreed_privacy" and runs start(), which on Android 6 through 9 may first
 * request storage before intoGame activates the game and opens MainActivity. Declining activates
 * without consent, and onFinish then toasts or exits the process.
 */
package com.solsavio.sdk.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsavio.component.utils.CommonUtils;
import com.solsavio.component.widget.DynamicDialog;
import com.solsavio.sdk.BaseApi;
import com.solsavio.sdk.SkinApi;
import com.solsavio.sdk.bean.Game;
import com.solsavio.sdk.bean.GameConfig;
import com.solsavio.sdk.common.Constants;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.permission.GrPermissions;
import com.solsavio.sdk.permission.OnPermissionCallback;
import com.solsavio.sdk.plugin.SolsavioCollection;
import com.solsavio.sdk.plugin.SolsavioLongId;
import com.solsavio.sdk.service.SystemService;
import com.solsavio.sdk.utils.CheckPermissionUtil;
import com.solsavio.sdk.utils.GrDialogUtils;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.ToastUtils;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 协议展示弹窗
 */
public class GrPermissionDialog extends Activity implements View.OnClickListener, HttpCallBack {
    /**
     * Points at this activity itself, set in onCreate, and is used as the Context for dialogs and
     * the MainActivity launch.
     */
    private Activity activity;
    /**
     * Records the consent value of the last activateGame call so that onFinish can react to a
     * declined agreement.
     */
    private boolean permission;
    /**
     * Assigned only in initView, and it decides whether a decline in onFinish toasts or exits the
     * process.
     */
    private boolean hasGRRes;
    /**
     * Once initView or start has run, further game-config responses are ignored.
     */
    private boolean configHandled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i("GrPermissionDialog");
        setTheme(GrRUtil.style("gr_LoginDialog_red"));
        // The layout is inflated only when the agreement will use the base view. With GR resources
        // the DynamicDialog is used instead, and once agreed no agreement view is built.
        if(!SPUtil.getBoolValue("is_agreed_privacy") && !GrDialogUtils.hasGRRes()){
            setContentView(GrRUtil.layout("gr_permission_dialog"));
        }
        activity = GrPermissionDialog.this;
        // Registers this activity as the SDK's main context before BaseApi.grOnCreate runs.
        GrSDK.getInstance().setMainContext(GrPermissionDialog.this);
        BaseApi.getInstance().grOnCreate(savedInstanceState);
        setFinishOnTouchOutside(false);
    }

    protected void initView() {
        LogUtil.i("permission dialog init");
        configHandled = true;
        // An earlier acceptance skips the agreement UI entirely and goes straight to start().
        if (SPUtil.getBoolValue("is_agreed_privacy")){
            start();
            LogUtil.i("skip permission dialog init");
            return;
        }
        // This value picks between the two agreement UIs and is kept for onFinish's decline
        // handling.
        hasGRRes = GrDialogUtils.hasGRRes();
        if (!hasGRRes) {
            initBaseAgreementView();
        } else {
            initGRAgreementView();
        }
    }

    protected void initBaseAgreementView() {
        final TextView tvLoginAgreement = findViewById(GrRUtil.id("gr_tv_login_agreement"));
        tvLoginAgreement.setOnClickListener(this);
        ImageView closeBtn = findViewById(GrRUtil.id("gr_dialog_title_bar_button_left"));
        closeBtn.setVisibility(View.GONE);

        TextView title = findViewById(GrRUtil.id("gr_dialog_title_bar"));
        title.setText("用户协议和隐私协议");

        //标题图片
        ImageView titleIv = findViewById(GrRUtil.id("gr_dialog_title_bar_iv"));
        if (SkinApi.getInstance().isImageTitle()) {
            titleIv.setImageResource(GrRUtil.drawable("gr_permission_title"));
        }
        // Must run after the title setup because it replaces the agreement TextView's text and
        // makes its spans clickable.
        handleBaseAgreementText(tvLoginAgreement);

        TextView tvCancle = findViewById(GrRUtil.id("gr_permission_cancel"));
        Button tvConfirm = findViewById(GrRUtil.id("gr_permission_ok"));
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining activates the game with consent false. The activity is not finished
                // here, and onFinish decides what follows.
                activateGame(false);
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // start() runs before the flag is stored. start itself only reads the game config,
                // so the order does not change which path it takes.
                start();
                SPUtil.share("is_agreed_privacy", true);
            }
        });
    }

    private void handleBaseAgreementText(TextView tvLoginAgreement) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("您可以阅读完整版用户协议和隐私协议");
        //设置用户协议的点击事件
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(SkinApi.getInstance().getLoginAgreementTextColor());
            }

            @Override
            public void onClick(View widget) {
                new GrRegisterAgreementDialog(activity, 1, null).show();
            }
        };
        // The offsets index the 17-character Chinese sentence above. Range 8–12 covers the four
        // characters of the user-agreement phrase (indices 8 to 11), and 13–17 covers the
        // privacy-agreement phrase. Editing the sentence means recounting both ranges.
        ssb.setSpan(clickableSpan1, 8, 12, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        //设置隐私协议的点击事件
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(SkinApi.getInstance().getLoginAgreementTextColor());
            }

            @Override
            public void onClick(View widget) {
                // The privacy span opens the same dialog class with 2, where the user-agreement
                // span uses 1.
                new GrRegisterAgreementDialog(activity, 2, null).show();
            }
        };
        ssb.setSpan(clickableSpan2, 13, 17, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvLoginAgreement.setText(ssb);
        tvLoginAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    protected void initGRAgreementView() {
        DynamicDialog dialog = new DynamicDialog(activity, GrRUtil.style("solsavio_bottom_tip_dialog"),
                CommonUtils.getResString(activity, "solsavio_agreement_title"),
                CommonUtils.getResString(activity, "solsavio_agreement_tips"),
                CommonUtils.getResString(activity, "solsavio_agreement_cancel"),
                CommonUtils.getResString(activity, "solsavio_agreement_continue"), false);
        Window window = dialog.getWindow();
        // The dialog is pinned to the bottom centre with window animations turned off. The step is
        // skipped if there is no window.
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            window.setAttributes(layoutParams);
            window.setWindowAnimations(0);
        }
        try {
            // Looks up a static handleAgreement(Activity, TextView) by reflection to fill the
            // dialog's content text. If the class or method is absent, the exception is printed
            // and the dialog is still shown.
            Class<?> clazz = Class.forName("com.solsavio.gamesdk.utils.ProtocolUtils");
            Method method = clazz.getMethod("handleAgreement", Activity.class, TextView.class);
            method.invoke(null, this, dialog.getTvContent());
        }catch (Exception e){
            e.printStackTrace();
        }
        // Neither back nor an outside touch can close the dialog, so cancel or continue must be
        // chosen.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining here follows the same path as the base view, through
                // activateGame(false) and then onFinish.
                activateGame(false);
            }
        });
        dialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                start();
                SPUtil.share("is_agreed_privacy", true);
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
    }

    private void activateGame(boolean permission) {
        LogUtil.i("activateGame");
        // Stored before the SystemService call so it is set when the callback's onFinish reads it.
        this.permission = permission;
        // Passes 1 and this activity as the HttpCallBack. onFinish checks for what == 1 after the
        // call completes.
        SystemService.getInstance().activateGame(GrSDK.getInstance().getApplication(), false, 1, this);
        BaseApi.getInstance().uploadSDKBehavior(1);
        // The consent value passed in here is also forwarded to the collection plugin.
        SolsavioCollection.getInstance().setPrivacyAgreed(permission);
    }

    @Override
    public void onBackPressed() {
        // finish is called explicitly after the default back handling.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseApi.getInstance().grOnResume();
        // The config is fetched on every resume, but only the first handled response runs
        // initView or start().
        SystemService.getInstance().getGameConfig(this);
        LogUtil.i("get game config");
    }

    private void start() {
        configHandled = true;
        // Storage may be requested only on API 23 through 28 inclusive. For example, SDK 22 or SDK
        // 29 goes straight to intoGame.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {//6
            if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.P) {//限制小于等于9
                // A long-id source of 1 skips the storage step and enters the game directly.
                if (SolsavioLongId.getInstance().longIdSource(this.getApplicationContext()) != 1){
                    GameConfig config = BaseApi.getInstance().getGameConfig();
                    // Any missing level of the config chain, or a storage_permission_state other
                    // than 1, also means entering without a request.
                    if (config == null || config.getData() == null || config.getData().getGame() == null || config.getData().getGame().getStorage_permission_state() != 1) {
                        intoGame();
                        return;
                    }
                    try {
                        //如果是版本6.0以上
                        CheckPermissionUtil checkPermissionUtil = new CheckPermissionUtil(GrPermissionDialog.this);
                        // If storage is already held, or is not listed in SOLSAVIO_PERMISSIONS, no
                        // request is made and control falls through to intoGame below.
                        if (checkPermissionUtil.lacksPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            if (Constants.SOLSAVIO_PERMISSIONS.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                LogUtil.i("contains WRITE_EXTERNAL_STORAGE");
                                GrPermissions.with(this)
                                        .requestCode(10027)
                                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        .request(new OnPermissionCallback() {
                                            @Override
                                            public void onGranted(int requestCode, List<String> grantPermissions, boolean isAll) {
                                                // On a grant, getLongId is called before entering
                                                // the game. A denial enters without it.
                                                SolsavioLongId.getInstance().getLongId(getApplicationContext());
                                                intoGame();
                                            }

                                            @Override
                                            public void onDenied(int requestCode, List<String> deniedPermissions, boolean quick) {
                                                intoGame();
                                            }
                                        });
                                // This return stops the fall-through to intoGame below, because
                                // the request callback calls intoGame once the user answers.
                                return;
                            } else {
                                LogUtil.i("not contains WRITE_EXTERNAL_STORAGE");
                            }
                        }else {
                            LogUtil.i("contains WRITE_EXTERNAL_STORAGE");
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // Reached when no request was made, and also after an exception in the try
                    // block, so the game is still entered.
                    intoGame();
                } else {
                    intoGame();
                    return;
                }
            }else {
                intoGame();
                return;
            }
        }else {
            intoGame();
            return;
        }
    }

    private void intoGame() {
        // Activation with consent true happens before the launch attempt. If MainActivity cannot
        // be found, the activation has already been sent.
        activateGame(true);//再激活游戏
        try {
            // MainActivity is resolved by name at run time. If it is missing, the trace is printed
            // and this activity stays open instead of finishing.
            Class<?> clazz = Class.forName("com.solsavio.sdk.MainActivity");
            Intent intent_ge = new Intent(activity, clazz);
            activity.startActivity(intent_ge);
            activity.finish();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(final int what, final Object response) {
        // Only responses with what == 39 drive the decision. Other ids reaching this callback are
        // ignored.
        if (what == 39) {
            LogUtil.i("request game config response");
            // The decision is posted to the UI thread because both initView and start build views
            // or launch activities.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (configHandled) {
                        return;
                    }
                    // A null response falls back to showing the agreement instead of entering the
                    // game.
                    if (response == null) {
                        LogUtil.i("request game config response : null");
                        initView();
                        return;
                    }
                    GameConfig config = (GameConfig) response;
                    LogUtil.i("request game config response : " + config);
                    // A nonzero code does nothing and leaves configHandled false, so the fetch on
                    // the next onResume can decide instead.
                    if (config.getCode() == 0) {
                        Game game = config.getData() == null ? null : config.getData().getGame();
                        if (game != null) {
                            LogUtil.i("request game config protocol_pre_state : " + game.getProtocol_pre_state());
                            // A protocol_pre_state of 1 shows the agreement. Any other value calls
                            // start(), which skips the agreement without storing
                            // "is_agreed_privacy".
                            if (1 == game.getProtocol_pre_state()) {
                                initView();
                            } else {
                                start();
                            }
                        } else {
                            initView();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onFailure(int what, String errorMsg) {
    }

    @Override
    public void onFinish(int what) {
        //强制同意协议
        if (what == 1 && !permission) {
            if (hasGRRes){
                // With GR resources, a decline only shows a toast, while the base layout path ends
                // the whole process with System.exit(0).
                ToastUtils.toastShow("需同意协议才能继续游戏");
            }else {
                System.exit(0);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        BaseApi.getInstance().grOnPause();
    }
}
