/*
 * Drives the SDK login flow: login shows a progress dialog and asks LoginService for the account
 * history, and the answers return through onResponse or onFailure keyed by request code (9 login
 * after registration, 10 history, 11 login from saved credentials, 12 logout). The history answer
 * either replays a saved login when the solsavio_login flag is set or opens the login dialog with
 * past accounts. Login and logout outcomes become integer codes broadcast through UiMessageUtils
 * rather than returned. Past account names are also kept in the comma-separated history_account
 * preference, which changeList merges with the server list.
 */
package com.solsavio.sdk.control;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.HistoryLoginResult;
import com.solsavio.sdk.bean.LoginBean;
import com.solsavio.sdk.bean.LoginReturn;
import com.solsavio.sdk.common.GrConnectSDK;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.dialog.GrLoginDialog;
import com.solsavio.sdk.floatView.GrFloatView;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.pluginInterface.GRControl;
import com.solsavio.sdk.service.LoginService;
import com.solsavio.sdk.utils.DialogHelper;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.MD5Util;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.UiMessageUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GrControlCenter implements HttpCallBack, GRControl {

    /**
     * volatile so the double-checked getInstance never hands another thread a half-built instance.
     */
    private static volatile GrControlCenter instance;
    /**
     * Only set by a successful request 10; a failed history request leaves any earlier value in
     * place, so callbackLoginDialog can reopen the dialog without a new request.
     */
    private HistoryLoginResult historyLoginResult;

    public static GrControlCenter getInstance() {
        if (instance == null) {
            synchronized (GrControlCenter.class) {
                if (instance == null) {
                    instance = new GrControlCenter();
                }
            }
        }
        return instance;
    }

    /**
     * Returns -5 when the app id or app key is null or empty, else 0.
     */
    public int inital() {
        String app_id = GrBaseInfo.getInstance().getAppId();
        String app_key = GrBaseInfo.getInstance().getAppKey();
        if (TextUtils.isEmpty(app_id) || TextUtils.isEmpty(app_key)) {
            return -5;
        }
        return 0;
    }

    public void login() {
        LogUtil.i("GrControlCenter login");
        // Removes the float view and any old progress dialog before showing a new one, so only one
        // progress dialog is up while the history request runs; case 10 in onResponse or onFailure
        // hides it.
        GrFloatView.getInstance().onDestroyFloatView();
        DialogHelper.hideProgressDialog();
        DialogHelper.showProgressDialog(GrSDK.getInstance().getContext(), GrR.style.gr_LoginDialog, "检测账号");
        LoginService.getInstance().getHistoryAccount(10, this);
    }

    /**
     * Falls back to an empty LoginBean when the list is null or empty, so the caller's user-name
     * check has an object to read.
     */
    private LoginBean getLastLoginInfo(List<LoginBean> data) {
        LoginBean loginInfo = new LoginBean();
        if (data != null && data.size() > 0) {
            loginInfo = data.get(0);
        }
        return loginInfo;
    }

    private void loginResult(int result) {
        LogUtil.i("GrControlCenter loginResult result : " + result);
        // Listeners such as GrActiveCodeDialog.handleMessage receive the code; for example a
        // failed logout sends -982, which that dialog reacts to.
        UiMessageUtils.getInstance().send(result);
    }

    private void logoutResult(int result) {
        LogUtil.i("GrControlCenter logoutResult result : " + result);
        UiMessageUtils.getInstance().send(result);
    }

    /**
     * A null result, meaning the history request failed, opens an empty login dialog. A set
     * solsavio_login flag wins over the history and replays the saved account and password digest
     * through startLogin with code 11. Otherwise the dialog opens prefilled only when the first
     * history entry has a user name.
     */
    private void historyLoginResult(Activity mContext, HistoryLoginResult result) {
        DialogHelper.hideProgressDialog();
        LogUtil.i("historyLoginResult result : " + result);
        if (result == null) {
            createLoginDialog(mContext, null);
        } else {
            List<LoginBean> data = result.getData();
            LoginBean loginInfo = getLastLoginInfo(data);
            if (SPUtil.getBoolValue("solsavio_login")) {
                String email = SPUtil.getString("solsavio_account");
                String password = SPUtil.getString("solsavio_password");
                // The outcome returns here under code 11 and is broadcast without touching the
                // progress dialog, which was already hidden above.
                startLogin(GrSDK.getInstance().getContext(), 11, email, password, this);
            } else {
                if (loginInfo == null || TextUtils.isEmpty(loginInfo.getU())) {
                    LogUtil.i("historyLoginResult is 0");
                    createLoginDialog(mContext, null);
                } else {
                    createLoginDialog(mContext, data);
                }
            }
        }
    }

    @Override
    public void onResponse(int code, Object result) {
        // The login cases receive the int code built by startAutoLogin or startLogin; only code 9
        // still has a progress dialog to hide.
        switch (code) {
            case 9:
                DialogHelper.hideProgressDialog();
                loginResult((int) result);
                break;

            case 10:
                historyLoginResult = (HistoryLoginResult) result;
                historyLoginResult(GrSDK.getInstance().getContext(), historyLoginResult);
                break;

            case 11:
                loginResult((int) result);
                break;

            case 12:
                logoutResult((int) result);
                break;

        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // Fixed failure codes: -100 for either login and -982 for logout; a failed history request
        // opens the empty login dialog.
        switch (code) {
            case 9:
                DialogHelper.hideProgressDialog();
                loginResult(-100);
                break;

            case 10:
                historyLoginResult(GrSDK.getInstance().getContext(), null);
                break;

            case 11:
                loginResult(-100);
                break;

            case 12:
                logoutResult(-982);
                break;
        }
    }

    @Override
    public void callbackLoginDialog(Activity activity) {
        if (historyLoginResult != null) {
            historyLoginResult(activity, historyLoginResult);
        } else {
            login();
        }
    }

    /**
     * The dropdown gets the merged list from changeList, while the account and password fields
     * take the first server entry; with null or empty data both fields take the empty LoginBean's
     * values.
     */
    public void createLoginDialog(Activity mContext, List<LoginBean> data) {
        GrLoginDialog dialog = GrLoginDialog.getInstance(mContext);
        List<LoginBean> list = changeList(data);
        LoginBean loginInfo = new LoginBean();
        if(data != null && data.size() > 0) {
            loginInfo = data.get(0);
        }
        dialog.setAccountText(loginInfo.getU());
        dialog.setPasswordText(loginInfo.getP());
        dialog.setList(list);
        dialog.show();
    }

    /**
     * Server entries come first, then saved local names not already among them, up to 14 entries
     * in all. The cap only limits appended names, so a server list of 14 or more is kept whole.
     * Example: server a,b,c with local "c,d" gives a,b,c,d. With no local history the server list
     * is returned as is, or an empty list for null.
     */
    public List<LoginBean> changeList(List<LoginBean> data) {
        String u = SPUtil.getString("history_account");
        List<LoginBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(u)) {
            List<String> strings = new ArrayList<>();
            if (u.contains(",")) {
                strings = Arrays.asList(u.split(","));
            } else {
                strings.add(u);
            }
            if (data == null || data.size() < 0) {
                // With no server list, each saved name becomes a bean holding only the user name.
                for (String s : strings) {
                    LoginBean loginBean = new LoginBean();
                    loginBean.setU(s);
                    list.add(loginBean);
                }
            } else {
                list.addAll(data);
                if (data.size() < 14) {
                    List<String> dataAccounts = new ArrayList<>();
                    for (LoginBean bean : data) {
                        dataAccounts.add(bean.getU());
                    }
                    for (String s : strings) {
                        if (!dataAccounts.contains(s) && list.size() < 14) {
                            LoginBean loginBean = new LoginBean();
                            loginBean.setU(s);
                            list.add(loginBean);
                        }
                    }
                }
            }

        } else {
            if (data != null) {
                list.addAll(data);
            }
        }
        return list;
    }

    /**
     * Reads the name from the current session, so a successful login must have set one first.
     */
    public void saveHistoryAccount() {
        String userName = GrBaseInfo.getInstance().getSessionObj().getUname();
        saveHistoryAccount(userName);
    }

    /**
     * Prepends a new name so the latest account comes first; an empty name or one already stored
     * leaves the preference unchanged. Example: "a,b" plus "c" becomes "c,a,b", while "a,b" plus
     * "a" stays "a,b".
     */
    public void saveHistoryAccount(String userName) {
        String u = SPUtil.getString("history_account");
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(userName)) {
            if (!TextUtils.isEmpty(u)) {
                if (!Arrays.asList(u.split(",")).contains(userName)) {
                    SPUtil.share("history_account", sb.append(userName).append(",").append(u).toString());
                }
            } else {
                SPUtil.share("history_account", sb.append(userName).toString());
            }
        }
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }

    @Override
    public void logout() {
        // The answer returns as code 12; logoutResult broadcasts it, and a failure broadcasts
        // -982.
        LoginService.getInstance().logout(12, this);
    }

    @Override
    public void registerSuccess(Context mContext, String account, String password) {
        // Code 9 is the only login case whose response also hides the progress dialog.
        startAutoLogin(mContext, 9, account, password, this);
    }

    @Override
    public void sdkExit(Activity mContext) {
        GrConnectSDK.getInstance().sdkExit(mContext);
    }

    @Override
    public void sdkExit(Activity mContext, int id) {
        GrConnectSDK.getInstance().sdkExit(mContext, id);
    }

    public String getVersion() {
        return "3.1.7";
    }

    /**
     * What the auto-login keeps of a password that logged in: its MD5 digest. LoginService.login
     * takes a 32-character password for a digest already, so such a one is kept as it is.
     */
    private static String passwordDigest(String password) {
        return password.length() == 32 ? password : MD5Util.getMD5String(password);
    }

    /**
     * Login used after registration. A reply with ret 1 stores the session, the account and the
     * password digest, starts the float view unless hidewindow is set, and reports -995. A failed
     * reply with error -5 reports -5, any other error or a null reply reports -100. Any exception
     * while handling, such as the Activity cast failing, goes to the failure path.
     */
    public void startAutoLogin(Context context, int code, final String account, final String password, final HttpCallBack httpCallBack) {
        LoginService.getInstance().login(context, code, account, password, new HttpCallBack() {
            @Override
            public void onResponse(int code, Object content) {
                try {
                    LoginReturn lr = (LoginReturn) content;
                    int result = -5;
                    if (lr != null) {
                        if (lr.getRet() == 1) {
                            result = -995;
                            GrBaseInfo.getInstance().setSessionObj(lr);
                            SPUtil.share("solsavio_account", account);
                            SPUtil.share("solsavio_password", passwordDigest(password));
                            if (lr.getHidewindow() == 0) {
                                GrFloatView.getInstance().startFloatView((Activity) context);
                            }
                        } else {
                            if (lr.getError() != -5) {
                                result = -100;
                            }
                        }
                    } else {
                        result = -100;
                    }
                    httpCallBack.onResponse(code, result);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Calls the inner onFailure, which passes the exception message on to the
                    // caller's failure handler.
                    onFailure(code, e.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                httpCallBack.onFailure(code, msg);
            }
        });
    }

    @Override
    public void startLogin(Context mContext, int code, final String et_account, final String et_password, final HttpCallBack httpCallBack) {
        LoginService.getInstance().login(mContext, code, et_account, et_password, new HttpCallBack() {
            @Override
            public void onResponse(int code, Object content) {
                try {
                    LoginReturn lr = (LoginReturn) content;
                    int result;
                    // Set before any check, so the session object becomes whatever came back,
                    // including null or a failed reply.
                    GrBaseInfo.getInstance().setSessionObj(lr);
                    if (lr == null) {
                        result = -999;
                    } else {
                        if (lr.getRet() == 1) {
                            result = -995;
                            SPUtil.share("solsavio_account", et_account);
                            SPUtil.share("solsavio_password", passwordDigest(et_password));
                            GrSDK.getInstance().setH5AutoLoginStatus(true);
                            if (lr.getHidewindow() == 0) {
                                GrFloatView.getInstance().startFloatView((Activity) mContext);
                            }
                        } else {
                            if (lr.getError() == -5) {
                                result = -997;
                                GrSDK.getInstance().setH5AutoLoginStatus(false);
                            } else if (lr.getError() == -2) {
                                result = -996;
                                GrSDK.getInstance().setH5AutoLoginStatus(false);
                            } else {
                                result = -998;
                                GrSDK.getInstance().setH5AutoLoginStatus(false);
                            }
                        }
                    }

                    httpCallBack.onResponse(code, result);
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(code, e.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                httpCallBack.onFailure(code, msg);
            }
        });
    }
}
