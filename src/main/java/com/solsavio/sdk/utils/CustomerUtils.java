/*
 * Builds the customer-service web URL by adding query parameters for the current session and game
 * to a base URL from BaseApi, then appending the saved access token. When no customer-service
 * config exists, it returns an empty string.
 */
package com.solsavio.sdk.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.solsavio.sdk.BaseApi;
import com.solsavio.sdk.bean.CustomerService;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.LoginReturn;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.common.GrUserInfo;

public class CustomerUtils {

    public static String getCustomerUrl() {
        String url = "";
        CustomerService customerService = BaseApi.getInstance().getCustomerService();
        if (customerService != null) {
            url = customerService.getUrl();
            LoginReturn currentSession = GrBaseInfo.getInstance().getSessionObj();

            // Uses '?' unless the base URL already contains one, in which case the new parameters
            // are joined with '&'.
            String flag = "?";
            if (url.contains(flag)) {
                flag = "&";
            }
            String token = "";
            // Session parameters are added only when there is both a current user and a session
            // object; text values are URI-encoded, and a blank server id is sent as 0.
            if (GrUserInfo.getCurrentUser() != null && currentSession != null) {
                url += flag + "uid=" + currentSession.getUid() + "&user_name=" + Uri.encode(currentSession.getUname())
                        + "&server_id=" + (TextUtils.isEmpty(currentSession.getServer_id()) ? "0"
                        : currentSession.getServer_id()) + "&role_id=" + currentSession.getRole_id()
                        + "&role_name=" + Uri.encode(currentSession.getRole_name()) + "&server_name=" + Uri.encode(currentSession.getServer_name())
                        + "&game_id=" + GrSDK.getInstance().getAppID() + "&game_name="
                        + Uri.encode(AppUtils.getApplicationName(GrSDK.getInstance().getApplication()))
                        + "&access_token=";
                // The token is read from preferences under USER_CURRENT_TOKEN; in the other branch
                // it stays empty, so access_token has no value.
                token = SPUtil.getString("USER_CURRENT_TOKEN");
            } else {
                url += flag + "&game_id=" + GrSDK.getInstance().getAppID() + "&game_name="
                        + Uri.encode(AppUtils.getApplicationName(GrSDK.getInstance().getApplication()))
                        + "&access_token=";
            }

            // 日志中不输出 access_token
            LogUtil.i("ONLINE_SERVICE_URL:" + url);
            // The token is appended only here, after the URL has been logged.
            return url + token;

        }
        return "";
    }

}
