/*
 * Drives the SDK's login flows. It picks among an account picker after logout, token auto-login,
 * the quick-auth chooser and a phone-code dialog. Server login responses that carry an account
 * list go through handleLoginResponse (first account) or handleLoginResponseOrSelect (picker when
 * several); both end in getToken, which stores the current user and token before reporting.
 * handleLoginSuccess then chains the sync-phone dialog, the bind-phone dialog, the real-name check
 * and the game callback, and each step waits for the previous dialog to close. The static
 * switch_user flag, set by logout and cleared by the next login, is the only state this class
 * keeps itself.
 */
package com.solsavio.gamesdk.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.solsavio.gamesdk.bean.SelectAccountBean;
import com.solsavio.gamesdk.bean.SyncPhone;
import com.solsavio.gamesdk.dialog2.GrBindPhoneDialog;
import com.solsavio.gamesdk.dialog2.GrLoginPhoneDialog;
import com.solsavio.gamesdk.dialog2.GrLoginTokenDialog;
import com.solsavio.gamesdk.dialog2.GrSelectAccountDialog;
import com.solsavio.gamesdk.dialog2.GrSyncPhoneDialog;
import com.solsavio.gamesdk.floatView2.GrFloatViewManager;
import com.solsavio.sdk.BaseApi;
import com.solsavio.sdk.bean.Game;
import com.solsavio.sdk.bean.GrTokenBean;
import com.solsavio.sdk.bean.LoginResponse;
import com.solsavio.sdk.bean.LoginTokenResult;
import com.solsavio.sdk.bean.UserData;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.common.GrUserInfo;
import com.solsavio.sdk.interfaces.ApiCallBack;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.plugin.SolsavioAddictionCheck;
import com.solsavio.sdk.plugin.SolsavioFastAuth;
import com.solsavio.sdk.service.LoginService;
import com.solsavio.sdk.utils.HandlerUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.utils.UiMessageUtils;

import java.util.ArrayList;
import java.util.List;

public class LoginUtil {

    /**
     * Set by logout and read-and-cleared by the first login call after it, so the local account
     * picker is offered once per logout, not on every login.
     */
    private static boolean switch_user;

    public static void logout() {
        switch_user = true;
        // Storing false makes the next ProtocolUtils.showProtocolDialogAndCheck show the agreement
        // dialog again instead of running its action at once.
        ProtocolUtils.setProtocolAgree(false);
    }

    /**
     * 登录接口代码调用
     *
     * @param activity 用于弹框显示
     * @param isAutoLogin 是否尝试使用上次登录账号的token自动登录
     */
    public static void login(final Activity activity, boolean isAutoLogin) {
        LogUtil.i("login activity = "+activity+" isAutoLogin = "+isAutoLogin);
        // 隐藏浮球
        GrFloatViewManager.getInstance().hide();

        // 切换账号之后调用 login(activity)
        if (switch_user) {
            // Cleared before the list is read, so the flag is consumed even when the list turns
            // out empty; that case falls through to the auto-login and later branches.
            switch_user = false;
            // 获取本地账号列表信息，如果存在则弹出账号选择框
            List<SelectAccountBean> localAccountList = GRUtils.getLocalAccountList();
            LogUtil.i("switch_user localAccountList = ", localAccountList);
            // The return skips token auto-login, so after a logout the player chooses an account
            // instead of being signed straight back in as the last user.
            if (!localAccountList.isEmpty()) {
                // 弹出本地账号列表选择框
                new GrSelectAccountDialog(activity, localAccountList, 2).show();
                // 不继续下面的自动登录
                return;
            }
        }

        // 判断是否存在上次使用的账号，如果存在则使用账号本地token进行登录
        if (isAutoLogin) {
            // All three checks below must pass. A missing stored user, a missing inner user or an
            // empty access token drops through to the quick-auth or phone-code choice.
            UserData lastLoginUser = UserUtils.getLastLoginUser();
            // 登录token
            if (lastLoginUser != null
                    && lastLoginUser.getUser() != null
                    && !TextUtils.isEmpty(lastLoginUser.getUser().getAccess_token())) {
                LogUtil.i("token 自动登录 lastLoginUser = "+lastLoginUser);
                new GrLoginTokenDialog(activity).show();
                return;
            }
        }

        // status为1时走快速登录，否则走验证码登录
        int status = SPUtil.getInt("gr_flash_auth_status");
        LogUtil.i("status : "+status);
        // Only a stored value of exactly 1 selects quick auth; any other value shows the
        // phone-code dialog.
        if (status == 1) {
            // canCancel false means that, when the chooser returns code 4, the phone dialog keeps
            // its default cancelability.
            loginFastAuth(activity, false);
            return;
        }

        // 手机验证码登录
        LogUtil.i("手机验证码登录");
        new GrLoginPhoneDialog(activity).show();
    }

