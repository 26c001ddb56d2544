package com.solsavio.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.solsavio.sdk.utils.CustomerUtils;
import com.solsavio.sdk.utils.GrRUtil;

/**
 * 在线客服
 * Shows the page given by the extra "url" (with "orientation", an ActivityInfo value), "qqUrl"
 * or "53Url", else the customer-service page of the game config.
 */
public class GrOnlineServiceActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.hasExtra("orientation")) {
            setRequestedOrientation(intent.getIntExtra("orientation", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED));
        }
        View page = getLayoutInflater().inflate(GrRUtil.layout("gr_online_service"), null);
        setContentView(page);
        String url = intent.getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            url = intent.getStringExtra("qqUrl");
        }
        if (TextUtils.isEmpty(url)) {
            url = intent.getStringExtra("53Url");
        }
        show(page, url, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Loads the url, or the customer-service page when there is none, into the page's web view.
     */
    public static void show(View page, String url, View.OnClickListener close) {
        ((TextView) page.findViewById(GrRUtil.id("gr_dialog_title_bar"))).setText(GrRUtil.string("gr_online_service_title"));
        page.findViewById(GrRUtil.id("gr_online_close_btn")).setOnClickListener(close);
        WebView webView = page.findViewById(GrRUtil.id("gr_online_webview"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(TextUtils.isEmpty(url) ? CustomerUtils.getCustomerUrl() : url);
    }
}
