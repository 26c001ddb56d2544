/*
 * Hosts a web page in a transparent full-screen dialog, with a loading spinner, an error panel
 * with a retry button, and three customer-service entries: phone, QQ and online. initView creates
 * the web view through WebViewUtil, attaches it to the frame, and installs the URL and page-done
 * handlers. updata then either shows the error panel for an empty URL, or registers the JavaScript
 * interface and loads the page. The back key, back press and close button all step back through
 * the web history first and dismiss only when there is no page left. When the type is TYPE_PAY,
 * dismissing posts UI message -290 and then releases the web view.
 */
package com.solsavio.gamesdk.dialog2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solsavio.gamesdk.base.GRR;
import com.solsavio.gamesdk.impl.NewRedPacket2JsInterfaceImpl;
import com.solsavio.gamesdk.utils.GRUtils;
import com.solsavio.sdk.BaseApi;
import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.dialog.GrOnlineServiceDialog;
import com.solsavio.sdk.interfaces.IWebView;
import com.solsavio.sdk.interfaces.OpenUrlListener;
import com.solsavio.sdk.interfaces.PageDoneListener;
import com.solsavio.sdk.utils.AppUtils;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.utils.UiMessageUtils;
import com.solsavio.sdk.utils.Util;
import com.solsavio.sdk.utils.WebViewUtil;

/**
 * @desc  : 内嵌网页 - 透明窗口样式
 */
public class GrTransparentWebDialog extends GrTransparentFullScreenDialog {

    /**
     * Of these type values, only TYPE_PAY changes behaviour in this class, through payCallback.
     */
    public static final int TYPE_DEFAULT = -1;
    public static final int TYPE_KF = 0;
    public static final int TYPE_PERSONAL_CENTER = 1;
    public static final int TYPE_PAY = 2;
    public static final int TYPE_HEARTBEAT_WINDOW = 3;
    private String h5_sdk_url = "";
    private IWebView webView;
    private FrameLayout frame;
    private ProgressBar loadProgress;
    private FrameLayout netWorkError;
    private Button retryBtn;
    private ImageView closeBtn;
    private TextView phoneKf, qqKf, onlineKf;
    private LinearLayout kfLayout;
    /**
     * The constructor always replaces this default with the type passed in.
     */
    private int type = TYPE_KF;

    public GrTransparentWebDialog(Activity activity, String url, int type) {
        super(activity);
        this.h5_sdk_url = url;
        this.type = type;
    }

    private void payCallback() {
        if (type == TYPE_PAY) {
            // If the click-speed check reports a fast double click, the message is skipped, so two
            // dismisses in quick succession post at most one.
            if (Util.isFastDoubleClick()) {
                return;
            }
            UiMessageUtils.getInstance().send(-290);
        }
    }

    @Override
    public void dismiss() {
        // The message is posted before the dialog closes and before the web view is disposed.
        payCallback();
        super.dismiss();

        // 尝试关闭窗口的时候释放一下资源。
        dispose();
    }

    /**
     * 销毁WebView，释放资源。
     */
    public void dispose() {
        // dispose runs on every dismiss. Any exception from clearing or disposing the web view is
        // caught and printed, so dismiss still finishes.
        try {
            // 清理缓存
            webView.clearCache();
            // 销毁
            webView.dispose();
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }

    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView(View v) {
        loadProgress = (ProgressBar) v.findViewById(GRR.id.gr_new_red_packet_load_progress);
        netWorkError = (FrameLayout) v.findViewById(GRR.id.gr_new_red_packet_network_error);
        retryBtn = (Button) v.findViewById(GRR.id.gr_new_red_packet_retry);
        kfLayout = (LinearLayout) v.findViewById(GRR.id.gr_new_red_packet_kf_layout);
        phoneKf = (TextView) v.findViewById(GRR.id.gr_new_red_packet_phone_kf);
        qqKf = (TextView) v.findViewById(GRR.id.gr_new_red_packet_qq_kf);
        onlineKf = (TextView) v.findViewById(GRR.id.gr_new_red_packet_online_kf);
        // The close button is looked up on the dialog with the sdk's GrR ids, while the other
        // views are taken from the inflated layout.
        closeBtn = (ImageView) findViewById(GrR.id.gr_online_close_btn);

        webView = WebViewUtil.createWebView(getActivity());
        frame = (FrameLayout) v.findViewById(GRR.id.gr_new_red_packet_os);
        LogUtil.i("initView: frame getHeight= " + frame.getHeight());
        // The height logged above is read before layout, so it is usually 0. The web view fills
        // the frame through its MATCH_PARENT params instead.
        webView.addTo(frame, calculatedWebViewSize());
        webView.addDialogFrame(this);
        webView.noScroll();

        //设置拦截
        webView.setOpenUrlHandler(new OpenUrlListener() {
            @Override
            public boolean handle(String url) throws Exception {
                LogUtil.i("GrTransparentWebDialog url = " + url);
                //非http链接（如微信支付scheme）交给系统打开
                if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        getActivity().startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If no app can open the URL, a weixin: link still returns true and shows
                        // a toast; any other scheme returns false and is left to the web view.
                        if (url.startsWith("weixin:")) {
                            ToastUtils.toastShow("检测到手机没有安装微信,请安装微信后重试");
                            return true;
                        }
                        return false;
                    }
                } else {
                    return false;
                }
            }
        });

