/*
 * Shows a contact and about screen with a built version label and an optional ICP line. It also
 * has entries for phone, online service and QQ, and reports SDK behavior codes for some actions. A
 * static instance is created lazily by getInstance and cleared when the window detaches. Closing
 * it reopens the screen that the type field records.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsavio.sdk.BaseApi;
import com.solsavio.sdk.GrDialogConfig;
import com.solsavio.sdk.SkinApi;
import com.solsavio.sdk.activity.GrOnlineServiceActivity;
import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.common.BaseConnectSDK;
import com.solsavio.sdk.plugin.SolsavioChannel;
import com.solsavio.sdk.utils.AppUtils;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.walle.ChannelUtil;

/**
 * 客服|关于我们 界面
 *
 */
public class GrKeFuDialog extends GrSmallDialog {
    private ImageView titleIv;
    private TextView title;
    private ImageView closeBtn;
    private LinearLayout phoneLayout;
    private LinearLayout onlineLayout;
    private LinearLayout onlineLayoutQQ;
    private TextView phoneTv;
    private String phone;
    /**
     * Assigned only in getInstance, not by the constructor, and reset to null in
     * onDetachedFromWindow.
     */
    private static GrKeFuDialog instance;
    private TextView versionText;
    private TextView icpText;

    /**
     * Values 1 and 2 are documented on the constructor. onClick also handles 3 by reopening the
     * home dialog; other values reopen nothing.
     */
    private int type = 0;

    /**
     * @param type     1:悬浮菜单页返回; 2: 激活窗口返回
     */
    public GrKeFuDialog(Activity activity, int type) {
        super(activity);
        this.type = type;
    }