    /**
     * 登录接口代码调用
     *
     * @param activity 用于弹框显示
     */
    public static void login(Activity activity) {
        // isAutoLogin = true
        login(activity, true);
    }

    /**
     * 快速登录方式选择
     *
     * @param activity  用于弹框显示
     * @param canCancel 登录框是否可以取消
     */
    public static void loginFastAuth(final Activity activity, final boolean canCancel) {
        LogUtil.i("activity = "+activity+" canCancel = "+canCancel);
        // The callback receives the option picked in the quick-auth UI. Code 2 only logs here, and
        // nothing in this method completes that login.
        SolsavioFastAuth.getInstance().requestToken(canCancel, new ApiCallBack<Object>() {

            /**
             *  快速登录方式选择后回调 返回值说明
             * <ul>
             * <li>1：游客</li>
             * <li>2：一键登录</li>
             * <li>3：验证码登录</li>
             * <li>4：本机号码登录</li>
             * <li>其他</li>
             * </ul>
             *
             * @param statusCode 状态值
             * @param data 附带数据
             */
            @Override
            public void onFinished(final int statusCode, Object data) {
                LogUtil.i("statusCode = "+statusCode+" data = "+data);
                if (statusCode == 1) {
                    // 游客
                    LogUtil.i("游客登录");
                    // Guest login is handed off entirely; no dialog is shown from this branch.
                    GuestUtils.loginGuest();
                } else if (statusCode == 2) {
                    // 一键登录
                    LogUtil.i("一键登录");
                } else if (statusCode == 3) {
                    // 手机验证码登录
                    LogUtil.i("手机验证码登录");
                    GrLoginPhoneDialog dialog = new GrLoginPhoneDialog(activity);
                    dialog.setCancelable(true);
                    // Cancelling the code dialog reopens the quick-auth chooser with the same
                    // canCancel, so the player returns to the choice rather than being left with
                    // no login UI.
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // 取消后重新调起登录页
                            loginFastAuth(activity, canCancel);
                        }
                    });
                    dialog.show();
                } else if (statusCode == 4) {
                    // 本机号码登录
                    LogUtil.i("手机验证码登录");
                    GrLoginPhoneDialog dialog = new GrLoginPhoneDialog(activity);
                    // Unlike code 3, the dialog is made cancelable only when canCancel is true,
                    // and it has no cancel listener, so cancelling just closes it.
                    if (canCancel) {
                        dialog.setCancelable(true);
                    }
                    dialog.show();
                } else {
                    // 其他
                    LogUtil.i("其他登录");
                }
            }

        });
    }

    /**
     * 登录结果处理，取第一个账号获取token
     *
     * @param callBack 处理结果后的回调
     */
    public static void handleLoginResponse(final int what, final Object o, final HttpCallBack callBack) {
        // Assumes o is a LoginResponse; any other type throws ClassCastException here.
        LoginResponse response = (LoginResponse) o;
        // A non-zero code, missing data, or a null or empty user_list fails with the server
        // message, and no token request is made.
        if (response.getCode() != 0 || response.getData() == null || response.getData().getUser_list() == null || response.getData().getUser_list().isEmpty()) {
            callBack.onFailure(what, response.getMsg());
            return;
        }

        // Only the first account's verify code is used; any others are ignored. The wrapper
        // reports both outcomes under the caller's what, not the status code of the token request.
        getToken(response.getData().getUser_list().get(0).getVerify_code(), new HttpCallBack() {
            @Override
            public void onResponse(int statusCode, Object data) {
                callBack.onResponse(what, data);
            }

            @Override
            public void onFailure(int statusCode, String message) {
                callBack.onFailure(what, message);
            }
        });
    }

    /**
     * Overload with no cancel callback, so cancelling the account picker reports nothing.
     */
    public static void handleLoginResponseOrSelect(int what, Object o, HttpCallBack callBack) {
        handleLoginResponseOrSelect(what, o, callBack, null);
    }

    /**
     * 只有一个账号时直接获取token，多个账号时弹出选择账号框
     * onFinished(-1,"") 表示选择账号界面取消
     */
    public static void handleLoginResponseOrSelect(int what, Object o, HttpCallBack callBack, ApiCallBack<Object> apiCallBack) {
        // Like handleLoginResponse, a failed or empty response fails callBack with the server
        // message.
        LoginResponse response = (LoginResponse) o;
        // callBack may be null in this method, and a failed or empty response then ends without
        // any report.
        if (response.getCode() != 0 || response.getData() == null || response.getData().getUser_list() == null || response.getData().getUser_list().isEmpty()) {
            // 没有可用账号时回调失败
            if (callBack != null) {
                callBack.onFailure(what, response.getMsg());
            }
            return;
        }

        List<LoginResponse.Data.User> user_list = response.getData().getUser_list();
        // With exactly one account, callBack goes to getToken unwrapped, so it receives getToken's
        // status code rather than what.
        if (user_list.size() == 1) {
            getToken(response.getData().getUser_list().get(0).getVerify_code(), callBack);
        } else {
            List<SelectAccountBean> list = new ArrayList<>();
            for (LoginResponse.Data.User user : user_list) {
                // Accounts with an empty verify code are left out of the picker; for example,
                // three accounts with one empty code give two rows.
                if (TextUtils.isEmpty(user.getVerify_code())) {
                    continue;
                }
                String role_info = UserUtils.getRoleInfo(user.getUser_name());
                SelectAccountBean bean = new SelectAccountBean(user.getUser_name(), user.getNick_name(), role_info, false);
                bean.verifyCode = user.getVerify_code();
                list.add(bean);
            }

            GrSelectAccountDialog dialog = new GrSelectAccountDialog(GrSDK.getInstance().getContext(), list, 1);
            dialog.setCancelable(true);
            dialog.show();
            // The listener is attached after show() but still runs on a later cancel, reporting -1
            // with an empty string through apiCallBack.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (apiCallBack != null) {
                        // 选择账号取消
                        apiCallBack.onFinished(-1, "");
                    }
                }
            });
            if (callBack != null) {
                // In the multi-account case callBack gets the raw LoginResponse at once, before
                // any account is chosen. Callers must check the data type, as loginOnePass does
                // with instanceof LoginTokenResult.
                callBack.onResponse(what, o);
            }
        }
    }

    /**
     * <p>所有接口登录结果的最终处理</p>
     *
     * <ul>
     * <li>1.根据option判断是否弹强制绑定/同步窗</li>
     * <li>2.处理防沉迷</li>
     * <li>3.游戏回调</li>
     * </ul>
     */
    public static void handleLoginSuccess(final LoginTokenResult result) {
        LogUtil.i("handleLoginSuccess result = "+result);
        // A null result returns without notifying the game at all.
        if (result == null) {
            return;
        }
        ToastUtils.toastShow(result.getMsg());
        UiMessageUtils.getInstance().send(-957);
        final UserData userData = result.getData();
        // A present user is treated as success. The steps run strictly in order because each
        // dialog's dismiss listener starts the next step.
        if (userData.getUser() != null) {
            // 1.根据option判断是否弹强制绑定/同步窗
            handleLoginSuccessSyncPhone(userData, new ApiCallBack<Object>() {
                @Override
                public void onFinished(int statusCode, Object data) {
                    LogUtil.i("handleLoginSuccessSyncPhone statusCode = "+statusCode+" data = "+data);
                    // Bind-phone runs only after the sync-phone dialog has closed, or at once if
                    // it was not shown, so the two dialogs never overlap.
                    handleLoginSuccessBindPhone(userData, new ApiCallBack<Object>() {
                        @Override
                        public void onFinished(int statusCode, Object data) {
                            // 2.处理防沉迷
                            handleLoginSuccessFcm(result);
                            // 3.游戏回调
                            handleLoginSuccessCallback(result);
                        }
                    });
                }
            });
        } else {
            // 失败
            ToastUtils.toastShow(result.getMsg());
            // On failure the game receives an empty GrTokenBean.
            handleLoginFailedCallback();
        }
    }

    /**
     * <p>是否显示选择同步手机号对话框</p>
     * <p>开关为tip_sync_phone，账号未绑定手机号且本地有其他账号手机号时弹出选择手机号对话框</p>
     *
     * @param userData 玩家账号数据
     * @param callBack 无论弹不弹出手机号同步选择对话框，都会在最后回调一次的接口
     */
    private static void handleLoginSuccessSyncPhone(final UserData userData, final ApiCallBack<Object> callBack) {
        final UserData.User user = userData.getUser();
        // 本地所有账号的手机号
        List<String> hasSimMobileList = UserUtils.getAllUserPhone();
        // Requires all three: the server flag is on, this account has no phone, and at least one
        // phone is stored locally. For example, an account that already has a phone goes straight
        // to the callback.
        if (user.isTip_sync_phone() && TextUtils.isEmpty(user.getPhone()) && !hasSimMobileList.isEmpty()) {
            List<SyncPhone> list = new ArrayList<>();
            for (String phone : hasSimMobileList) {
                list.add(new SyncPhone(phone));
            }
            // The list is known to be non-empty here, so the first phone can be preselected.
            list.get(0).setSelected(true);
            final GrSyncPhoneDialog dialog = new GrSyncPhoneDialog(GrSDK.getInstance().getContext(), list, userData);
            // Fires on any dismissal, whether confirmed or closed, so the chain always continues,
            // with status 0.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    LogUtil.i("GrSyncPhoneDialog.onDismiss callBack = "+callBack);
                    if (callBack != null) {
                        callBack.onFinished(0, null);
                    }
                }
            });
            dialog.show();
        } else {
            if (callBack != null) {
                callBack.onFinished(0, null);
            }
        }
    }

    /**
     * <p>是否显示绑定手机号对话框</p>
     * <p>开关为tip_bind_phone，账号未绑定手机号时弹出</p>
     *
     * @param userData 玩家账号数据
     * @param callBack 无论弹不弹出绑定手机号对话框，都会在最后回调一次的接口
     */
    private static void handleLoginSuccessBindPhone(final UserData userData, final ApiCallBack<Object> callBack) {
        final UserData.User user = userData.getUser();
        // The same empty-phone test as the sync step, but without needing local phones. With both
        // flags on and no stored phones, only this dialog appears.
        if (user.isTip_bind_phone() && TextUtils.isEmpty(user.getPhone())) {
            // 绑定手机号对话框
            GrBindPhoneDialog dialog = new GrBindPhoneDialog(GrSDK.getInstance().getContext(), userData);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (callBack != null) {
                        callBack.onFinished(0, null);
                    }
                }
            });
            dialog.show();
        } else {
            callBack.onFinished(0, null);
        }
    }

    /**
     * 根据option判断是否显示实名认证弹框
     * option：is_auth为1且用户fcm为0时弹出实名认证弹框
     */
    private static void handleLoginSuccessFcm(LoginTokenResult result) {
        final Game game = BaseApi.getInstance().getGame();
        // Without game config the real-name check is skipped entirely.
        if (game == null) {
            return;
        }
        LogUtil.i("is_auth = "+game.getIs_auth()+" fcm = "+result.getData().getUser().getFcm());
        // Both are required. For example, is_auth 1 with fcm 1 shows nothing.
        if (game.getIs_auth() == 1 && result.getData().getUser().getFcm() == 0) {
            // Posted to the main thread after 300 ms, so the real-name dialog opens after the game
            // callback below has already run.
            HandlerUtil.postDelayedOnMainThread(new Runnable() {
                @Override
                public void run() {
                    SolsavioAddictionCheck.getInstance().addictionShow(GrSDK.getInstance().getContext(), 4);
                }
            }, 300L);
        }
    }

    /**
     * 在上面步骤都完成之后，通知游戏登录结果，并显示浮球
     */
    private static void handleLoginSuccessCallback(LoginTokenResult result) {
        LogUtil.i("success callback result : " + result.toString());
        GrTokenBean grTokenBean = getGrTokenBean(result);
        // The floating view is set up before the game is notified through onTokenAuthResult.
        loginResult(grTokenBean);
        LogUtil.i("success callback token bean : " + grTokenBean.toString());
        GrSDK.getInstance().onTokenAuthResult(grTokenBean);
    }

    /**
     * Also public for other login paths. A hidewindow of 0 enables and shows the floating view;
     * any other value leaves it hidden, as login() left it.
     */
    public static void loginResult(GrTokenBean grTokenBean) {
        GrSDK.getInstance().setH5AutoLoginStatus(true);
        if (grTokenBean.getHidewindow() == 0) {
            GrFloatViewManager.getInstance().setEnable(true);
            GrFloatViewManager.getInstance().show();
            GrFloatViewManager.getInstance().loginSuccess();
        }
    }

    /**
     * 通过verify_code登录，获取玩家token数据
     */
    public static void getToken(final String verify_code, final HttpCallBack callBack) {
        // Logs only whether a verify code is present, masking its value.
        LogUtil.i("getToken verifyCode = " + (TextUtils.isEmpty(verify_code) ? "" : "***"));
        LoginService.getInstance().getToken(48, verify_code, new HttpCallBack() {
            @Override
            public void onResponse(int statusCode, Object data) {
                LoginTokenResult result = (LoginTokenResult) data;
                LogUtil.i("getToken result : " + result.toString());
                // Code 0 is success. The current user is stored in two places, and four user
                // fields are persisted before the callback, so they are already available when the
                // callback runs.
                if (result.getCode() == 0) {
                    LogUtil.i("getToken result uid: " + result.getData().getUid());
                    UserUtils.updateCurrentUser(result.getData());
                    GrUserInfo.setCurrentUser(result.getData());
                    // If the user is null, the current user is still set but the four stored
                    // values keep their previous contents.
                    if (result.getData().getUser() != null) {
                        SPUtil.share("USER_CURRENT_TOKEN", result.getData().getUser().getAccess_token());
                        SPUtil.share("USER_CURRENT_SIGN_IN_TYPE", result.getData().getUser().getSign_in_type());
                        SPUtil.share("USER_CURRENT_TIP_BIND_PHONE", result.getData().getUser().isTip_bind_phone());
                        SPUtil.share("USER_CURRENT_TIP_FORCE_BIND_PHONE", result.getData().getUser().isTip_force_bind_phone());
                    }
                    // Passes the LoginTokenResult itself as data, which is the type
                    // handleLoginSuccess expects.
                    callBack.onResponse(statusCode, result);
                } else {
                    callBack.onFailure(statusCode, result.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, String message) {
                callBack.onFailure(statusCode, message);
            }
        });
    }

    /**
     * Returns an empty bean when the result, game config or center URL is missing. Otherwise it
     * fills the positional constructor: the uid as both a number and a string, and a phone flag of
     * "1" when a phone is set, else "0". getUser() is read without a null check; in this class it
     * is only called after handleLoginSuccess has confirmed the user exists.
     */
    private static GrTokenBean getGrTokenBean(LoginTokenResult result) {
        Game game = BaseApi.getInstance().getGame();
        if (result == null || game == null || game.getCenter_url() == null) {
            return new GrTokenBean();
        }
        GrTokenBean grTokenBean = new GrTokenBean(
                result.getData().getUid(),
                result.getData().getUid() + "",
                result.getData().getUser_name(),
                result.getData().getUser_name(),
                result.getData().getToken(),
                "",
                GrSDK.getInstance().getCurrChannel() + "",
                0,
                0,
                result.getData().getUser().getIs_reg(),
                result.getData().getUser().getIs_game_sign_reg(),
                "",
                game.getCenter_url().getAndroid_url(),
                game.getFloat_window(),
                0,
                result.getData().getUser().getFcm() + "",
                TextUtils.isEmpty(result.getData().getUser().getPhone()) ? "0" : "1",
                "",
                result.getData().getUser().getPhone(),
                1,
                0,
                "",
                ""
        );
        return grTokenBean;
    }

    /**
     * 通知游戏登录失败回调
     */
    private static void handleLoginFailedCallback() {
        GrSDK.getInstance().onTokenAuthResult(new GrTokenBean());
    }

    /**
     * 一键认证接口登录
     *
     * @param accessToken 参数
     * @param callBack    回调
     */
    public static void loginAccessTokenAndToken(String accessToken, final HttpCallBack callBack) {
        // Uses first-account handling, so no picker appears, and handleLoginSuccess is not called
        // on this path.
        LoginService.getInstance().loginAccessToken(43, accessToken, new HttpCallBack() {
            @Override
            public void onResponse(int statusCode, final Object o) {
                handleLoginResponse(statusCode, o, callBack);
            }

            @Override
            public void onFailure(int statusCode, String message) {
                callBack.onFailure(statusCode, message);
            }
        });
    }

    /**
     * 一键认证接口登录
     *
     * @param callBack        账号列表回调处理
     */
    public static void loginOnePass(String authOnePassData, String phone, String operatorType, final HttpCallBack callBack) {
        LoginService.getInstance().onePass(authOnePassData, phone, operatorType, new HttpCallBack() {
            @Override
            public void onResponse(final int statusCode, final Object data) {
                LoginResponse response = (LoginResponse) data;
                // If data is missing or check_result is false, it fails with the server
                // message and fetches no accounts.
                if (response.getData() != null && response.getData().isCheck_result()) {
                    // With one account the data arrives as a LoginTokenResult and goes through
                    // handleLoginSuccess. With several, the raw LoginResponse is passed on and
                    // handleLoginSuccess is skipped until an account is picked.
                    handleLoginResponseOrSelect(statusCode, data, new HttpCallBack() {
                        @Override
                        public void onResponse(int statusCode, Object data) {
                            if (data instanceof LoginTokenResult) {
                                handleLoginSuccess((LoginTokenResult) data);
                            }
                            // The caller is notified in both cases, after handleLoginSuccess has
                            // started its dialog chain.
                            callBack.onResponse(statusCode, data);
                        }

                        @Override
                        public void onFailure(int statusCode, String message) {
                            // Reports the message from the failed step.
                            callBack.onFailure(statusCode, message);
                        }
                    });
                } else {
                    callBack.onFailure(statusCode, response.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, String message) {
                callBack.onFailure(statusCode, message);
            }
        });
    }

    /**
     * 一键登录
     *
     * @param canCancel  是否可以关闭快速登录界面
     * @param callBack   登录处理结果回调监听
     */
    public static void loginOneKey(final boolean canCancel, String authData, String authType, String authScreen, final HttpCallBack callBack) {
        LoginService.getInstance().loginOneKey(47, authData, authType, authScreen, new HttpCallBack() {
            @Override
            public void onResponse(int statusCode, Object data) {
                // Cancelling the account picker reopens the quick-auth chooser with the same
                // canCancel; the -1 status from the picker is not inspected.
                handleLoginResponseOrSelect(statusCode, data, callBack, new ApiCallBack<Object>() {
                    @Override
                    public void onFinished(int statusCode, Object data) {
                        // 选择账号取消后重新弹出快速登录界面
                        loginFastAuth(GrSDK.getInstance().getContext(), canCancel);
                    }
                });
            }

            @Override
            public void onFailure(int statusCode, String message) {
                callBack.onFailure(statusCode, message);
            }
        });
    }

    /**
     * <p>账号密码登录</p>
     * <p>登录后直接使用第一个账号获取token，不会出现选择页面</p>
     *
     * @param callBack 回调
     */
    public static void loginUserAccountAndToken(String userName, String passWord, final HttpCallBack callBack) {
        // The caller gets a LoginTokenResult, but handleLoginSuccess is not called here.
        LoginService.getInstance().loginUserAccount(46, userName, passWord, new HttpCallBack() {
            @Override
            public void onResponse(int statusCode, final Object o) {
                handleLoginResponse(statusCode, o, callBack);
            }

            @Override
            public void onFailure(int statusCode, String message) {
                callBack.onFailure(statusCode, message);
            }
        });
    }

}
