/*
 * Abstracts the web view so callers work the same whichever kit backs it, with getKitName naming
 * it. Beyond loading pages it lets a caller add or remove the view in a layout, wire the JS
 * bridge, register page-done, resource and URL handlers, post work with runPost, and pass pause
 * and resume through.
 */
package com.solsavio.sdk.interfaces;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.ProgressBar;

/**
 * A web view that hosts the game's H5 pages and the JS bridge (widget.OSWebView, or a kernel
 * plugin's view from GRWebView.getX5WebView).
 */
public interface IWebView {

    void setupClient();

    void defaultSetting();

    void addJavascriptInterface(WebViewJsInterface webViewJsInterface);

    WebViewJsInterface getWebViewJsInterface();

    void goBack();

    boolean tryGoBack();

    /**
     * Of the two upload callbacks, the Uri[] form is the type WebChromeClient.onShowFileChooser
     * passes, which can carry several files.
     */
    ValueCallback<Uri> getUploadMessage();

    ValueCallback<Uri[]> getUploadCallbackAboveL();

    void setShow(boolean show);

    void clearCache();

    void noScroll();

    void syncCookie();

    /**
     * Declared to throw any Exception, so teardown code must catch it.
     */
    void dispose() throws Exception;

    void addProgressBar(ProgressBar progressBar);

    void addTo(ViewGroup frame, ViewGroup.LayoutParams params);

    void removeSelf();

    void addChild(View child);

    void removeChild(View child);

    void setVisibility(int visibility);

    void setGROnClickListener(View.OnClickListener listener);

    void jsReturn(OnCallJsBack onCallJsBack);

    void jsPayReturn();

    void callJs(String obj);

    void runPost(Runnable r);

    void load(String url);

    void reloadUrl();

    void addDialogFrame(Dialog dialog);

    Dialog getDialogFrame();

    void setPageDoneHandler(PageDoneListener pageDoneHandler);

    void setLoadResHandler(LoadResListener loadResHandler);

    void setOpenUrlHandler(OpenUrlListener openUrlHandler);

    void onPause();

    void onResume();

    String getKitName();
}
