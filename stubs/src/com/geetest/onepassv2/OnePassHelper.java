// Stand-in for com.geetest.onepassv2.OnePassHelper, the one-pass SDK, which asks the phone carrier
// whether a number is this device's (see com.geetest.onelogin.Carrier). The answer comes on the
// main looper: success when the number is the SIM's, else a failure.
package com.geetest.onepassv2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.geetest.onelogin.Carrier;
import com.geetest.onepassv2.listener.OnePassListener;

public class OnePassHelper {

    private static final OnePassHelper INSTANCE = new OnePassHelper();

    private Context context;
    private String appId;

    public static OnePassHelper with() {
        return INSTANCE;
    }

    public void init(Context context, String appId, int timeout) {
        this.context = context.getApplicationContext();
        this.appId = appId;
    }

    public void getToken(String phone, OnePassListener listener) {
        String simPhone = context == null ? null : Carrier.phoneNumber(context);
        String processId = Carrier.newId();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (appId == null || appId.isEmpty() || simPhone == null || !simPhone.equals(phone)) {
                listener.onTokenFail(Carrier.json("process_id", processId, "errorCode",
                        simPhone == null ? "no_phone_number" : "number_mismatch"));
            } else {
                listener.onTokenSuccess(Carrier.json("phone", phone, "process_id", processId,
                        "accesscode", Carrier.newId()));
            }
        });
    }
}
