/*
 * Each public helper fixes one resource type and resolves a name against the application that
 * GrSDK holds. The overload that takes a Context does the lookup itself, so it can run without
 * GrSDK.
 */
package com.solsavio.sdk.utils;

import android.content.Context;

import com.solsavio.sdk.common.GrSDK;

/**
 * 按名称查找应用包内的资源ID。名称不存在时返回0，不抛异常。
 */
public class GrRUtil {

    public static int id(String name) {
        return getIdentifier(name, "id");
    }

    public static int layout(String name) {
        return getIdentifier(name, "layout");
    }

    public static int string(String name) {
        return getIdentifier(name, "string");
    }

    public static int style(String name) {
        return getIdentifier(name, "style");
    }

    public static int drawable(String name) {
        return getIdentifier(name, "drawable");
    }

    public static int anim(String name) {
        return getIdentifier(name, "anim");
    }

    /**
     * The short helpers depend on GrSDK's application being available when they are called.
     */
    private static int getIdentifier(String name, String type) {
        return getIdentifier(GrSDK.getInstance().getApplication(), name, type);
    }

    /**
     * Looks the name up in the app's own package, where the SDK's resources are built.
     */
    public static int getIdentifier(Context context, String name, String type) {
        // Resources.getIdentifier gives 0 when no resource of that name and type exists, so
        // callers must check for 0 before using the id.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
