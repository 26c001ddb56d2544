/*
 * Gives every advertising callback shown here an empty body, so an integration can extend this
 * class and override only the events it handles; being abstract, it cannot itself be instantiated.
 */
package com.solsavio.sdk.common;

import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.ReportBean;
import com.solsavio.sdk.pluginInterface.GRAdvertising;

import org.json.JSONObject;

/**
 * 广告空实现
 */
public abstract class GrAdvertiseAdapter implements GRAdvertising {

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestory() {

    }

    @Override
    public void register(String uid, String user_name) {

    }

    @Override
    public void login(String uid, long timeInterval) {

    }

    @Override
    public void addCart(GrPayParams grPayParams) {

    }

    @Override
    public void payReportEvent (ReportBean reportBean) {

    }

    @Override
    public void submitMediaData(String uid, JSONObject obj) {

    }

    /**
     * Permission results are ignored here, so a subclass that asks for permissions must override
     * this to see them.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

}
