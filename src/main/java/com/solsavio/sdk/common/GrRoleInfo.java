/*
 * Keeps the current role's extra data in one static field: setCurrentRole stores it, logout clears
 * it to null, and getCurrentRole returns whatever is stored, which is null before any set or after
 * logout.
 */
package com.solsavio.sdk.common;

import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.utils.LogUtil;

/**
 * 角色信息跟踪工具类
 * <p/>
 */
public class GrRoleInfo {

    private static GrUserExtraData extraData;

    /**
     * 初始化角色的扩展信息
     */
    public static void setCurrentRole(GrUserExtraData extraData) {
        LogUtil.i("RoleInfoUtils.setExtraData extraData = " + extraData);
        GrRoleInfo.extraData = extraData;
    }

    /**
     * 当前角色注销
     */
    public static void logout() {
        extraData = null;
        LogUtil.i("RoleInfoUtils.logout extraData = " + extraData);
    }

    /**
     * 获取当前角色的扩展信息
     */
    public static GrUserExtraData getCurrentRole() {
        return extraData;
    }


}
