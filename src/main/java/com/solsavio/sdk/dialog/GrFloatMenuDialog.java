/*
 * Shows a menu of four entries (home page, messages, gifts, customer service); each one reports a
 * behavior event, opens the matching dialog for the same Activity and dismisses this menu. One
 * menu is kept in a volatile static field and rebuilt with double-checked locking whenever a
 * different Activity asks for it. The close button only dismisses.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsavio.sdk.BaseApi;
import com.solsavio.sdk.GrDialogConfig;
import com.solsavio.sdk.SkinApi;
import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.LogUtil;

/**
 * <p>跳转页
 */
public class GrFloatMenuDialog extends GrSmallDialog {

    /**
     * volatile is needed for the double-checked locking in getInstance, so a thread that skips the
     * lock sees a fully built dialog.
     */
    private static volatile GrFloatMenuDialog instance;
    private TextView title;
    private ImageView closeBtn;
    private LinearLayout homepage;
    private LinearLayout msg;
    private LinearLayout gift;
    private LinearLayout kf;
    private ImageView titleIv;

    /**
     * 单例
     *
     * @param context 运行上下文
     * @return GrFloatMenuDialog
     */
    public static GrFloatMenuDialog getInstance(Activity context) {
        // The dialog is created again whenever a different Activity asks for it, so it never
        // outlives the Activity it is bound to.
        if (null == instance || instance.getActivity() != context) {
            // Checked again inside the lock because another thread may have replaced the instance
            // between the first check and taking the lock.
            synchronized (GrFloatMenuDialog.class) {
                if (null == instance || instance.getActivity() != context) {
                    instance = new GrFloatMenuDialog(context);
                }
            }
        }
        return instance;
    }

    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(GrR.layout.gr_float_menu, null);
        LogUtil.i("onCreateView");
        return view;
    }

    @Override
    public void initView(View layout) {
        title = (TextView) layout.findViewById(GrR.id.gr_dialog_title_bar);
        titleIv = (ImageView) layout.findViewById(GrR.id.gr_dialog_title_bar_iv);
        closeBtn = (ImageView) layout.findViewById(GrR.id.gr_dialog_title_bar_button_right);
        homepage = (LinearLayout) layout.findViewById(GrR.id.gr_float_menu_homepage);
        msg = (LinearLayout) layout.findViewById(GrR.id.gr_float_menu_msg);
        gift = (LinearLayout) layout.findViewById(GrR.id.gr_float_menu_gift);
        kf = (LinearLayout) layout.findViewById(GrR.id.gr_float_menu_kf);
        homepage.setOnClickListener(this);
        msg.setOnClickListener(this);
        gift.setOnClickListener(this);
        kf.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
    }

    @Override
    public void updata(View layout) {
        title.setText(GrRUtil.string("gr_personal_center_title"));
        if (SkinApi.getInstance().isImageTitle()) {
            titleIv.setImageResource(GrRUtil.drawable("gr_personal_center_title"));
        }
    }

    @Override
    public void onClick(View v) {
        // A separate if rather than part of the chain below; the close button matches none of the
        // menu entries, so the chain does nothing after this.
        if (v == closeBtn) {
            dismiss();
        }
        if (v == homepage) {
            // 个人中心
            BaseApi.getInstance().uploadSDKBehavior(17);
            // Sets the shared flag to true and also passes true to getInstance; GrFcmDialog's back
            // button later reads isHomeBack from the same config to reopen the home dialog.
            GrDialogConfig.getInstance().setHomeBack(true);
            GrHomeDialog.getInstance(getActivity(), true).show();
            dismiss();
        } else if (v == msg) {
            // 消息
            BaseApi.getInstance().uploadSDKBehavior(35);
            // Like the other entries, the target dialog is shown first and this menu dismissed
            // after it.
            GrMsgDialog.getInstance(getActivity()).show();
            dismiss();
        } else if (v == gift) {
            // 礼包
            BaseApi.getInstance().uploadSDKBehavior(31);
            GrGiftDialog.getInstance(getActivity()).show();
            dismiss();
        } else if (v == kf) {
            BaseApi.getInstance().uploadSDKBehavior(38);
            GrKeFuDialog.getInstance(getActivity(), 1).show();
            dismiss();
        }
    }

    /**
     * @param context 运行上下文
     */
    public GrFloatMenuDialog(Activity context) {
        // Public, so a menu can also be built without getInstance; such an instance is not stored
        // in the static field.
        super(context);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onStart() {
        // Sizes the window from the skin window size with factor 0.9; unlike GrFcmDialog, it does
        // not call setOnOutSideListener on the result.
        onStart(SkinApi.getInstance().getWindowSize(), 0.9);
    }
}
