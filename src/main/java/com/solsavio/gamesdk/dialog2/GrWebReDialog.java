/*
 * Shows a payment web page in a full-screen dialog using a plain Android WebView. updata turns on
 * JavaScript, DOM storage, the app cache and mixed content, then loads path, adding a Referer
 * header when refererUrl is set. A WebViewClient hands Alipay and WeChat scheme links to the
 * system, and when a page finishes it hides the progress dialog and the overlay frame. The close
 * button, back press and back key all go through payCallback, which posts UI message -290 and
 * dismisses. dismiss destroys the WebView before closing.
 */
package com.solsavio.gamesdk.dialog2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solsavio.gamesdk.base.GRR;
import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.dialog.GrFullScreenDialog;
import com.solsavio.sdk.utils.DialogHelper;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.UiMessageUtils;
import com.solsavio.sdk.utils.Util;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class GrWebReDialog extends GrFullScreenDialog {
    private WebView webRecharge;
    private FrameLayout frameLayout;
    private TextView textBtnClose;
    private String path;
    private String orderId;
    private String refererUrl;
    /**
     * The value "alipay" selects the overlay-frame layout in updata; any other value gives a black
     * frame with the WebView shown at once.
     */
    private String background;

    public GrWebReDialog(Activity context, String path, String orderId, String refererUrl, String background) {
        super(context);
        this.path = path;
        this.orderId = orderId;
        this.refererUrl = refererUrl;
        this.background = background;
    }

    @Override
    public void initView(View v) {
        webRecharge = (WebView) findViewById(GrR.id.gr_web_recharge);
        frameLayout = (FrameLayout) findViewById(GrR.id.gr_web_recharge_layout);
        textBtnClose = (TextView) findViewById(GrR.id.gr_web_recharge_close);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    public void updata(View v) {
        try {
            // 0 is a fully transparent color, so the WebView draws nothing behind the page.
            webRecharge.setBackgroundColor(0);
            textBtnClose.setVisibility(View.VISIBLE);
            DialogHelper.showProgressDialog(getActivity(), "加载中...");
            // For "alipay", the frame is simply made visible and later hidden in onPageFinished.
            // For any other value, the frame is painted black and the WebView is shown right away.
            if (!background.equals("alipay")) {
                LogUtil.i("enter ");
                frameLayout.setBackgroundResource(GRR.color.solsavio_black);
                webRecharge.setVisibility(View.VISIBLE);
            } else {
                frameLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        webRecharge.getSettings().setJavaScriptEnabled(true);
        webRecharge.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webRecharge.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webRecharge.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webRecharge.getSettings().setLoadsImagesAutomatically(true);
        webRecharge.getSettings().setDomStorageEnabled(true);
        String appCachePath = getActivity().getFilesDir().getAbsolutePath() + File.separator + "cache/";
        webRecharge.getSettings().setAppCachePath(appCachePath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 0 is WebSettings.MIXED_CONTENT_ALWAYS_ALLOW, so http resources load inside https
            // pages.
            webRecharge.getSettings().setMixedContentMode(0);
        }
        // 1024 * 1024 * 20 = 20,971,520 bytes, a 20 MB app-cache limit.
        webRecharge.getSettings().setAppCacheMaxSize(1024 * 1024 * 20);
        webRecharge.getSettings().setAppCacheEnabled(true);
        if (refererUrl != null) {
            Map<String, String> extraHeaders = new HashMap<>();
            // refererUrl is already non-null here; the Referer header is sent only with this first
            // load.
            extraHeaders.put("Referer", "" + refererUrl);
            webRecharge.loadUrl(path, extraHeaders);
        } else {
            webRecharge.loadUrl(path);
        }
        webRecharge.setWebViewClient(new SampleWebViewClient());
        textBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payCallback();
            }
        });
    }

    private void payCallback() {
        // If two closes come in fast succession, the second returns early, so the message is
        // posted and dismiss is called only once.
        if (Util.isFastDoubleClick()) {
            return;
        }
        DialogHelper.hideProgressDialog();
        // GrTransparentWebDialog posts the same code -290 when it closes with TYPE_PAY.
        UiMessageUtils.getInstance().send(-290);
        dismiss();
    }

    @Override
    public void onBackPressed() {
        // The WebView background is cleared before payCallback dismisses and destroys the view.
        webRecharge.setBackground(null);
        payCallback();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.i("OnKeyDown:" + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            webRecharge.setBackground(null);
            payCallback();
            // Returning true consumes the back key here, so super.onKeyDown is only reached for
            // other keys.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void dismiss() {
        // The WebView is destroyed before super.dismiss, so it cannot be used after this dialog
        // closes.
        webRecharge.destroyDrawingCache();
        webRecharge.destroy();
        super.dismiss();
    }

    @Override
    public View bindLayout(LayoutInflater mInflater, Bundle savedInstanceState) {
        View v = mInflater.inflate(GrR.layout.gr_web_recharge, null);
        return v;
    }

    private class SampleWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.i("SampleWebViewClient--url : " + url);
            // A pay link is opened in an external app through ACTION_VIEW. True is returned either
            // way, so the WebView never loads the link, even when no app can handle it and the
            // exception is only printed.
            if (parsePayScheme(url)) {
                try {
                    DialogHelper.hideProgressDialog();
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The overlay frame shown in the "alipay" case stays up until the first page finishes.
            DialogHelper.hideProgressDialog();
            frameLayout.setVisibility(View.GONE);
        }

        /**
         * 判断是否为支付链接
         */
        private boolean parsePayScheme(String url) {
            //支付宝和微信的支付链接使用特殊 scheme
            if (url.contains("alipay://") || url.contains("alipays://") || url.contains("weixin:")) {
                return true;
            }
            LogUtil.i("return fasle ");
            return false;
        }
    }
}