        //设置监听
        webView.setPageDoneHandler(new PageDoneListener() {
            @Override
            public void handle(String url) throws Exception {
                LogUtil.i("call handle");
                // This makes the web view visible again after retry hid it.
                loadProgress.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }

            @Override
            public void fail() throws Exception {
                LogUtil.i("call fail");
                loadProgress.setVisibility(View.GONE);
                netWorkError.setVisibility(View.VISIBLE);
            }
        });
        retryBtn.setOnClickListener(this);
        phoneKf.setOnClickListener(this);
        qqKf.setOnClickListener(this);
        onlineKf.setOnClickListener(this);

        setCanceledOnTouchOutside(true);
        setCancelable(true);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.tryGoBack()) {
                    webView.goBack();
                } else {
                    dismiss();
                }
            }
        });
    }

    @Override
    public void updata(View v) {
        // With an empty URL, the error panel is shown but the retry button is hidden, because
        // there is nothing to reload.
        if (TextUtils.isEmpty(h5_sdk_url)) {
            loadProgress.setVisibility(View.GONE);
            netWorkError.setVisibility(View.VISIBLE);
            retryBtn.setVisibility(View.GONE);
        } else {
            netWorkError.setVisibility(View.GONE);
            loadProgress.setVisibility(View.VISIBLE);
            webView.setShow(true);
            // The JavaScript interface is registered before load is called.
            webView.addJavascriptInterface(new NewRedPacket2JsInterfaceImpl(getActivity(), this, webView));
            webView.load(h5_sdk_url);
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }
    private void goBack() {
        if (webView.tryGoBack()) {
            LogUtil.d("onKeyDown goBack");
            webView.goBack();
        } else {
            LogUtil.d("onKeyDown dismiss");
            dismiss();
        }
    }

    /**
     * WebView 布局参数，撑满父容器
     */
    private FrameLayout.LayoutParams calculatedWebViewSize() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The margins set here are zero, the same as the defaults of new layout params, so the web
        // view fills its frame on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            params.setMargins(0, 0, 0, 0);
        }
        return params;
    }

    public String getH5_sdk_url() {
        return this.h5_sdk_url;
    }

    public IWebView getWebView() {
        return this.webView;
    }

    @Override
    public void onClick(View v) {
        if (v == retryBtn) {
            //重试
            if (webView != null) {
                netWorkError.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
                loadProgress.setVisibility(View.VISIBLE);
                webView.reloadUrl();
            }
        } else if (v == phoneKf) {
            //打电话
            BaseApi.getInstance().uploadSDKBehavior(40);
            try {
                // If the stored number is empty, a coming-soon toast is shown. Otherwise the
                // dialer opens with the number filled in; ACTION_DIAL does not place the call. Any
                // exception here, such as having no dialer app, is caught and printed.
                if (SPUtil.getString("solsavio_kfaddress_phonenum").equals("")) {
                    ToastUtils.toastShow(getContext(), GrRUtil.string("gr_coming_soon"));
                } else {
                    getActivity().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SPUtil.getString("solsavio_kfaddress_phonenum"))));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v == qqKf) {
            //qq客服
            if (!AppUtils.isQQClientAvailable(getActivity())) {
                ToastUtils.toastShow(getContext(), GrRUtil.string("gr_install_qq"));
                return;
            }
            BaseApi.getInstance().uploadSDKBehavior(41);
            new GrOnlineServiceDialog(getActivity(), 2).show();
        } else if (v == onlineKf) {
            BaseApi.getInstance().uploadSDKBehavior(42);
            GRUtils.showCustomerService(getActivity());
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "InlinedApi"})
    @Override
    public View bindLayout(LayoutInflater mInflater, Bundle savedInstanceState) {
        View v = mInflater.inflate(GRR.layout.solsavio_new_red_packet2, null);
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is routed to goBack. The method returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        }
        return false;
    }

    @Override
    public void show() {
        super.show();
    }
}
