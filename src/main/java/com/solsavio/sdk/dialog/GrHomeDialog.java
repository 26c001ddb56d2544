/*
 * Shows the account centre dialog as one shared instance: getInstance creates it once, records
 * whether closing should return to the float menu, and keeps returning it until detaching clears
 * it. initView wires the rows and buttons to onClick, updata fills the account name and real-name
 * status, and onAttachedToWindow fills the phone-binding status and may show a once-a-day reminder
 * through GrTipDialog. Most rows open another dialog and dismiss this one. Logout shows a progress
 * dialog and waits for handleMessage, which closes this dialog and the float menu on the UI
 * thread.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsavio.sdk.BaseApi;
import com.solsavio.sdk.GrDialogConfig;
import com.solsavio.sdk.SkinApi;
import com.solsavio.sdk.UserApi;
import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.base.WeakHandler;
import com.solsavio.sdk.common.BaseConnectSDK;
import com.solsavio.sdk.floatView.GrFloatView;
import com.solsavio.sdk.plugin.SolsavioControl;
import com.solsavio.sdk.utils.DialogHelper;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.utils.UiMessageUtils;

import java.util.Date;

/**
 * 账号中心弹窗
 */

public class GrHomeDialog extends GrSmallDialog {

    /**
     * Shared instance returned by getInstance; onDetachedFromWindow sets it back to null so the
     * next call builds a fresh dialog.
     */
    private static GrHomeDialog instance;

    /**
     * Returns the existing instance even if it was built with another activity. The back flag is
     * written to GrDialogConfig on every call, so the latest caller decides what the close button
     * does.
     */
    public static GrHomeDialog getInstance(Activity activity, boolean back) {

        if (instance == null) {
            instance = new GrHomeDialog(activity);
        }
        GrDialogConfig.getInstance().setHomeBack(back);
        LogUtil.d("back: " + back);

        return instance;

    }

    private ImageView closeBtn;
    private ImageView titleIv;
    private Button logoutBtn;
    private TextView title;

    private TextView accountText;
    private LinearLayout changePwdLayout;
    private LinearLayout bindPhoneLayout;
    private LinearLayout fcmLayout;
    private TextView bindPhoenStatus;
    private TextView fcmStatus;
    /**
     * Account name read from preferences in updata; it is also the suffix of the per-account
     * reminder key.
     */
    private String account;
    private TextView accountUserAgreement;
    private TextView accountPrivacyPolicy;
    private TextView accountKf;

    /**
     * Receives message 10019 from the tip dialog created in dialog(), then switches to the phone
     * binding dialog and closes this one. Returning false leaves the message unconsumed.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 10019:
                    GrBindingPhoneDialog.getInstance(getActivity()).show();
                    dismiss();
                    break;
            }
            return false;
        }
    });

    /**
     * Uses the same status mapping as updata but can be called from outside, and does nothing
     * until initView has found both views: "1" shows verified, "-1" in progress, and anything else
     * shows unverified and makes the row clickable.
     */
    public void setFcmStuta() {
        if (null != fcmLayout && null != fcmStatus) {
            if (UserApi.getInstance().getFcm().equals("1")) {
                fcmStatus.setText("已认证");
            } else if (UserApi.getInstance().getFcm().equals("-1")) {
                fcmStatus.setText("认证中");
            } else {
                fcmStatus.setText("未认证");
                fcmLayout.setClickable(true);
            }
        }
    }

