/*
 * Handles guest login and tracks which stored user is the guest. A guest login goes through
 * loginGuestAndToken, which calls LoginService and passes the response to
 * LoginUtil.handleLoginResponse. loginGuest then hides the progress dialog, records the guest's
 * uid in shared preferences under LOGIN_GUEST_UID, runs LoginUtil.handleLoginSuccess and notifies
 * the caller. getGuest, hasGuest and isGuest compare that stored uid with the stored user list or
 * a given uid, and clearGuest overwrites it with -1. showGuestLoginTips offers the same login from
 * a bottom tip dialog.
 */
package com.solsavio.gamesdk.utils;

import android.app.Activity;
import android.view.View;

import com.solsavio.component.utils.CommonUtils;
import com.solsavio.component.widget.DynamicDialog;
import com.solsavio.sdk.bean.LoginTokenResult;
import com.solsavio.sdk.bean.UserData;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.LoginService;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.ToastUtils;

import java.util.List;

public class GuestUtils {

    public static void showGuestLoginTips() {
        Activity activity = GrSDK.getInstance().getContext();
        DynamicDialog dialog = new DynamicDialog(activity, GrRUtil.style("solsavio_bottom_tip_dialog"),
                CommonUtils.getResString(activity, "solsavio_code_login_problem"),
                CommonUtils.getResString(activity, "solsavio_fast_enter_game"));
        dialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming starts a guest login with the progress dialog and no callback.
                loginGuest();
            }
        });
        dialog.getIvRight().setVisibility(View.VISIBLE);
        dialog.show();
    }

    public static void loginGuest(boolean showProgress, HttpCallBack callBack) {
        if (showProgress) {
            GRUtils.showProgress();
        }
        loginGuestAndToken(new HttpCallBack() {
            @Override
            public void onResponse(int what, Object data) {
                LogUtil.i("what = " + what + " response = " + data);
                // hideProgress runs on both outcomes, even when showProgress was false.
                GRUtils.hideProgress();
                // The cast assumes the success data is a LoginTokenResult; any other type throws
                // ClassCastException here, before the caller is notified.
                LoginTokenResult tokenBean = (LoginTokenResult) data;
                // The uid is stored before handleLoginSuccess and the caller's callback run.
                SPUtil.share("LOGIN_GUEST_UID", tokenBean.getData().getUid());
                LogUtil.i("guest token bean : " + tokenBean.toString());
                //处理登录成功
                LoginUtil.handleLoginSuccess(tokenBean);
                if (callBack != null) {
                    callBack.onResponse(what, tokenBean);
                }
            }

            @Override
            public void onFailure(int what, String error) {
                LogUtil.i("what = " + what + " error = " + error);
                GRUtils.hideProgress();
                ToastUtils.toastShow(error);
                if (callBack != null) {
                    callBack.onFailure(what, error);
                }
            }

        });
    }

    /**
     * Scans the stored users in order for the one whose uid equals the stored guest uid; returns
     * null when the list is null or no entry matches.
     */
    public static UserData getGuest() {
        int guestUid = SPUtil.getInt("LOGIN_GUEST_UID");
        List<UserData> userList = UserUtils.getUserList();
        if (userList != null) {
            for (int i = 0; i < userList.size(); i++) {
                if (userList.get(i) != null && userList.get(i).getUid() == guestUid) {
                    return userList.get(i);
                }
            }
        }
        return null;
    }

    public static void clearGuest() {
        // Storing -1 leaves the key set, so getGuest finds nothing unless some stored user has uid
        // -1, and isGuest(-1) returns true.
        SPUtil.share("LOGIN_GUEST_UID", -1);
    }

    public static boolean hasGuest() {
        return getGuest() != null;
    }

    public static boolean isGuest(int uid) {
        int guestUid = SPUtil.getInt("LOGIN_GUEST_UID");
        return guestUid == uid;
    }

    /**
     * 创建游客
     */
    public static void loginGuest() {
        loginGuest(true);
    }

    public static void loginGuest(boolean showProgress) {
        loginGuest(showProgress, null);
    }

    /**
     * 创建游客，只获取token
     *
     * @param callBack
     */
    public static void loginGuestAndToken(HttpCallBack callBack) {
        // callBack must not be null: failures are forwarded to it without a check, and on success
        // it is handed to LoginUtil.handleLoginResponse along with the response.
        LoginService.getInstance().loginGuest(42, new HttpCallBack() {
            @Override
            public void onResponse(int what, Object data) {
                LoginUtil.handleLoginResponse(what, data, callBack);
            }

            @Override
            public void onFailure(int what, String error) {
                callBack.onFailure(what, error);
            }
        });
    }
}
