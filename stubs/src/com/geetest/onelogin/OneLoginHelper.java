// Stand-in for com.geetest.onelogin.OneLoginHelper, the one-key login SDK (sign-in through the
// phone carrier). requestToken opens the stand-in auth page (OneLoginActivity) for this device's
// SIM number; its login button layout fetches the token from the stand-in Carrier and hands it to
// onResult. Without an app id or a SIM number, onResult gets a status other than 200.
package com.geetest.onelogin;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.geetest.onelogin.config.AuthRegisterViewConfig;
import com.geetest.onelogin.config.OneLoginThemeConfig;
import com.geetest.onelogin.listener.AbstractOneLoginListener;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class OneLoginHelper {

    private static final OneLoginHelper INSTANCE = new OneLoginHelper();

    Context context;
    private String appId;
    final Map<String, AuthRegisterViewConfig> registerViews = new LinkedHashMap<>();
    OneLoginThemeConfig themeConfig;
    AbstractOneLoginListener listener;
    OneLoginActivity authActivity;
    boolean privacyChecked;

    public static OneLoginHelper with() {
        return INSTANCE;
    }

    public OneLoginHelper setLogEnable(boolean enable) {
        return this;
    }

    public OneLoginHelper init(Context context, String appId) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        return this;
    }

    public OneLoginHelper setRequestTimeout(int preGetTokenTimeout, int requestTokenTimeout) {
        return this;
    }

    /** Nothing to fetch ahead: the number is read from the SIM when a token is asked for. */
    public void register(String appId) {
        this.appId = appId;
    }

    /** operator ("CM", "CU", "CT" or "") and operatorType (1, 2, 3 or 0) of the SIM. */
    public JSONObject getCurrentNetworkInfo(Context context) {
        String operator = Carrier.operator(context);
        return Carrier.json("operator", operator, "operatorType",
                Arrays.asList("", "CM", "CU", "CT").indexOf(operator));
    }

    public void addOneLoginRegisterViewConfig(String id, AuthRegisterViewConfig config) {
        registerViews.put(id, config);
    }

    public void requestToken(OneLoginThemeConfig config, AbstractOneLoginListener listener) {
        String phone = context == null ? null : Carrier.phoneNumber(context);
        if (appId == null || appId.isEmpty() || phone == null) {
            listener.onResult(Carrier.json("status", 500, "errorCode", phone == null ? "no_phone_number" : "no_app_id",
                    "process_id", Carrier.newId()));
            return;
        }
        this.themeConfig = config;
        this.listener = listener;
        this.privacyChecked = config.privacyChecked;
        listener.onRequestTokenSecurityPhone(Carrier.mask(phone));
        context.startActivity(new Intent(context, OneLoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        listener.actionAfterStartActivityCalled();
    }

    /** The token for this device's number, or why there is none. */
    JSONObject fetchToken() {
        String phone = Carrier.phoneNumber(context);
        if (phone == null) {
            return Carrier.json("status", 500, "errorCode", "no_phone_number", "process_id", Carrier.newId());
        }
        return Carrier.json("status", 200, "process_id", Carrier.newId(), "token", phone + "_" + Carrier.newId(),
                "authcode", Carrier.newId(), "operator", Carrier.operator(context));
    }

    public void dismissAuthActivity() {
        if (authActivity != null) {
            authActivity.finish();
            authActivity = null;
        }
    }

    public void stopLoading() {
        if (authActivity != null) {
            authActivity.loading.setVisibility(View.GONE);
        }
    }

    public void setProtocolCheckState(boolean checked) {
        privacyChecked = checked;
        if (authActivity != null) {
            authActivity.privacyCheckBox.setChecked(checked);
        }
    }

    public boolean isPrivacyChecked() {
        return privacyChecked;
    }
}
