/*
 * Shows a small dialog with one message's text under the message-center title, plus a back button
 * that closes it and reopens the message list dialog. Each getInstance call builds a new dialog
 * and stores it in a static field, which dismiss and detach clear. The window size depends on the
 * screen orientation when the dialog starts.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsavio.sdk.SkinApi;
import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.LogUtil;

public class GrMsgDetailDialog extends GrSmallDialog {

    private String msg;
    private ImageView backBtn;
    private TextView title;
    private TextView msgTv;
    private static GrMsgDetailDialog instance;
    public GrMsgDetailDialog(Activity activity,String msg) {
        super(activity);
        this.msg = msg;
    }

    /**
     * Unlike a usual singleton, this always replaces the stored dialog, so the field points at the
     * most recent one.
     */
    public static GrMsgDetailDialog getInstance(Activity activity,String msg) {
        instance = new GrMsgDetailDialog(activity,msg);
        return instance;
    }

    @Override
    public void onStart() {
        // Landscape uses the skin's window size with 0.81; portrait uses the fixed values 0.9 and
        // 0.42.
        int orientation = getActivity().getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setWindowSize(SkinApi.getInstance().getWindowSize(), 0.81);
        } else {
            setWindowSize(0.9, 0.42);
        }
    }


    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(GrR.layout.gr_msg_detail, null);
        LogUtil.i("onCreateView");
        return view;
    }

    @Override
    public void initView(View view) {
        backBtn = view.findViewById(GrR.id.gr_dialog_title_bar_button_left);
        backBtn.setOnClickListener(this);
        title = view.findViewById(GrR.id.gr_dialog_title_bar);
        msgTv = view.findViewById(GrR.id.gr_msg_detail);
    }

    @Override
    public void updata(View view) {
        title.setText(GrRUtil.string("gr_personal_center_msg"));

        // A null or empty message leaves the text view as the layout defines it.
        if (!TextUtils.isEmpty(msg)){
            msgTv.setText(msg);
        }
    }

    @Override
    public void onClick(View view) {
        if (view==backBtn){
            if (instance!=null){
                // Dismisses the stored dialog, which is the last one made by getInstance, then
                // shows the list dialog in its place.
                instance.dismiss();
            }
            GrMsgDialog.getInstance(getActivity()).show();
        }
    }

    @Override
    public void dismiss() {
        // Cleared on both dismiss and detach so the static field does not keep a closed dialog.
        instance = null;
        super.dismiss();
    }

    @Override
    public void onDetachedFromWindow() {
        instance = null;
        super.onDetachedFromWindow();
    }
}
