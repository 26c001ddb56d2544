/*
 * Shows the customer-service page full screen over the current activity.
 * GrOnlineServiceActivity.show builds the view, with this dialog as its click listener. Any click
 * that reaches onClick closes the dialog.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.solsavio.sdk.activity.GrOnlineServiceActivity;
import com.solsavio.sdk.utils.GrRUtil;

/**
 * 在线客服 over the current screen: the customer-service page, closed by its close button.
 */
public class GrOnlineServiceDialog extends GrFullScreenDialog {

    public GrOnlineServiceDialog(Activity activity, int type) {
        super(activity);
    }

    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(GrRUtil.layout("gr_online_service"), null);
    }

    @Override
    public void initView(View view) {
        GrOnlineServiceActivity.show(view, null, this);
    }

    @Override
    public void updata(View view) {
    }

    @Override
    public void onClick(View v) {
        // Every view given this listener closes the dialog, whichever one it is.
        dismiss();
    }
}
