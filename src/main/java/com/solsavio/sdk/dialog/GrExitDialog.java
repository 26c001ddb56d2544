/*
 * Asks the player whether to leave the game, shown as a small card. Cancel reports 46 and closes
 * the card. Confirm reports 47, sends message 100001 through UiMessageUtils, finishes the activity
 * and ends the process.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solsavio.sdk.BaseApi;
import com.solsavio.sdk.SkinApi;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.UiMessageUtils;

/**
 * 退出游戏
 * The exit dialog used when the bottom-sheet style is absent. It reports the same behaviours as
 * the bottom sheet: 45 shown, 46 go on playing, 47 exit.
 */
public class GrExitDialog extends GrSmallDialog {

    private TextView cancelBtn;
    private TextView sureBtn;

    public GrExitDialog(Activity activity, int gameType) {
        super(activity);
    }

    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(GrRUtil.layout("gr_exit_fragment"), null);
    }

    @Override
    public void initView(View view) {
        cancelBtn = view.findViewById(GrRUtil.id("gr_exit_cencal"));
        sureBtn = view.findViewById(GrRUtil.id("gr_exit_sure"));
        cancelBtn.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
    }

    @Override
    public void updata(View view) {
        ((TextView) view.findViewById(GrRUtil.id("gr_dialog_title_bar"))).setText(GrRUtil.string("gr_exit_title"));
        ((TextView) view.findViewById(GrRUtil.id("gr_exit_msg"))).setText(GrRUtil.string("gr_exit_message"));
    }

    @Override
    public void show() {
        super.show();
        // Reported on every call to show, after the window has been shown.
        BaseApi.getInstance().uploadSDKBehavior(45);
    }

    @Override
    public void onClick(View v) {
        if (v == cancelBtn) {
            BaseApi.getInstance().uploadSDKBehavior(46);
            dismiss();
        } else if (v == sureBtn) {
            BaseApi.getInstance().uploadSDKBehavior(47);
            UiMessageUtils.getInstance().send(100001);
            getActivity().finish();
            // Ends the whole process, so the report, the message and finish must all come before
            // it.
            System.exit(0);
        }
    }

    @Override
    public void onStart() {
        // Sizing as in GrSmallDialog. For example, portrait 1080×1920 gives a 972 px wide card
        // that wraps its content. Landscape 1920×1080 gives a height of 972 and a width of 1920
        // times the skin's factor.
        onStart(SkinApi.getInstance().getWindowSize(), 0.9);
    }
}
