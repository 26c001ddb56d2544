/*
 * Shows a full-screen dialog that loads a mini-game web page taken from the customer data held by
 * GrSDK, with a close button that stays hidden until the page finishes loading. initView finds the
 * views and turns on JavaScript, mixed content and hardware layers; updata then hides the close
 * button, wires the web clients through initWebView and loads the link. When a page finishes, the
 * close button appears and a behaviour event is reported. If a nonzero count was passed in, a
 * countdown also starts, and its end clicks the close button. dismiss blanks the page, stops the
 * timer and notifies the listener once.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solsavio.sdk.BaseApi;
import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.bean.CustomerBean;
import com.solsavio.sdk.bean.MiniGameBean;
import com.solsavio.sdk.common.GrSDK;

import java.lang.ref.WeakReference;

public class GrMiniGameDialog extends GrFullScreenDialog{
    private ProgressBar progressBar;
    private WebView webView;
    private View errorView;
    private ImageView closeBtn;
    /**
     * Held weakly so the timer callback reaches the close button through the same click path the
     * user takes; it is set at the end of initView.
     */
    private WeakReference<ImageView> weakBtn;
    private int countTimes = 0;//非0时页面加载完成后开始倒计时，结束后自动关闭
    private long currentTime = 0;

    public GrMiniGameDialog(Activity activity) {
        super(activity);
    }

    private MiniGameCloseListener listener;
    /**
     * times only acts as a switch: any nonzero value lets a finished page start the countdown,
     * while the one-argument constructor leaves it 0, so that dialog never closes itself.
     */
    public GrMiniGameDialog(Activity activity, int times,MiniGameCloseListener listener){
        super(activity);
        countTimes = times;
        this.listener = listener;
    }

    /**
     * Built when the dialog is constructed, before the constructor bodies run, so the pop time is
     * read from the customer data at that moment; a pop time of 5 gives a 5000 ms countdown that
     * ticks once per second.
     */
    CountDownTimer timer = new CountDownTimer(GrSDK.getInstance().getCustomerBean().getXyx_info().getPop_time()*1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            currentTime = millisUntilFinished;
        }

        @Override
        public void onFinish() {
           // Clicking the close button routes the timeout through dismiss, so the listener and
           // cleanup run exactly as on a manual close.
           weakBtn.get().performClick();
        }
    };

    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(GrR.layout.solsavio_mini_game,null);
        return view;

    }

    @Override
    public void initView(View view) {
        webView = view.findViewById(GrR.id.solsavio_webview_mini_game);
        progressBar = view.findViewById(GrR.id.solsavio_web_load_progress);
        errorView = view.findViewById(GrR.id.solsavio_game_error_layout);
        closeBtn = view.findViewById(GrR.id.solsavio_mini_game_close_btn);

        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.requestFocus();
        //设置滚动条
        webView.setVerticalScrollBarEnabled(true);
        //开启硬件加速
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT>=21){
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        weakBtn = new WeakReference<>(closeBtn);
    }

    @Override
    public void updata(View view) {
        // Hidden here and shown again only by onPageFinished.
        closeBtn.setVisibility(View.GONE);
        initWebView(errorView, webView, progressBar, true);
        // Stays empty when there is no customer data or no mini-game info, and that empty string
        // is then what gets loaded.
        String url = "";
        CustomerBean customerBean = GrSDK.getInstance().getCustomerBean();
        if (customerBean!=null){
            MiniGameBean miniGameBean = customerBean.getXyx_info();
            if (miniGameBean!=null){
                url = miniGameBean.getGame_link();
            }
        }
        webView.loadUrl(url);
    }

    public void initWebView(View layout, WebView webView, ProgressBar progressBar, boolean extplatform) {
        // The error layout is hidden at each setup and only shown again by onReceivedError.
        layout.setVisibility(View.GONE);
        if (webView == null) {
            return;
        }
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setVisibility(View.VISIBLE);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // On a load error the web view is swapped for the error layout, whose text view
                // shows the error description.
                layout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                TextView errorTV = layout.findViewById(GrR.id.solsavio_error_desc);
                errorTV.setText(description);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                closeBtn.setVisibility(View.VISIBLE);
                // This runs after every finished page, so the countTimes check is what keeps the
                // timer from starting for dialogs made without a count.
                if (countTimes!=0){
                    timer.start();
                }
                BaseApi.getInstance().uploadSDKBehavior(43);
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
            }

            @Override
            public void onProgressChanged(WebView webview, int progress) {
                // Progress from 0 to 99 shows the bar; 100, or any value outside that range, hides
                // it.
                if (progress >= 0 && progress < 100) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(webview, progress);
            }
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }
        });
    }

    @Override
    public void dismiss() {
        // Loading a blank page replaces the game page before the dialog goes away.
        webView.loadUrl("about:blank");
        // Cleared so that a page finishing after this point, such as the blank page just
        // requested, cannot start the timer again.
        if (countTimes!=0){
            this.countTimes=0;
        }
        if (listener!=null){
            listener.close();
            // Nulled after the call so a second dismiss does not notify again.
            listener = null;
        }
        timer.cancel();
        super.dismiss();
    }

    @Override
    public void onDetachedFromWindow() {
        webView.loadUrl("about:blank");
        super.onDetachedFromWindow();
    }

    public interface MiniGameCloseListener{
        void close();
    }

}
