/*
 * Keeps the SDK's record of logged-in users: an in-memory current uid plus a login history
 * persisted as JSON under LOGIN_HISTORY in shared preferences. Every read goes through
 * getUserHistory, which substitutes an empty list when nothing is stored. Every change reloads the
 * history, edits its list and writes the whole object back. New logins are placed first, replacing
 * any entry with the same uid. The last-login uid and per-user role summaries live under separate
 * preference keys, the role summary keyed by username rather than uid.
 */
package com.solsavio.gamesdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.bean.LoginHistory;
import com.solsavio.sdk.bean.UserData;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class UserUtils {
    /**
     * In-memory only; 0 marks no logged-in user. Nothing in this class reads USER_CURRENT_UID
     * back, so getCurrentUser returns null until updateCurrentUser runs in this process.
     */
    private static int currentUid = 0;

    /**
     * Sets the current uid, persists it as both current and last-login uid, then moves the user to
     * the front of the history.
     */
    public static void updateCurrentUser(UserData userData) {
        currentUid = userData.getUid();
        LogUtil.i("updateCurrentUser currentUid:" + currentUid);
        SPUtil.share("USER_CURRENT_UID", currentUid);
        SPUtil.share("USER_LAST_LOGIN_UID", currentUid);
        updateLoginHistory(userData);
    }

    public static void updateLoginHistory(UserData userData) {
        //获取总数据
        LoginHistory loginHistory = getUserHistory();
        List<UserData> oldUserData = loginHistory.getUser_list();
        // Drops the first entry with the same uid, so logging in again replaces the old record
        // instead of duplicating it.
        if (!oldUserData.isEmpty()) {
            for (int i = 0; i < oldUserData.size(); i++) {
                if (Objects.equals(oldUserData.get(i).getUid(), userData.getUid())) {
                    oldUserData.remove(i);
                    break;
                }
            }
        }
        //更新登录历史
        oldUserData.add(0, userData);
        String logObject = loginHistory.toJsonObject().toString();
        LogUtil.i("updateLoginHistory:", logObject);
        //更新总数据
        SPUtil.saveJson("LOGIN_HISTORY", logObject);
    }

    public static UserData removeLoginHistory(int uid) {
        return removeLoginHistory(uid, "");
    }

    public static UserData removeLoginHistory(String username) {
        return removeLoginHistory(-1, username);
    }

    /**
     * A non-empty username takes priority and uid is then ignored. Otherwise uid must be positive
     * to match, so removeLoginHistory(String) with an empty name, or uid 0, removes nothing. The
     * history is rewritten even when nothing matched, and the removed entry or null is returned.
     */
    public static UserData removeLoginHistory(int uid, String username) {
        //获取总数据
        LoginHistory loginHistory = getUserHistory();
        List<UserData> oldUserData = loginHistory.getUser_list();
        UserData oldData = null;

        for (int i = 0; i < oldUserData.size(); i++) {
            if (!TextUtils.isEmpty(username)) {
                if (username.equals(oldUserData.get(i).getUser_name())) {
                    oldData = oldUserData.remove(i);
                    break;
                }
            } else if (uid > 0 && oldUserData.get(i).getUid() == uid) {
                oldData = oldUserData.remove(i);
                break;
            }
        }

        String logObject = loginHistory.toJsonObject().toString();
        LogUtil.i("removeLoginHistory:", logObject);
        //更新总数据
        SPUtil.saveJson("LOGIN_HISTORY", logObject);
        return oldData;
    }

    public static LoginHistory getUserHistory() {
        // Never returns null or a null user list, so callers can iterate without checks. A missing
        // record yields a fresh empty list that is not saved until some write.
        LoginHistory oldLoginHistory = (LoginHistory) SPUtil.getJson("LOGIN_HISTORY", LoginHistory.class);
        if (oldLoginHistory == null) {
            oldLoginHistory = new LoginHistory();
        }
        if (oldLoginHistory.getUser_list() == null) {
            oldLoginHistory.setUser_list(new ArrayList<>());
        }
        return oldLoginHistory;
    }

    public static List<UserData> getUserList() {
        LoginHistory oldLoginHistory = getUserHistory();
        return oldLoginHistory.getUser_list();
    }

    /**
     * @param uid 用户id
     * @return 符合uid的用户信息
     */
    public static UserData getUser(int uid) {
        // Returns the first entry with that uid, or null.
        List<UserData> userDataList = getUserList();
        if (userDataList != null) {
            for (int i = 0; i < userDataList.size(); i++) {
                if (userDataList.get(i).getUid() == uid) {
                    return userDataList.get(i);
                }
            }
        }
        return null;
    }

    public static UserData getUser4Username(String username) {
        if (TextUtils.isEmpty(username)) {
            return null;
        }

        List<UserData> userDataList = getUserList();
        if (userDataList != null) {
            for (int i = 0; i < userDataList.size(); i++) {
                if (Objects.equals(userDataList.get(i).getUser_name(), username)) {
                    return userDataList.get(i);
                }
            }
        }
        return null;
    }

    public static UserData getCurrentUser() {
        if (currentUid == 0) {
            return null;
        }
        return getUser(currentUid);
    }

    public static UserData getLastLoginUser() {
        // Reads the persisted last-login uid, which logout does not clear, so this can still find
        // a user after logout.
        int lastLoginUid = SPUtil.getInt("USER_LAST_LOGIN_UID", 0);
        if (lastLoginUid == 0) {
            return null;
        }
        return getUser(lastLoginUid);
    }

    public static void logout() {
        LogUtil.i("reset current uid");
        // Clears only the in-memory uid; the history and preference keys stay intact.
        currentUid = 0;
    }

    public static void destroyCurrentUser() {
        // If no user is current, uid 0 matches nothing and the history is only rewritten
        // unchanged.
        removeLoginHistory(currentUid);
        currentUid = 0;
    }

    public static void updateRoleInfo(Context context, GrUserExtraData userExtraData) {
        if (userExtraData == null) {
            LogUtil.i("userExtraData is null");
            return;
        }
        UserData currentUser = getCurrentUser();
        if (currentUser == null) {
            LogUtil.i("currentUser is null");
            return;
        }

        // Joins the non-empty parts with underscores. Name Knight, level 10 and an empty server
        // give Knight_10级_, which the trim below turns into Knight_10级.
        String roleInfo = "";
        if (!TextUtils.isEmpty(userExtraData.getRoleName())) {
            roleInfo += userExtraData.getRoleName() + "_";
        }
        if (!TextUtils.isEmpty(userExtraData.getRoleLevel())) {
            roleInfo += userExtraData.getRoleLevel() + "级_";
        }
        if (!TextUtils.isEmpty(userExtraData.getServerName())) {
            roleInfo += userExtraData.getServerName();
        }

        if (!roleInfo.isEmpty() && roleInfo.charAt(roleInfo.length() - 1) == '_') {
            roleInfo = roleInfo.substring(0, roleInfo.length() - 1);
        }

        // Stored per username, so history entries sharing a name share one role summary.
        SPUtil.share(getRoleInfoKey(currentUser.getUser_name()), roleInfo);
    }

    private static String getRoleInfoKey(String username) {
        return "role_info_" + username;
    }

    public static String getRoleInfo(UserData userData) {
        if (userData == null) {
            return "";
        }
        return getRoleInfo(userData.getUser_name());
    }

    public static String getRoleInfo(String username) {
        return SPUtil.getString(getRoleInfoKey(username));
    }

    public static List<String> getAllUserPhone() {
        List<String> phones = new ArrayList<>();

        List<UserData> userDataList = getUserList();
        // Collects distinct non-empty phones in history order, skipping entries without a nested
        // user.
        for (UserData userData : userDataList) {
            if (userData.getUser() == null) {
                continue;
            }

            if (!TextUtils.isEmpty(userData.getUser().getPhone()) && !phones.contains(userData.getUser().getPhone())) {
                phones.add(userData.getUser().getPhone());
            }
        }

        return phones;
    }

    public static void handleBindPhone(UserData user, String bindPhone) {
        LogUtil.i("user = " + user + " phone = " + bindPhone);
        if (user == null || TextUtils.isEmpty(bindPhone)) {
            return;
        }

        // Saving through updateLoginHistory also moves this user to the front of the history.
        user.getUser().setPhone(bindPhone);
        updateLoginHistory(user);

        // Once a guest account has a bound phone, the stored guest record is cleared.
        if (GuestUtils.isGuest(user.getUid())) {
            GuestUtils.clearGuest();
        }
    }

    public static int getCurrentUid() {
        return currentUid;
    }
}
