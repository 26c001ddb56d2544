/*
 * Reads and updates the logged-in user's fields held in the GrBaseInfo session object. Setters
 * change both the session and a stored copy under a fixed SPUtil key, and do nothing when there is
 * no session. Getters return a default when there is none. Login state comes from GrSDK's user
 * token rather than from the session.
 */
package com.solsavio.sdk;

import com.solsavio.sdk.base.WeakHandler;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.LoginReturn;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.utils.SPUtil;

public class UserApi {

    private static volatile UserApi api;

    /**
     * Stored as given; null until setFcmHandler is called.
     */
    private WeakHandler fcmHandler = null;

    public static UserApi getInstance() {

        if (api == null) {
            synchronized (UserApi.class) {
                if (api == null) {
                    api = new UserApi();
                }
            }
        }

        return api;

    }

    public void setFcm(String fcm) {
        if (GrBaseInfo.getInstance().getSessionObj() != null) {
            SPUtil.share("SOLSAVIO_LOGIN_RETURN_FCM", fcm);
            GrBaseInfo.getInstance().getSessionObj().setFcm(fcm);
        }
    }

    public String getFcm() {
        LoginReturn ret = GrBaseInfo.getInstance().getSessionObj();

        if (ret != null) {

            return ret.getFcm();
        }
        // With no session the result is the text 0.
        return "0";
    }

    public void setBindPhone(String bindphone) {
        LoginReturn ret = GrBaseInfo.getInstance().getSessionObj();
        if (ret != null) {
            SPUtil.share("SOLSAVIO_LOGIN_RETURN_BINDPHONE", bindphone);
            ret.setBindPhone(bindphone);
        }
    }

    public boolean getBindPhone() {
        LoginReturn ret = GrBaseInfo.getInstance().getSessionObj();
        if (ret != null) {
            // Only the exact string 1 counts as bound; null or any other value gives false.
            return  "1".equals(ret.getBindPhone());
        }
        return  false;
    }

    public void setUserPhone(String phone) {
        LoginReturn ret = GrBaseInfo.getInstance().getSessionObj();
        if (ret != null) {
            SPUtil.share("SOLSAVIO_LOGIN_RETURN_USERPHONE", phone);
            ret.setPhone_number(phone);
        }
    }

    public String getUserPhone() {
        LoginReturn ret = GrBaseInfo.getInstance().getSessionObj();
        if (ret != null) {
            return ret.getPhone_number();
        }
        return "";
    }

    public String getUserName() {
        LoginReturn ret = GrBaseInfo.getInstance().getSessionObj();

        return ret == null ? null : ret.getUname();
    }

    public String getUserId() {

        LoginReturn ret = GrBaseInfo.getInstance().getSessionObj();

        // Concatenating with an empty string turns the uid into text, so a uid of 1024 becomes
        // "1024"; the result is null when there is no session.
        return ret == null ? null : ret.getUid()+"";
    }

    public WeakHandler getFcmHandler() {
        return fcmHandler;
    }

    public boolean isLogin() {
        // Being logged in needs a token whose user ID is not 0; a token with ID 0 counts as logged
        // out.
        return GrSDK.getInstance().getUToken() != null && (GrSDK.getInstance().getUToken().getUserID() != 0);
    }

    public void setFcmHandler(WeakHandler fcmHandler) {
        this.fcmHandler = fcmHandler;
    }

}
