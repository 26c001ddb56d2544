/*
 * Public facade over the floating icon and its menu: each call forwards to the GrFloatView or
 * GrFloatMenu singleton, and hide and logout act on both. The icon-map constants mirror
 * GrFloatView's values so callers can pass them to switchIconMap.
 */
package com.solsavio.gamesdk.floatView2;

import android.content.Context;

import com.solsavio.sdk.bean.GrUserExtraData;

/**
 * 悬浮窗管理类
 */
public class GrFloatViewManager {
    // 悬浮球iconMap key
    public static final int ICON_MAP_DEFAULT = GrFloatView.ICON_MAP_DEFAULT;
    public static final int ICON_MAP_RED_PACK = GrFloatView.ICON_MAP_RED_PACK;

    private GrFloatViewManager() {

    }

    public static GrFloatViewManager getInstance() {
        return GrFloatViewManager.InstanceHolder.instance;
    }

    /**
     * 获取悬浮球是否可用
     *
     * @return boolean
     */
    public boolean isEnable() {
        return GrFloatView.getInstance().isEnable();
    }

    /**
     * 获取悬浮球是否显示
     *
     * @return boolean
     */
    public boolean isShow() {
        return GrFloatView.getInstance().isShow();
    }

    /**
     * 登录成功
     */
    public void loginSuccess() {
        GrFloatMenu.getInstance().loginSuccess();
    }

    /**
     * 设置悬浮球是否可用，如果设置成不可用，悬浮球将消失且不再显示
     *
     * @param enable 是否可用
     */
    public void setEnable(boolean enable) {
        // The enabled flag lives only in a GrFloatView field; show does nothing until it is set to
        // true again.
        GrFloatView.getInstance().setEnable(enable);
    }

    /**
     * 显示悬浮球
     */
    public void show() {
        GrFloatView.getInstance().show();
    }

    /**
     * 隐藏悬浮球
     */
    public void hide() {
        // Hides the icon first and then the menu, so neither stays on screen.
        GrFloatView.getInstance().hide();
        GrFloatMenu.getInstance().hide();
    }

    /**
     * 切换悬浮球iconMap
     * {@link GrFloatViewManager#ICON_MAP_DEFAULT} 默认
     * {@link GrFloatViewManager#ICON_MAP_RED_PACK} 红包
     *
     * @param mapType mapType
     */
    public void switchIconMap(int mapType) {
        GrFloatView.getInstance().switchIconMap(mapType);
    }

    /**
     * 更新角色信息
     *
     * @param activity           activity
     * @param grUserExtraData  角色信息
     */
    public void updateRoleInfo(Context activity, GrUserExtraData grUserExtraData) {
        GrFloatMenu.getInstance().updateRoleInfo(activity, grUserExtraData);
    }

    /**
     * 注销后调用
     */
    public void logout() {
        // Logout hides the icon and menu before resetting the menu; the icon's enabled flag and
        // saved position are left unchanged.
        hide();
        GrFloatMenu.getInstance().resetMenu();
    }

    private static final class InstanceHolder {
        static final GrFloatViewManager instance = new GrFloatViewManager();
    }
}
