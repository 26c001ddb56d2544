/*
 * Shows a message dialog with a title bar, the given text and an OK and a cancel button, set up in
 * three steps: bindLayout inflates gr_tip, initView finds both buttons and makes this dialog their
 * click listener, and updata fills the title and message and adjusts the buttons for the type. Any
 * click on either button dismisses the dialog.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solsavio.sdk.SkinApi;
import com.solsavio.sdk.base.WeakHandler;
import com.solsavio.sdk.utils.GrRUtil;

/**
 * 提示框
 * Type 0 asks to bind a phone: confirming sends 10019 to the handler. Type 1 has one button, and
 * the dialog can't be closed otherwise.
 */
public class GrTipDialog extends GrSmallDialog {

    private final String msg;
    private final WeakHandler handler;
    private final int type;
    /**
     * Protected so a subclass can tell an OK click apart, as GrTipMsgDialog does in its own
     * onClick.
     */
    protected TextView okBtn;
    private TextView cancelBtn;

    public GrTipDialog(Activity activity, String msg, WeakHandler handler, int type) {
        super(activity);
        this.msg = msg;
        this.handler = handler;
        this.type = type;
    }

    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(GrRUtil.layout("gr_tip"), null);
    }

    @Override
    public void initView(View view) {
        okBtn = view.findViewById(GrRUtil.id("gr_tip_ok"));
        cancelBtn = view.findViewById(GrRUtil.id("gr_tip_cancel"));
        okBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    @Override
    public void updata(View view) {
        ((TextView) view.findViewById(GrRUtil.id("gr_dialog_title_bar"))).setText(GrRUtil.string("gr_tip_title"));
        ((TextView) view.findViewById(GrRUtil.id("gr_tip_msg"))).setText(msg);
        // updata reads cancelBtn, so initView must have run first; any type other than 1 keeps
        // both buttons and their default labels.
        if (type == 1) {
            cancelBtn.setVisibility(View.GONE);
            okBtn.setText(GrRUtil.string("gr_tip_retry"));
            setCancelable(false);
        }
    }

    @Override
    public void onClick(View v) {
        // With a null handler an OK click only dismisses the dialog.
        if (v == okBtn && handler != null) {
            handler.sendEmptyMessage(10019);
        }
        dismiss();
    }

    @Override
    public void onStart() {
        onStart(SkinApi.getInstance().getWindowSize(), 0.9);
    }
}
