package com.solsavio.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.solsavio.sdk.interfaces.IWebView;
import com.solsavio.sdk.plugin.SolsavioWebView;
import com.solsavio.sdk.widget.OSWebView;

/**
 * 网页容器的创建，以及网页里非http(s)链接（电话、支付应用、其他应用）的打开。
 */
public class WebViewUtil {

    /**
     * The X5 web view when the X5 plugin has started, else the system one (OSWebView).
     */
    public static IWebView createWebView(Activity activity) {
        if (SolsavioWebView.getInstance().isInited()) {
            IWebView x5WebView = SolsavioWebView.getInstance().getX5WebView();
            if (x5WebView != null) {
                return x5WebView;
            }
        }
        IWebView webView = OSWebView.create(activity);
        webView.setupClient();
        webView.defaultSetting();
        return webView;
    }

    /**
     * A link that is not http(s) is handed to the app that opens it, and true is returned; a web
     * link is left to the page (false).
     */
    public static boolean handle(Context context, String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            Intent intent = url.startsWith("intent:") ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.e("WebViewUtil handle " + url + " : " + e);
        }
        return true;
    }
}
