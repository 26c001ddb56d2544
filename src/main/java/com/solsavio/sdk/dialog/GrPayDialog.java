/*
 * Takes payment for one order. Clicking Alipay or WeChat shows a progress dialog and uploads the
 * order through PayService, using the method's code as the request code. onResponse then opens
 * either the Alipay wallet or a web pay dialog. When the wallet reports back through handler, or a
 * GR_COM_PLATFORM_ORDER_STATE message arrives, checkOrder queries the order. An answer to that
 * query closes the dialog and gives the game 10; a failure gives 11. Closing, or back, gives 11 at
 * once.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solsavio.gamesdk.control.GrControlAllPay;
import com.solsavio.gamesdk.dialog2.GrWebReDialog;
import com.solsavio.sdk.SkinApi;
import com.solsavio.sdk.base.WeakHandler;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.bean.RechargeBean;
import com.solsavio.sdk.common.GrCode;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.PayService;
import com.solsavio.sdk.utils.AppUtils;
import com.solsavio.sdk.utils.DialogHelper;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.utils.UiMessageUtils;

/**
 * 支付界面：显示金额与服务器未隐藏的支付方式（支付宝、微信、银联）。所选方式经 PayService 上报后交给
 * 钱包（支付宝 alipay_way 1）或支付页；钱包返回或支付页关闭（-290）后查询订单状态，把结果 10/11 交给游戏。
 */
public class GrPayDialog extends GrSmallDialog implements HttpCallBack {

    /**
     * Both codes go out as the upload's request code and come back as what, which is how
     * onResponse tells Alipay from WeChat. They must differ from GR_COM_PLATFORM_ORDER_STATE, or
     * an upload answer would be read as the order result.
     */
    private static final int ALIPAY = 25;
    private static final int WECHAT = 24;

    private final GrPayParams params;
    /**
     * May be null; updata then takes the role name from params instead.
     */
    private final GrUserExtraData extraData;
    private View closeBtn;
    private View alipayLayout;
    private View wechatLayout;
    private View upmpLayout;

    private final WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == GrCode.PAY_ZHIFUBAO_FLAG) {
                LogUtil.i("alipay result : " + msg.arg1);
                // arg1 is only logged. The order query, not the wallet's code, decides what the
                // game is told.
                checkOrder();
            }
            return true;
        }
    });

    public GrPayDialog(Activity activity, GrPayParams params, GrUserExtraData extraData) {
        super(activity);
        this.params = params;
        this.extraData = extraData;
    }

    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(GrRUtil.layout("solsavio_pay_frame_solsavio"), null);
    }

    @Override
    public void initView(View view) {
        closeBtn = view.findViewById(GrRUtil.id("solsavio_solsavio_dialog_title_bar_button_close"));
        alipayLayout = view.findViewById(GrRUtil.id("solsavio_pay_solsavio_layout_alipay"));
        wechatLayout = view.findViewById(GrRUtil.id("solsavio_pay_solsavio_layout_wechat"));
        upmpLayout = view.findViewById(GrRUtil.id("solsavio_pay_solsavio_layout_upmp"));
        closeBtn.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        upmpLayout.setOnClickListener(this);
        // Outside taps don't close the card. Back is routed to the close button below.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void updata(View view) {
        ((TextView) view.findViewById(GrRUtil.id("solsavio_pay_gamename_solsavio"))).setText(AppUtils.getApplicationName(getActivity()));
        ((TextView) view.findViewById(GrRUtil.id("solsavio_pay_rolename_solsavio"))).setText(extraData != null ? extraData.getRoleName() : params.getRoleName());
        ((TextView) view.findViewById(GrRUtil.id("solsavio_pay_paymoney_solsavio"))).setText(params.getPrice() + "元");
        // A hide flag of 1 removes that method; any other value shows it.
        alipayLayout.setVisibility(params.getHideAlipay() == 1 ? View.GONE : View.VISIBLE);
        wechatLayout.setVisibility(params.getHideWx() == 1 ? View.GONE : View.VISIBLE);
        upmpLayout.setVisibility(params.getHideUpmp() == 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onStart() {
        onStart(SkinApi.getInstance().getWindowSize(), 0.9);
    }

    @Override
    public void onClick(View v) {
        if (v == closeBtn) {
            dismiss();
            GrSDK.getInstance().onResult(11, "pay canceled");
        } else if (v == alipayLayout) {
            DialogHelper.showProgressDialog(getActivity(), "正在提交订单,请稍后...");
            PayService.getInstance().aliPayUpload(ALIPAY, extraData, params, this);
        } else if (v == wechatLayout) {
            DialogHelper.showProgressDialog(getActivity(), "正在提交订单,请稍后...");
            PayService.getInstance().weChatUpload(WECHAT, extraData, params, this);
        } else if (v == upmpLayout) {
            // UnionPay only shows a coming-soon toast; no order is uploaded.
            ToastUtils.toastShow(GrRUtil.string("gr_coming_soon"));
        }
    }

    @Override
    public void onBackPressed() {
        // Back acts like the close button, so the game hears 11 rather than the dialog closing
        // silently.
        onClick(closeBtn);
    }

    /**
     * 支付页关闭后查询订单
     */
    @Override
    public void handleMessage(UiMessageUtils.UiMessage message) {
        // Only this message id triggers a query; every other message is ignored.
        if (message.getId() == GrCode.GR_COM_PLATFORM_ORDER_STATE) {
            checkOrder();
        }
    }

    private void checkOrder() {
        // Hidden again by onResponse or onFailure.
        DialogHelper.showProgressDialog(getActivity(), "正在查询订单,请稍后...");
        PayService.getInstance().getOrderPayState(GrCode.GR_COM_PLATFORM_ORDER_STATE, params.getOrderID(), this);
    }

    @Override
    public void onResponse(int what, Object data) {
        DialogHelper.hideProgressDialog();
        // Any answer to the order query closes the dialog and gives the game 10; data is not read
        // for it.
        if (what == GrCode.GR_COM_PLATFORM_ORDER_STATE) {
            dismiss();
            GrSDK.getInstance().onResult(10, "pay success");
            return;
        }
        RechargeBean bean = (RechargeBean) data;
        // For upload answers, a ret other than 1 shows the server's message and leaves the dialog
        // open for another try.
        if (bean.getRet() != 1) {
            ToastUtils.toastShow(bean.getMsg());
        } else if (what == ALIPAY && params.getAliPayWay() == 1) {
            new GrControlAllPay(getActivity(), handler).alipay(bean.getUrl());
        } else {
            // The last argument names the method for the web page: "alipay" for the Alipay code,
            // "wei" otherwise.
            new GrWebReDialog(getActivity(), bean.getUrl(), params.getOrderID(), null, what == ALIPAY ? "alipay" : "wei").show();
        }
    }

    @Override
    public void onFailure(int what, String error) {
        DialogHelper.hideProgressDialog();
        // A failed order query ends the payment as failed, passing the error text on. A failed
        // upload only shows a toast and keeps the dialog open.
        if (what == GrCode.GR_COM_PLATFORM_ORDER_STATE) {
            dismiss();
            GrSDK.getInstance().onResult(11, "pay failed. error:" + error);
        } else if (TextUtils.isEmpty(error)) {
            ToastUtils.toastShow(GrRUtil.string("gr_network_error"));
        } else {
            ToastUtils.toastShow(error);
        }
    }
}
