/*
 * Holds the logged-in user in one static field shared across the process; the getters return an
 * empty string or 0 when no user is set.
 */
package com.solsavio.sdk.common;

import com.solsavio.sdk.bean.UserData;

public class GrUserInfo {
    private static UserData currentUser;

    public static UserData getCurrentUser() {
        return currentUser;
    }

    public static void setCurrentUser(UserData currentUser) {
        GrUserInfo.currentUser = currentUser;
    }

    /**
     * 获取access_token
     *
     * @return
     */
    public static String getAccessToken() {
        // Also returns an empty string when the user has no nested user object.
        return currentUser != null && currentUser.getUser() != null ? currentUser.getUser().getAccess_token() : "";
    }

    /**
     * 获取用户id
     *
     * @return
     */
    public static int getCurrentUid() {
        return currentUser != null ? currentUser.getUid() : 0;
    }

    /**
     * 获取用户name
     */
    public static String getUsername() {
        return currentUser != null ? currentUser.getUser_name() : "";
    }
}
