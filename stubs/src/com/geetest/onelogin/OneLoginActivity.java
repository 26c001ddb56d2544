// Part of the stand-in for the one-key login SDK (com.geetest.onelogin): its auth page, a plain
// page with the masked SIM number, the login button, the switch button, the agreement check box
// and clauses, and the views that the app registers. Clicking the login button's layout with the
// agreement checked fetches the token and hands it to onResult.
package com.geetest.onelogin;

import android.app.Activity;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.geetest.onelogin.config.AuthRegisterViewConfig;
import com.geetest.onelogin.config.OneLoginThemeConfig;
import com.geetest.onelogin.listener.AbstractOneLoginListener;
import com.geetest.onelogin.view.GTContainerWithLifecycle;
import com.geetest.onelogin.view.GTGifView;
import com.geetest.onelogin.view.GTVideoView;
import com.geetest.onelogin.view.LoadingImageView;

/**
 * Builds the auth page in code from the theme config that OneLoginHelper holds, and stores itself
 * in helper.authActivity so that the helper can close it, hide the spinner or set the check box
 * later. Clicking the login button's layout with the agreement checked hands helper.fetchToken()
 * straight to onResult. The token comes from the device's own SIM number, not from the carrier
 * network the SDK's page asks.
 */
public class OneLoginActivity extends Activity {

    private final OneLoginHelper helper = OneLoginHelper.with();
    private AbstractOneLoginListener listener;
    private OneLoginThemeConfig config;
    CheckBox privacyCheckBox;
    LoadingImageView loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listener = helper.listener;
        config = helper.themeConfig;
        String phone = Carrier.phoneNumber(this);
        // Without a listener or a SIM number the page closes at once, before helper.authActivity
        // is set, and no callback fires.
        if (listener == null || phone == null) {
            finish();
            return;
        }
        helper.authActivity = this;

        RelativeLayout rootMainView = new RelativeLayout(this);
        rootMainView.setBackgroundResource(drawable(config.authBgImgPath));
        RelativeLayout footAuthDescContainer = new RelativeLayout(this);
        RelativeLayout.LayoutParams bodyParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bodyParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootMainView.addView(footAuthDescContainer, bodyParams);
        LinearLayout contentFrameLayout = new LinearLayout(this);
        contentFrameLayout.setOrientation(LinearLayout.VERTICAL);
        contentFrameLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = dp(24);
        contentFrameLayout.setPadding(padding, padding, padding, padding);
        footAuthDescContainer.addView(contentFrameLayout);

        RelativeLayout navigationContainer = new RelativeLayout(this);
        RelativeLayout headAuthDescContainer = new RelativeLayout(this);
        ImageView logoImg = new ImageView(this);
        logoImg.setImageResource(drawable(config.logoImgPath));
        headAuthDescContainer.addView(logoImg);
        TextView mobileNumber = text(Carrier.mask(phone), config.numberColor, config.numberSize);
        String operator = Carrier.operator(this);
        TextView sloganText = text(operator.isEmpty() ? "" : operator + " 提供认证服务", config.sloganColor,
                config.sloganSize);

