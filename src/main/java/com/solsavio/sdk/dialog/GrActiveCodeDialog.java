/*
 * Dialog that takes an activation code: confirm sends it to SystemService under request code 36,
 * cancel closes the dialog and logs out, and the support link opens the online service screen. The
 * back key and outside taps do not close it. A successful answer to 36 toasts the server's message
 * and closes the dialog, while a failure only toasts. It also listens for UI messages -981 and
 * -982 and, on either, hides progress and closes itself and the float menu.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsavio.sdk.BaseApi;
import com.solsavio.sdk.SkinApi;
import com.solsavio.sdk.activity.GrOnlineServiceActivity;
import com.solsavio.sdk.common.BaseConnectSDK;
import com.solsavio.sdk.floatView.GrFloatView;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.plugin.SolsavioControl;
import com.solsavio.sdk.plugin.SolsavioUser;
import com.solsavio.sdk.service.SystemService;
import com.solsavio.sdk.utils.DialogHelper;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.utils.UiMessageUtils;
import com.solsavio.sdk.utils.Util;

public class GrActiveCodeDialog extends GrSmallDialog implements HttpCallBack {

    /**
     * Cleared in onDetachedFromWindow, so the next getInstance after the dialog goes away builds a
     * fresh one for the given activity.
     */
    private static GrActiveCodeDialog instance;

    private TextView title;
    private ImageView titleIv;
    private ImageView closeBtn;
    private Button comfirmBtn;
    private Button cancelBtn;
    private TextView kefuLink;
    private EditText activeCodeEt;

    public static GrActiveCodeDialog getInstance(Activity activity) {
        if (instance == null) {
            instance = new GrActiveCodeDialog(activity);
        }
        return instance;
    }

    public GrActiveCodeDialog(Activity activity) {
        super(activity);
    }

    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(GrRUtil.layout("gr_active_code"), null);
    }

    @Override
    public void initView(View view) {
        title = view.findViewById(GrRUtil.id("gr_dialog_title_bar"));
        titleIv = view.findViewById(GrRUtil.id("gr_dialog_title_bar_iv"));
        closeBtn = view.findViewById(GrRUtil.id("gr_dialog_title_bar_button_right"));
        activeCodeEt = view.findViewById(GrRUtil.id("gr_active_code_et"));
        comfirmBtn = view.findViewById(GrRUtil.id("gr_active_code_comfirm_btn"));
        cancelBtn = view.findViewById(GrRUtil.id("gr_active_code_cancel_btn"));
        kefuLink = view.findViewById(GrRUtil.id("gr_active_code_kefu"));
        // With the close button hidden, the dialog is left only through confirm, cancel or the
        // messages in handleMessage.
        closeBtn.setVisibility(View.GONE);
        comfirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        kefuLink.setOnClickListener(this);

        setCanceledOnTouchOutside(false);
        // Consuming the back key release keeps back from dismissing the dialog; the key-down event
        // is still passed on.
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void updata(View view) {
        title.setText(GrRUtil.string("gr_active_code_title"));
        // The text title is always set; the image title only for skins that use one.
        if (SkinApi.getInstance().isImageTitle()) {
            titleIv.setImageResource(GrRUtil.drawable("gr_active_code_title"));
        }
    }

    @Override
    public void onStart() {
        onStart(SkinApi.getInstance().getWindowSize(), 0.9).setOnOutSideListener();
    }

    @Override
    public void onClick(View v) {
        if(v == comfirmBtn) {
            String str = activeCodeEt.getText().toString().trim();
            // A code that is empty after trimming is rejected with a toast and no request.
            if (TextUtils.isEmpty(str)) {
                ToastUtils.toastShow("激活码不能为空");
                return;
            }
            SystemService.getInstance().verifyActiveCode(str, 36, this);
        }
        if(v == cancelBtn) {
            dismiss();
            // Dismissed before logout, so the dialog is already closing when logout messages
            // arrive.
            SolsavioControl.getInstance().logout();
        }
        if(v == kefuLink) {
            getActivity().startActivity(new Intent(getActivity(), GrOnlineServiceActivity.class));
        }
    }

    @Override
    public void show() {
        super.show();
        // Each show reports behavior event 39.
        BaseApi.getInstance().uploadSDKBehavior(39);
    }

    @Override
    public void onDetachedFromWindow() {
        instance = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void onFinish(int code) {
        HttpCallBack.super.onFinish(code);
    }

    @Override
    public void onResponse(int code, Object content) {
        switch (code) {
            case 36:
                // Only success closes the dialog; onFailure toasts the error and leaves it open
                // for another try.
                ToastUtils.toastShow((String) content);
                dismiss();
                break;
        }
    }

    @Override
    public void onFailure(int code, String error) {
        switch (code) {
            case 36:
                ToastUtils.toastShow(error);
                break;
        }
    }

    @Override
    public void onTouchOutside() {
        // Outside taps only hide the soft keyboard, and only when it is showing.
        if (Util.checkInputMethodVisible(getActivity(), activeCodeEt)) {
            Util.hideSoftInputForDialogFragment(activeCodeEt, getActivity());
        }
    }

    @Override
    public void handleMessage(UiMessageUtils.UiMessage localMessage) {
        // -982 is what GrControlCenter broadcasts when a logout request fails. Both ids close this
        // dialog and the float menu; only -981 also logs out, through SolsavioUser when
        // isSupportThird is true, otherwise by sending -958 and removing the float view.
        switch (localMessage.getId()) {
            case -981:
            case -982:
                // Posted to the Activity's UI thread since it hides dialogs and views.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.hideProgressDialog();
                        if (localMessage.getId() == -981) {
                            if (BaseConnectSDK.getInstance().isSupportThird()) {
                                SolsavioUser.getInstance().logout();
                            } else {
                                UiMessageUtils.getInstance().send(-958);
                                GrFloatView.getInstance().onDestroyFloatView();
                            }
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
        }
    }
}
