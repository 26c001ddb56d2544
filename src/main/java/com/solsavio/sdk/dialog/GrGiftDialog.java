/*
 * Lists the gifts the player can claim, fetched in updata and handed to GrGiftAdapter together
 * with a handler. The adapter's rows post 100071 to that handler when they open another dialog,
 * and the handler then closes the list. One shared instance lives in a static field until its
 * window detaches. Closing the list returns to the float menu. Showing the list to a player with
 * no bound phone also opens a tips dialog over it.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solsavio.sdk.SkinApi;
import com.solsavio.sdk.UserApi;
import com.solsavio.sdk.adapter.GrGiftAdapter;
import com.solsavio.sdk.base.WeakHandler;
import com.solsavio.sdk.bean.GiftBean;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.SystemService;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.ToastUtils;

/**
 * 个人中心 - 礼包列表
 */
public class GrGiftDialog extends GrSmallDialog {

    /**
     * Set by getInstance and cleared in onDetachedFromWindow, so the next getInstance after a
     * close builds a fresh dialog with a new adapter.
     */
    private static GrGiftDialog instance;

    private TextView title;
    private ImageView closeBtn;
    private GrGiftAdapter adapter;

    /**
     * 100071: a row opened the gift code or phone binding dialog, so the list closes.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 100071) {
                // Closes the list only; the row has already opened its own dialog.
                dismiss();
            }
            return false;
        }
    });

    public static GrGiftDialog getInstance(Activity activity) {
        if (instance == null) {
            instance = new GrGiftDialog(activity);
        }
        return instance;
    }

    public GrGiftDialog(Activity activity) {
        super(activity);
    }

    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(GrRUtil.layout("gr_gift"), null);
    }

    @Override
    public void initView(View view) {
        title = view.findViewById(GrRUtil.id("gr_dialog_title_bar"));
        closeBtn = view.findViewById(GrRUtil.id("gr_dialog_title_bar_button_right"));
        closeBtn.setVisibility(View.VISIBLE);
        closeBtn.setOnClickListener(this);
        // The adapter gets the handler here and again through addData, so rows can post to it.
        adapter = new GrGiftAdapter(handler);
        ((ListView) view.findViewById(GrRUtil.id("gr_gift_list"))).setAdapter(adapter);
    }

    @Override
    public void updata(View view) {
        title.setText("礼包");
        SystemService.getInstance().getGiftData(getContext(), new HttpCallBack() {
            @Override
            public void onResponse(int what, Object response) {
                GiftBean gifts = (GiftBean) response;
                // Only ret 1 fills the list. Anything else shows the server's message and leaves
                // the list empty.
                if (gifts.getRet() == 1) {
                    adapter.addData(gifts.getData(), getActivity(), 0, handler);
                } else {
                    ToastUtils.toastShow(gifts.getMsg());
                }
            }

            @Override
            public void onFailure(int what, String msg) {
                ToastUtils.toastShow(GrRUtil.string("gr_network_error"));
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Checked on every show. The tips dialog opens after the list, so it sits above it.
        if (!UserApi.getInstance().getBindPhone()) {
            GrBindPhoneGiftTipsDialog.getInstance(getActivity()).show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == closeBtn) {
            dismiss();
            GrFloatMenuDialog.getInstance(getActivity()).show();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Cleared before super so that getInstance never returns a dialog whose window is gone.
        instance = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void onStart() {
        // Same sizing as the other cards: 90% of the width in portrait, or the skin's width factor
        // by 90% height in landscape.
        onStart(SkinApi.getInstance().getWindowSize(), 0.9);
    }
}
