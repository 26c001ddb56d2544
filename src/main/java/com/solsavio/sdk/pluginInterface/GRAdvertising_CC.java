/*
 * Holds a static counterpart for each default method of GRAdvertising. Each one is named with a
 * $default$ prefix and takes the GRAdvertising instance as its first argument. Like the default it
 * mirrors, every body is empty, so a call reads none of its arguments and changes nothing.
 */
package com.solsavio.sdk.pluginInterface;

import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.ReportBean;

import org.json.JSONObject;

public final class GRAdvertising_CC {
    /**
     * Neither the advertising instance nor user or time is read.
     */
    public static void $default$login(GRAdvertising advertising, String user, long time) {
    }

    public static void $default$register(GRAdvertising advertising, String telephone, String user) {
    }

    public static void $default$addCart(GRAdvertising advertising, GrPayParams payParams) {
    }

    public static void $default$payReportEvent(GRAdvertising advertising, ReportBean bean) {
    }

    public static void $default$submitMediaData(GRAdvertising advertising, String route, JSONObject body) {
    }

    public static void $default$onRequestPermissionsResult(GRAdvertising advertising, int requestCode, String[] permissions, int[] grantResults) {
    }

    public static void $default$onPause(GRAdvertising advertising) {
    }

    public static void $default$onResume(GRAdvertising advertising) {
    }

    public static void $default$onDestory(GRAdvertising advertising) {
    }
}