    public GrHomeDialog(Activity activity) {
        super(activity);
    }

    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(GrR.layout.gr_homepage, null);
        LogUtil.i("onCreateView");
        return view;
    }

    @Override
    public void initView(View view) {
        title = view.findViewById(GrR.id.gr_dialog_title_bar);
        titleIv = view.findViewById(GrR.id.gr_dialog_title_bar_iv);
        closeBtn = view.findViewById(GrR.id.gr_dialog_title_bar_button_right);
        logoutBtn = view.findViewById(GrR.id.gr_logout_account);
        accountText = view.findViewById(GrR.id.gr_current_account);
        changePwdLayout = (LinearLayout) view.findViewById(GrR.id.gr_personal_center_changepwd_layout);
        changePwdLayout.setOnClickListener(this);
        bindPhoneLayout = (LinearLayout) view.findViewById(GrR.id.gr_personal_center_changebindphone_layout);
        bindPhoneLayout.setOnClickListener(this);
        fcmLayout = (LinearLayout) view.findViewById(GrR.id.gr_personal_center_fcm_layout);
        fcmLayout.setOnClickListener(this);

        bindPhoenStatus = (TextView) view.findViewById(GrR.id.gr_personal_center_changebindphone_status);
        fcmStatus = (TextView) view.findViewById(GrR.id.gr_personal_center_fcm_status);
        accountUserAgreement = (TextView) view.findViewById(GrR.id.gr_account_user_agreement);
        accountUserAgreement.setOnClickListener(this);
        accountPrivacyPolicy = (TextView) view.findViewById(GrR.id.gr_account_privacy_policy);
        accountPrivacyPolicy.setOnClickListener(this);

        if (SkinApi.getInstance().getSkinType() == 3) {
            accountKf = (TextView) view.findViewById(GrR.id.gr_account_kf);
            accountKf.setOnClickListener(this);
        }
        closeBtn.setVisibility(View.VISIBLE);
        closeBtn.setOnClickListener(this);
        logoutBtn.setOnClickListener(this);
    }


    @Override
    public void updata(View view) {
        // The account is read again on each refresh, so after an account switch the dialog shows
        // the current name.
        account = SPUtil.getString("solsavio_account");
        accountText.setText("" + account);

        if (UserApi.getInstance().getFcm().equals("1")) {
            fcmStatus.setText("已认证");
        } else if (UserApi.getInstance().getFcm().equals("-1")) {
            fcmStatus.setText("认证中");
        } else {
            fcmStatus.setText("未认证");
            fcmLayout.setClickable(true);
        }

        title.setText("账号");
        // The text title is always set; skins with image titles also get the title drawable.
        if (SkinApi.getInstance().isImageTitle()) {
            titleIv.setImageResource(GrRUtil.drawable("gr_homepage_title"));
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        accountText.setText("" + account);
        // Phone status is filled here rather than in updata, so it is checked again each time the
        // dialog is attached.
        if (UserApi.getInstance().getBindPhone()) {
            bindPhoenStatus.setText("已绑定");
        } else {
            bindPhoenStatus.setText("未绑定");
            bindPhoneLayout.setClickable(true);

            // Remind about binding a phone at most once per day
            String key = getSolsavioNotBindLastTime(account);
            // Days since the Unix epoch as a string, because integer division by 86400000 drops
            // the partial day; for example, 1000 days plus 5 hours gives "1000".
            String date = "" + new Date().getTime() / (86400000L);
            // An empty stored value means no reminder has been shown for this account yet, so the
            // else branch reminds at once and stores today.
            if (!key.equals("")) {
                // Day difference: stored "1000" and today "1001" gives 1, which shows the reminder
                // and stores "1001"; a second attach on day 1001 gives 0 and stays silent.
                long ii = Long.valueOf(date) - Long.valueOf(key);
                if (ii > 0) {
                    setSolsavioNotBindLastTime(account, date);
                    String s1 = "您的账号尚未绑定手机，忘记密码或者被盗时将无法通过手机找回密码！";
                    dialog(getActivity(), s1, 0);
                }

            } else {
                setSolsavioNotBindLastTime(account, date);
                String s1 = "您的账号尚未绑定手机，忘记密码或者被盗时将无法通过手机找回密码！";
                dialog(getActivity(), s1, 0);
            }
        }
    }

    /**
     * Passes this dialog's handler to the tip, so the tip's follow-up message reaches the handler
     * above. Behavior 19 is reported each time a reminder appears.
     */
    private void dialog(Activity context, String s, int i) {
        new GrTipDialog(context, s, handler, i).show();
        BaseApi.getInstance().uploadSDKBehavior(19);
    }

    @Override
    public void onClick(View v) {
        // Closing dismisses the shared instance and reopens the float menu if getInstance was last
        // called with back set to true.
        if (v == closeBtn) {
            if (instance != null) {
                instance.dismiss();

            }
            LogUtil.d("instance.back: " + GrDialogConfig.getInstance().isHomeBack());
            if (GrDialogConfig.getInstance().isHomeBack()) {
                GrFloatMenuDialog.getInstance(getActivity()).show();
            }
        } else if (v == logoutBtn) {
            // Logout only starts the switch; the progress dialog stays up until handleMessage
            // receives -981 or -982.
            BaseApi.getInstance().uploadSDKBehavior(30);
            DialogHelper.showProgressDialog(getActivity(), "正在切换账号，请稍后...");
            SolsavioControl.getInstance().logout();
        } else if (v == changePwdLayout) {
            BaseApi.getInstance().uploadSDKBehavior(20);
            // A bound phone leads to the code-verified reset flow; otherwise the change-password
            // dialog opens.
            if (UserApi.getInstance().getBindPhone()) {
                new GrHomeForgetPwdDialog(getActivity()).show();
            } else {
                GrChangePwdDialog.getInstance(getActivity()).show();
            }
            dismiss();
        } else if (v == bindPhoneLayout) {
            if (UserApi.getInstance().getBindPhone()) {
                ToastUtils.toastShow("已绑定");
            } else {
                BaseApi.getInstance().uploadSDKBehavior(23);
                GrBindingPhoneDialog.getInstance(getActivity()).show();
                dismiss();
            }

        } else if (v == fcmLayout) {
            if (UserApi.getInstance().getFcm().equals("1")) {
                ToastUtils.toastShow("已认证");
            } else if (UserApi.getInstance().getFcm().equals("-1")) {
                ToastUtils.toastShow("认证中");
            } else {
                BaseApi.getInstance().uploadSDKBehavior(27);
                new GrFcmDialog(getActivity(), 0).show();
                dismiss();
            }
        } else if (v == accountUserAgreement) {
            new GrRegisterAgreementDialog(getActivity(), 1, null).show();
        } else if (v == accountPrivacyPolicy) {
            new GrRegisterAgreementDialog(getActivity(), 2, null).show();
        } else if (v == accountKf) {
            GrKeFuDialog.getInstance(getActivity(), 3).show();
            dismiss();
        }
    }


    @Override
    public void show() {
        super.show();
        BaseApi.getInstance().uploadSDKBehavior(18);
    }

    @Override
    public void onDetachedFromWindow() {
        // Cleared before super so getInstance builds a new dialog after this one leaves the
        // window.
        instance = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void onStart() {
        // Sizes the window from the skin's window size with a factor of 0.9.
        onStart(SkinApi.getInstance().getWindowSize(), 0.9);
    }

    @Override
    public void handleMessage(UiMessageUtils.UiMessage message) {
        switch (message.getId()) {
            case -982:
            case -981:
                LogUtil.i("homePage logout : " + message.getId());

                // Views and dialogs are touched only inside runOnUiThread, so the message can be
                // handled safely from whatever thread delivers it.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.hideProgressDialog();
                        // Only -981, and only without third-party support, also sends -958 and
                        // removes the float view; -982 just closes the dialogs.
                        if (message.getId() == -981 && !BaseConnectSDK.getInstance().isSupportThird()) {
                            UiMessageUtils.getInstance().send(-958);
                            GrFloatView.getInstance().onDestroyFloatView();
                        }
                        if (instance != null) {
                            instance.dismiss();
                        }
                        if (GrFloatMenuDialog.getInstance(getActivity()) != null) {
                            GrFloatMenuDialog.getInstance(getActivity()).dismiss();
                        }

                    }
                });
                break;
            case -988:
                // Changes only the label; the row's clickable state stays as onAttachedToWindow
                // left it.
                bindPhoenStatus.setText("已绑定");
                break;
            default:
                break;
        }
    }

    private String getSolsavioNotBindLastTime(String account) {
        String s = SPUtil.getString("solsavio_not_bind_last_time_" + account);
        return s;
    }

    private void setSolsavioNotBindLastTime(String account, String date) {
        SPUtil.share("solsavio_not_bind_last_time_" + account, date);
    }
}