        RelativeLayout rootLayout = new RelativeLayout(this);
        TextView loginBtn = text(config.logBtnText, config.logBtnColor, config.logBtnSize);
        RelativeLayout.LayoutParams centered = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(44));
        rootLayout.addView(loginBtn, centered);
        loading = new LoadingImageView(this);
        loading.setVisibility(View.GONE);
        rootLayout.addView(loading);
        rootLayout.setOnClickListener(v -> login());

        TextView authAppName = text(config.switchText, config.switchColor, config.switchSize);
        authAppName.setVisibility(config.switchHidden ? View.GONE : View.VISIBLE);
        authAppName.setOnClickListener(v -> {
            listener.onSwitchButtonClick();
            listener.onResult(Carrier.json("status", 500, "errorCode", "-20303", "process_id", Carrier.newId()));
        });

        RelativeLayout protocolContainer = new RelativeLayout(this);
        privacyCheckBox = new CheckBox(this);
        privacyCheckBox.setId(View.generateViewId());
        StateListDrawable box = new StateListDrawable();
        if (drawable(config.checkedImgPath) != 0 && drawable(config.uncheckedImgPath) != 0) {
            box.addState(new int[]{android.R.attr.state_checked}, getDrawable(drawable(config.checkedImgPath)));
            box.addState(new int[0], getDrawable(drawable(config.uncheckedImgPath)));
        }
        privacyCheckBox.setButtonDrawable(null);
        privacyCheckBox.setBackground(box);
        privacyCheckBox.setChecked(helper.privacyChecked);
        privacyCheckBox.setOnClickListener(v -> {
            helper.privacyChecked = privacyCheckBox.isChecked();
            listener.onPrivacyCheckBoxClick(helper.privacyChecked);
        });
        protocolContainer.addView(privacyCheckBox, new RelativeLayout.LayoutParams(dp(config.checkBoxWidth),
                dp(config.checkBoxHeight)));
        TextView clauses = clauses();
        RelativeLayout.LayoutParams clauseParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        clauseParams.addRule(RelativeLayout.RIGHT_OF, privacyCheckBox.getId());
        protocolContainer.addView(clauses, clauseParams);

        for (View v : new View[]{navigationContainer, headAuthDescContainer, mobileNumber, sloganText, rootLayout,
                authAppName, protocolContainer}) {
            contentFrameLayout.addView(v, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(rootMainView);

        listener.onAuthActivityCreate(this);
        // Many of the views passed here are new and never added to the page: otherLoginText,
        // changeLoginText, sloganImg, the gif, surface and video views, the back button background
        // and the full-page frame. Changes the app makes to them show nothing in this stub.
        listener.onAuthActivityViewInit(mobileNumber, sloganText, authAppName, loginBtn, new TextView(this),
                new TextView(this), privacyCheckBox, protocolContainer, navigationContainer, headAuthDescContainer,
                footAuthDescContainer, contentFrameLayout, rootLayout, rootMainView, logoImg, new ImageView(this),
                loading, new GTGifView(this), new GTContainerWithLifecycle(this), new GTVideoView(this),
                new ImageView(this), new FrameLayout(this));

        for (AuthRegisterViewConfig registered : helper.registerViews.values()) {
            View view = registered.getView();
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view.setOnClickListener(v -> registered.getCustomInterface().onClick(this));
            rootMainView.addView(view);
        }
    }

    /** Without the agreement checked, the click does nothing (the app asks for it first). */
    private void login() {
        if (!helper.privacyChecked) {
            return;
        }
        loading.setVisibility(View.VISIBLE);
        listener.onLoginLoading();
        // In this stub onLoginButtonClick is never called, only onLoginLoading. The spinner stays
        // visible until the app calls stopLoading or dismissAuthActivity.
        listener.onResult(helper.fetchToken());
    }

    @Override
    public void onBackPressed() {
        listener.onBackButtonClick();
        if (!config.blockReturnKey) {
            listener.onResult(Carrier.json("status", 500, "errorCode", "-20301", "process_id", Carrier.newId()));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (helper.authActivity == this) {
            helper.authActivity = null;
        }
        super.onDestroy();
    }

    /** The clause texts, each named clause a link to onPrivacyClick. */
    private TextView clauses() {
        SpannableStringBuilder text = new SpannableStringBuilder();
        String[] parts = config.clauseTexts;
        for (int i = 0; i + 3 < parts.length; i += 4) {
            text.append(parts[i]);
            String name = parts[i + 1];
            String url = parts[i + 2];
            if (!name.isEmpty()) {
                text.append(name, new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        listener.onPrivacyClick(name, url);
                    }

                    @Override
                    public void updateDrawState(TextPaint paint) {
                        paint.setColor(config.clauseColor);
                    }
                }, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            text.append(parts[i + 3]);
        }
        TextView view = text("", config.clauseBaseColor, config.clauseSize);
        view.setGravity(Gravity.START);
        view.setText(text);
        view.setMovementMethod(LinkMovementMethod.getInstance());
        return view;
    }

    private TextView text(String text, int color, int size) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(size);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /** The app's drawable of that name, or 0. */
    private int drawable(String name) {
        return name == null || name.isEmpty() ? 0 : getResources().getIdentifier(name, "drawable", getPackageName());
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
