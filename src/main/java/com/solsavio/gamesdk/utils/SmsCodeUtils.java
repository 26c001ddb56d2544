/*
 * Sends login and bind SMS verification codes through LoginService and records, per phone and code
 * type, when each successful send happened, so callers can enforce a 60-second resend cooldown.
 * Each send wraps the caller's HttpCallBack. It parses the JSON response and treats code 0 as
 * success, storing the send timestamp before forwarding the response. Any other code, parse error
 * or transport failure becomes onFailure. isSmsCodeValid reads the stored timestamp back through
 * the same key builder, so sender and checker must pass the same type constant.
 */
package com.solsavio.gamesdk.utils;

import com.solsavio.component.utils.CommonUtils;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.LoginService;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.SPUtil;

import org.json.JSONObject;

public class SmsCodeUtils {
    public static final int SMS_CODE_TYPE_LOGIN = 1;
    public static final int SMS_CODE_TYPE_BIND = 2;
    /**
     * Cooldown in milliseconds between sends of one code type to one phone.
     */
    public static final int RETRY_INTERVAL = 60_000;

    /**
     * Returns true while fewer than RETRY_INTERVAL ms have passed since the last recorded
     * successful send for this phone and type. For example, a send at 100000 checked at 130000
     * gives diff 30000 and true, while a check at 161000 gives 61000 and false.
     */
    public static boolean isSmsCodeValid(String phone, int type) {
        long sendCodeTime = SPUtil.getLong(getSmsCodeSendTimeKey(phone, type));
        long now = System.currentTimeMillis();
        long diff = now - sendCodeTime;

        LogUtil.i("sendCodeTime = " + sendCodeTime + " diff = " + diff);
        return diff < RETRY_INTERVAL;
    }

    /**
     * The type is part of the key so the login and bind cooldowns for one phone are tracked
     * separately; type 1 and phone 555 give sms_code_send_time_1_555.
     */
    public static String getSmsCodeSendTimeKey(String phone, int type) {
        return "sms_code_send_time_" + type + "_" + phone;
    }

    public static void sendBindSmsCode(String phone, HttpCallBack callBack) {
        // Here callBack may be null and is then skipped. The timestamp is saved only when the
        // server returns code 0, so a rejected request does not start the cooldown.
        LoginService.getInstance().sendBindSmsCode(44, phone, new HttpCallBack() {
            @Override
            public void onResponse(int requestCode, Object apiParams) {
                try {
                    JSONObject jsonObject = new JSONObject((String) apiParams);
                    int code = jsonObject.optInt("code");
                    if (code != 0) {
                        String msg = jsonObject.optString("msg");
                        if (callBack != null) {
                            callBack.onFailure(requestCode, msg);
                        }
                        return;
                    }

                    SPUtil.share(getSmsCodeSendTimeKey(phone, SMS_CODE_TYPE_BIND), System.currentTimeMillis());
                    if (callBack != null) {
                        callBack.onResponse(requestCode, apiParams);
                    }
                } catch (Exception e) {
                    // A response that is not a String, or is not valid JSON, lands here and is
                    // reported with a localized generic send-failure message.
                    e.printStackTrace();
                    if (callBack != null) {
                        callBack.onFailure(requestCode, CommonUtils.getResString(GrSDK.getInstance().getContext(), "solsavio_code_send_fail"));
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, String errorMsg) {
                if (callBack != null) {
                    callBack.onFailure(requestCode, errorMsg);
                }
            }
        });
    }

    public static void sendLoginSmsCode(String phone, HttpCallBack callBack) {
        // Unlike the bind path, callBack is invoked without a null check here, so callers must
        // pass one.
        LoginService.getInstance().sendLoginSmsCode(40, phone, new HttpCallBack() {
            @Override
            public void onResponse(int requestCode, Object apiParams) {
                LogUtil.i("sendLoginSmsCode onResponse = " + apiParams);
                try {
                    JSONObject jsonObject = new JSONObject((String) apiParams);
                    int code = jsonObject.optInt("code");
                    String msg;
                    if (code == 0) {
                        SPUtil.share(getSmsCodeSendTimeKey(phone, SMS_CODE_TYPE_LOGIN), System.currentTimeMillis());
                        callBack.onResponse(requestCode, apiParams);
                    } else if (code == 10202) {
                        // For code 10202 the progress indicator is hidden when data is present. If
                        // data asks to switch to guest login and no guest exists yet, the guest
                        // login tips are shown and callBack receives neither onResponse nor
                        // onFailure. Otherwise the server's guest-token message is reported as the
                        // failure.
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data != null) {
                            GRUtils.hideProgress();
                            boolean changeToGuestLogin = data.optBoolean("change_to_guest_login");
                            String existGuestTokenMsg = data.optString("exist_guest_token_msg");

                            if (changeToGuestLogin && !GuestUtils.hasGuest()) {
                                GuestUtils.showGuestLoginTips();
                            } else {
                                callBack.onFailure(requestCode, existGuestTokenMsg);
                            }
                        } else {
                            msg = jsonObject.optString("msg");
                            callBack.onFailure(requestCode, msg);
                        }
                    } else {
                        msg = jsonObject.optString("msg");
                        callBack.onFailure(requestCode, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.onFailure(requestCode, CommonUtils.getResString(GrSDK.getInstance().getContext(), "solsavio_code_send_fail"));
                }
            }

            @Override
            public void onFailure(int requestCode, String errorMsg) {
                callBack.onFailure(requestCode, errorMsg);
            }
        });
    }
}