    /**
     * Later calls return the cached dialog and ignore their activity and type until it detaches.
     * Example: getInstance(a, 1) then getInstance(a, 2) before closing gives a dialog whose type
     * is still 1.
     */
    public static GrKeFuDialog getInstance(Activity activity, int type) {
        if (instance == null) {
            instance = new GrKeFuDialog(activity, type);
        }
        return instance;
    }

    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(GrR.layout.gr_kefu, null);
    }

    @Override
    public void initView(View view) {
        title = (TextView) view.findViewById(GrR.id.gr_dialog_title_bar);
        titleIv = (ImageView) view.findViewById(GrR.id.gr_dialog_title_bar_iv);
        closeBtn =
                (ImageView) view
                        .findViewById(GrR.id.gr_dialog_title_bar_button_right);
        phoneLayout =
                (LinearLayout) view
                        .findViewById(GrR.id.gr_kefu_phone_layout_dialog);
        onlineLayout =
                (LinearLayout) view
                        .findViewById(GrR.id.gr_kefu_online_layout_dialog);
        onlineLayoutQQ =
                (LinearLayout) view
                        .findViewById(GrR.id.gr_kefu_qqonline_layout_dialog);
        phoneTv =
                (TextView) view.findViewById(GrR.id.gr_kefu_phone_tv_dialog);
        versionText =
                (TextView) view.findViewById(GrR.id.gr_kefu_sdkversion);
        icpText =
                (TextView) view.findViewById(GrR.id.gr_kefu_sdkicp);
        // The close button starts hidden in the layout and is made visible and clickable here.
        closeBtn.setVisibility(View.VISIBLE);
        closeBtn.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        onlineLayout.setOnClickListener(this);
        onlineLayoutQQ.setOnClickListener(this);
        icpText.setOnClickListener(this);
    }

    @Override
    public void updata(View view) {

        // The prefix is D or Y by third-party support. T is added next when the channel is
        // supported, then W when a channel id exists, so W is outermost. With SDK version v and
        // game version g and both extras, the text is "WTDv\n  ( g ) ".
        String appid_version;
        if (BaseConnectSDK.getInstance().isSupportThird()) {
            appid_version = "D" + BaseApi.getInstance().getVersion() + "\n  ( " +
                    AppUtils.getSolsavioGameVersion(getActivity())
                    + " ) ";

        } else {
            appid_version = "Y" + BaseApi.getInstance().getVersion() + "\n  ( " +
                    AppUtils.getSolsavioGameVersion(getActivity())
                    + " ) ";
        }

        if (SolsavioChannel.getInstance().isSupported()) {
            appid_version = "T" + appid_version;
        }
        if (!TextUtils.isEmpty(ChannelUtil.getChannelId(getActivity()))) {
            appid_version = "W" + appid_version;
        }
        versionText.setText(appid_version);
        title.setText(GrRUtil.string("gr_personal_center_link"));
        if (SkinApi.getInstance().isImageTitle()) {
            titleIv.setImageResource(GrRUtil
                    .drawable("gr_personal_center_link_title"));
        }
        phoneTv.setText("");
        // The ICP line is shown only when the stored text is non-empty; otherwise it is blanked
        // and removed from layout.
        if (!TextUtils.isEmpty(SPUtil.getString("solsavio_kf_icp"))) {
            icpText.setVisibility(View.VISIBLE);
            icpText.setText(SPUtil.getString("solsavio_kf_icp"));
        } else {
            icpText.setText("");
            icpText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Dismisses through the static instance, then reopens by type: 1 the floating menu, 2 the
        // activation-code dialog (skin type 1 only), 3 the home dialog using the configured
        // home-back flag.
        if (view == closeBtn) {
            if (instance != null) {
                instance.dismiss();
            }
            if (type == 1) {
                GrFloatMenuDialog.getInstance(getActivity()).show();
            } else if (type == 2) {
                if (SkinApi.getInstance().getSkinType() == 1) {
                    GrActiveCodeDialog.getInstance(getActivity()).show();
                }
            } else if (type == 3) {
                GrHomeDialog.getInstance(getActivity(), GrDialogConfig.getInstance()
                        .isHomeBack()).show();
            }
        }
        if (view == phoneLayout) {
            // Reports behavior 40, then only shows a "coming soon" toast.
            BaseApi.getInstance().uploadSDKBehavior(40);
            try {
                ToastUtils.toastShow(GrRUtil.string("gr_coming_soon"));

            } catch (ActivityNotFoundException ex) {
                ToastUtils.toastShow("没有找到拨号界面，请重试或更换设备");
                ex.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (view == onlineLayout) {
            // Reports behavior 42 and opens the online service activity from the host activity.
            BaseApi.getInstance().uploadSDKBehavior(42);
            getActivity().startActivity(
                    new Intent(getActivity(),
                            GrOnlineServiceActivity.class));
        }
        if (view == onlineLayoutQQ) {
            // A toast asking to install QQ is shown when the QQ client is not available.
            if (!AppUtils.isQQClientAvailable(getActivity())) {
                ToastUtils.toastShow(GrRUtil.string("gr_install_qq"));
            }
        }
        if (view == icpText) {
            try {
                // Opens the stored ICP URL with ACTION_VIEW. An empty value is only logged, and
                // exceptions such as no matching handler are caught and printed.
                if (!TextUtils.isEmpty(SPUtil.getString("solsavio_kf_icp_url"))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SPUtil.getString("solsavio_kf_icp_url")));
                    getActivity().startActivity(intent);
                } else {
                    LogUtil.e("url is null");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onTouchOutside() {
        // Unlike the close button, an outside touch reopens a screen only for type 2 with skin
        // type 1.
        if (instance != null) {
            instance.dismiss();
        }
        if (type == 2) {
            if (SkinApi.getInstance().getSkinType() == 1) {
                GrActiveCodeDialog.getInstance(getActivity()).show();
            }
        }
    }

    @Override
    public void show() {
        // Behavior 39 is reported after the base show, on each call to show.
        super.show();
        BaseApi.getInstance().uploadSDKBehavior(39);
    }

    @Override
    public void onDetachedFromWindow() {
        // Clearing the cache lets the next getInstance build a new dialog with the new activity
        // and type.
        instance = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void onStart() {
        // Sizes the window from the skin's window size with a 0.9 factor.
        onStart(SkinApi.getInstance().getWindowSize(), 0.9);
    }

}
