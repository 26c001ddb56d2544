/*
 * Claims one gift's code from the server and shows it with a copy button. updata starts the
 * request with the gift's hd value and this dialog as callback. onResponse then puts either the
 * code or the server's message into the same text view. Closing the card reopens the gift list.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsavio.sdk.SkinApi;
import com.solsavio.sdk.bean.GiftBean;
import com.solsavio.sdk.bean.GiftCodeBean;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.SystemService;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.ToastUtils;

/**
 * 个人中心 - 领取礼包：向服务器领取礼包码并显示，可复制
 */
public class GrGetGiftCodeDialog extends GrSmallDialog implements HttpCallBack {

    /**
     * Must not be null, since updata reads both its name and its hd value.
     */
    private final GiftBean.GiftDatas gift;
    private TextView title;
    private ImageView closeBtn;
    private TextView codeText;
    private Button copyBtn;

    public GrGetGiftCodeDialog(Activity activity, GiftBean.GiftDatas gift) {
        super(activity);
        this.gift = gift;
    }

    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(GrRUtil.layout("gr_get_gift_code"), null);
    }

    @Override
    public void initView(View view) {
        title = view.findViewById(GrRUtil.id("gr_dialog_title_bar"));
        closeBtn = view.findViewById(GrRUtil.id("gr_dialog_title_bar_button_right"));
        codeText = view.findViewById(GrRUtil.id("gr_gift_code"));
        copyBtn = view.findViewById(GrRUtil.id("gr_gift_code_copy"));
        closeBtn.setVisibility(View.VISIBLE);
        closeBtn.setOnClickListener(this);
        copyBtn.setOnClickListener(this);
    }

    @Override
    public void updata(View view) {
        title.setText(gift.getName());
        // This runs inside onCreate, so the request goes out as the dialog is first created. The
        // answer arrives later through onResponse or onFailure.
        SystemService.getInstance().getGiftCodeData(getContext(), gift.getHd(), this);
    }

    @Override
    public void onResponse(int what, Object response) {
        GiftCodeBean result = (GiftCodeBean) response;
        // Only ret 1 is a claimed code. Any other ret puts the server's message where the code
        // would be.
        if (result.getRet() == 1) {
            codeText.setText(result.getCode());
        } else {
            codeText.setText(result.getMsg());
            // Disabled so that the message text can't be copied as if it were a code.
            copyBtn.setEnabled(false);
        }
    }

    @Override
    public void onFailure(int what, String msg) {
        ToastUtils.toastShow(GrRUtil.string("gr_network_error"));
    }

    @Override
    public void onClick(View v) {
        if (v == closeBtn) {
            // The list opens again and shows this gift as claimed.
            dismiss();
            // getInstance returns the live list if there is one, else builds a new one.
            // GrGiftDialog clears its instance when its window detaches.
            GrGiftDialog.getInstance(getActivity()).show();
        } else if (v == copyBtn) {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies whatever the text view holds, which after a good answer is the code.
            clipboard.setPrimaryClip(ClipData.newPlainText("gift code", codeText.getText()));
            ToastUtils.toastShow("已复制");
        }
    }

    @Override
    public void onStart() {
        onStart(SkinApi.getInstance().getWindowSize(), 0.9);
    }
}
