// Stand-in for com.geetest.onepassv2.listener.OnePassListener (the answer of the one-pass SDK's
// check that a number is this device's).
package com.geetest.onepassv2.listener;

import org.json.JSONObject;

public interface OnePassListener {

    void onTokenFail(JSONObject jsonObject);

    /** phone, process_id and accesscode, for the game server to log in with. */
    void onTokenSuccess(JSONObject jsonObject);
}
