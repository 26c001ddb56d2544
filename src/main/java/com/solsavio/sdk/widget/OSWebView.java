/*
 * Wraps the platform WebView as an embeddable page host that implements the SDK's IWebView
 * contract. A caller obtains an instance through create, then applies defaultSetting and
 * setupClient, attaches it with addTo, and loads pages through load, which adds signed request
 * headers. The inner SampleWebViewClient sends URL loads, resource requests and page-finished
 * events through WebViewUtil and the optional listener fields, and each step falls back to default
 * WebView behaviour when a handler declines or throws. The chrome client and selectImage share the
 * two pending file-chooser callbacks, and dispose tears the view down in a fixed order ending with
 * destroy.
 */
package com.solsavio.sdk.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.ResResponse;
import com.solsavio.sdk.common.GrUserInfo;
import com.solsavio.sdk.interfaces.ApiCallBack;
import com.solsavio.sdk.interfaces.IWebView;
import com.solsavio.sdk.interfaces.LoadResListener;
import com.solsavio.sdk.interfaces.OnCallJsBack;
import com.solsavio.sdk.interfaces.OpenUrlListener;
import com.solsavio.sdk.interfaces.PageDoneListener;
import com.solsavio.sdk.interfaces.WebViewJsInterface;
import com.solsavio.sdk.utils.GetMediaFile;
import com.solsavio.sdk.utils.HandlerUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.MD5Util;
import com.solsavio.sdk.utils.WebViewUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class OSWebView extends WebView implements IWebView {

    private static final String FAVICON_URL = "favicon.ico";
    private ProgressBar loadingBar;
    /**
     * The context as passed in, kept for dialogs, media picking and cookie syncing, while the
     * superclass receives only its application context; selectImage casts it to Activity, so file
     * picking requires an Activity here.
     */
    private Context context;
    private WebViewJsInterface webViewJsInterface;
    /**
     * Pending file-chooser callback from the single-Uri entry points; set by openFileChooser and
     * cleared once a value is delivered or handed out by getUploadMessage.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending callback from onShowFileChooser; it receives an array, which is empty when nothing
     * was picked, and is cleared after one delivery.
     */
    private ValueCallback<Uri[]> uploadCallbackAboveL;
    /**
     * Held only so getDialogFrame can return it; this class never shows or dismisses it.
     */
    private Dialog dialog;
    private LoadResListener loadResHandler;
    private OpenUrlListener openUrlHandler;
    private PageDoneListener pageDoneHandler;

    /**
     * Private so instances come only from create.
     */
    private OSWebView(Context context) {
        super(context.getApplicationContext(), null);
        this.context = context;
    }

    @Override
    public void setupClient() {
        // Both clients read the listener and callback fields at event time, so handlers set later
        // still take effect.
        setWebViewClient(new SampleWebViewClient());

        setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs 0 to 100: at 100 the bar is hidden; any lower value makes it
                // visible again and updates it, so a new navigation reshows a bar hidden by the
                // previous one.
                if (newProgress == 100) {
                    if (loadingBar != null && View.INVISIBLE != loadingBar.getVisibility()) {
                        loadingBar.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (loadingBar != null) {
                        if (View.INVISIBLE == loadingBar.getVisibility()) {
                            loadingBar.setVisibility(View.VISIBLE);
                        }
                        loadingBar.setProgress(newProgress);
                    }
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                // Returning true tells WebView the alert is handled here; the page's script stays
                // blocked until result.confirm runs, and the dialog cannot be cancelled, so OK is
                // its only way out.
                AlertDialog.Builder builder = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
                    builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
                } else {
                    builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK);
                }
                builder.setTitle("Tips:");
                builder.setMessage("  " + message);
                builder.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {

                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                result.confirm();
                            }
                        });
                builder.setCancelable(false);
                builder.create().show();

                return true;
            }

            // These are the single-Uri chooser entry points used before Android 5.0; the one- and
            // two-argument forms pass empty strings, so all three end in the three-argument
            // version.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                LogUtil.i("uploadMsg = " + uploadMsg + " acceptType = " + acceptType);
                openFileChooser(uploadMsg, acceptType, "");
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                LogUtil.i("uploadMsg = " + uploadMsg);
                openFileChooser(uploadMsg, "", "");
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                LogUtil.i("uploadMsg = " + uploadMsg + " acceptType = " + acceptType + " capture = " + capture);
                uploadMessage = uploadMsg;
                // Only a capture value of exactly "camera" asks for type 1; null, empty or any
                // other value asks for type 2.
                selectImage("camera".equals(capture) ? 1 : 2); //1为相机，2为图库
            }

            // android 5.0以上
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, final FileChooserParams fileChooserParams) {
                LogUtil.i("webView = " + webView + " filePathCallback = " + filePathCallback + " fileChooserParams = " + fileChooserParams);
                // Returning true means this code owns filePathCallback and must later call
                // onReceiveValue on it; a null callback, or an older API level, returns false and
                // leaves the chooser to WebView.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    uploadCallbackAboveL = filePathCallback;
                    if (uploadCallbackAboveL != null) {
                        selectImage(fileChooserParams.isCaptureEnabled() ? 1 : 2);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Both kinds of pending callback are answered from the same result, so whichever chooser path
     * stored one gets the value exactly once.
     */
    private void selectImage(int type) {
        LogUtil.i("type = " + type);
        GetMediaFile.getMedia((Activity) context, type, new ApiCallBack<Object>() {
            @Override
            public void onFinished(int resultCode, Object result) {
                try {
                    Uri uri = null;
                    // Only result code 1000 with a non-null result counts as a picked file; any
                    // other outcome leaves uri null, which the legacy callback receives as null
                    // and the array callback as an empty array.
                    if (resultCode == 1000 && result != null) {
                        try {
                            uri = (Uri) result;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    LogUtil.i("uri = " + uri);
                    if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(uri);
                        uploadMessage = null;
                    }
                    if (uploadCallbackAboveL != null) {
                        uploadCallbackAboveL.onReceiveValue(uri == null ? new Uri[]{} : new Uri[]{uri});
                        uploadCallbackAboveL = null;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // release any callback still pending so the page is not left waiting
                try {
                    if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(null);
                        uploadMessage = null;
                    }
                    if (uploadCallbackAboveL != null) {
                        uploadCallbackAboveL.onReceiveValue(new Uri[]{});
                        uploadCallbackAboveL = null;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    @Override
    public void defaultSetting() {
        // Zero is fully transparent, so whatever lies behind the view shows until the page draws.
        setBackgroundColor(0);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.setAcceptThirdPartyCookies(this,true);

        }
        WebSettings s = getSettings();


        s.setJavaScriptEnabled(true);

        s.setJavaScriptCanOpenWindowsAutomatically(true);

        s.setSupportMultipleWindows(true);
        if (Build.VERSION.SDK_INT >= 21) {
            s.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        s.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 1024 * 1024 * 20 = 20,971,520 bytes of application cache, stored under a "cache/" folder
        // inside the app's files directory.
        s.setAppCacheMaxSize(1024 * 1024 * 20);
        String appCachePath = context.getFilesDir().getAbsolutePath() + File.separator + "cache/";
        s.setAppCachePath(appCachePath);
        s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        s.setAppCacheEnabled(true);

        s.setDatabaseEnabled(true);


        s.setDomStorageEnabled(true);

        s.setGeolocationEnabled(true);

        s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(true);

        s.setSupportZoom(false);

        s.setBuiltInZoomControls(false);
        s.setDisplayZoomControls(false);

        s.setAllowFileAccess(true);
        s.setAllowContentAccess(true);
        s.setLoadsImagesAutomatically(true);
        s.setDefaultTextEncodingName("utf-8");
        // Fixed at 100 percent so the system font-size setting does not rescale page text.
        s.setTextZoom(100);

        s.setAllowUniversalAccessFromFileURLs(false);
        s.setAllowFileAccessFromFileURLs(false);

        s.setUserAgentString(WebSettings.getDefaultUserAgent(context));
    }

    @Override
    public void addJavascriptInterface(
            WebViewJsInterface webViewJsInterface) {
        this.webViewJsInterface = webViewJsInterface;
        // The bridge object is exposed to page scripts under the global name AndroidCallBack, and
        // the reference is kept so getWebViewJsInterface can return it.
        addJavascriptInterface(webViewJsInterface, "AndroidCallBack");
    }

    @Override
    public WebViewJsInterface getWebViewJsInterface() {
        return webViewJsInterface;
    }

    @Override
    public void goBack() {
        super.goBack();
    }

    @Override
    public ValueCallback<Uri> getUploadMessage() {
        // Take-and-clear: the caller becomes the only holder of the callback and must answer it; a
        // second call returns null until a new chooser request arrives.
        ValueCallback<Uri> tmp = uploadMessage;
        uploadMessage = null;
        return tmp;
    }

    @Override
    public ValueCallback<Uri[]> getUploadCallbackAboveL() {
        ValueCallback<Uri[]> tmp = uploadCallbackAboveL;
        uploadCallbackAboveL = null;
        return tmp;
    }

    @Override
    public void setShow(boolean show) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // This WebView setting is static and affects every WebView in the process, not just
            // this instance.
            this.setWebContentsDebuggingEnabled(show);
        }
    }

    @Override
    public void clearCache() {
        LogUtil.d("clearCache");
        try {
            // Calls the platform overload with true, which also removes cached files on disk and
            // not only memory; any exception is logged and swallowed.
            this.clearCache(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the tree depth-first and returns how many entries were deleted; a directory is emptied
     * of old files first, so it is deleted only if it then ends up empty and older than minTime.
     * If listFiles returns null, the resulting exception is caught and the count so far is
     * returned.
     */
    private int clearCacheFolder(File dir, long minTime) {
        int deletedFiles = 0;
        if (dir == null || !dir.isDirectory())
            return deletedFiles;
        try {
            File[] files = dir.listFiles();
            for (File child : files) {
                if (child.isDirectory()) {
                    deletedFiles += clearCacheFolder(child, minTime);
                }
                if (child.lastModified() < minTime) {
                    if (child.delete()) {
                        deletedFiles++;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deletedFiles;
    }

    @Override
    public void noScroll() {
        this.setHorizontalScrollBarEnabled(false);// 水平不显示
        this.setVerticalScrollBarEnabled(false); // 垂直不显示

    }

    @Override
    public void addProgressBar(ProgressBar progressBar) {
        loadingBar = progressBar;
        // Max 100 matches the 0 to 100 scale that onProgressChanged reports, and the bar is added
        // as a child of this view.
        loadingBar.setMax(100);
        addChild(progressBar);
    }

    @Override
    public void addTo(ViewGroup frame, ViewGroup.LayoutParams params) {
        // Layout params are set before the view is added, so the frame measures it with them from
        // the first layout pass.
        setLayoutParams(params);
        frame.addView(this);
        LogUtil.i("addTo: frame getHeight= " + frame.getHeight());
        LogUtil.i("添加OSWebview");
    }

    @Override
    public void removeSelf() {
        ViewGroup parent = (ViewGroup) this.getParent();
        if (null != parent) {
            parent.removeView(this);
        }
    }

    @Override
    public void syncCookie() {
                CookieManager manager = CookieManager.getInstance();
                // Removes every cookie rather than copying any in; on API 21 and above flush
                // writes the empty store to disk, while older versions need the CookieSyncManager
                // instance created before getInstance().sync can be called.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    manager.removeAllCookies(null);
                    manager.flush();
                } else {
                    CookieSyncManager.createInstance(context);
                    manager.removeAllCookie();
                    manager.removeSessionCookie();
                    CookieSyncManager.getInstance().sync();
                }
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    @Override
    public void dispose() throws Exception {
        // Order matters: children and the parent link are removed and loading stopped before
        // destroy, which must come last because the view cannot be used after it; dispose must
        // therefore be the final call on an instance.
        if (loadingBar != null) {
            removeChild(loadingBar);
            loadingBar = null;
        }
        removeSelf(); // 从any parent中移除自己
        stopLoading();

        getSettings().setJavaScriptEnabled(false);
        clearHistory();
        clearView();
        removeAllViews();

        destroy();
    }

    @Override
    public boolean tryGoBack() {
        // Only reports whether back history exists; it does not navigate, so callers still invoke
        // goBack themselves.
        return canGoBack();
    }

    @SuppressLint("NewApi")
    @Override
    public void jsReturn(final OnCallJsBack onCallJsBack) {
        if (Build.VERSION.SDK_INT < 19) {
            // Below API 19 the script runs as a javascript: URL, which yields no return value, so
            // onCallJsBack is never called on this path.
            loadUrl("javascript:androidReturn()");
        } else {
            // evaluateJavascript parses the leading "javascript:" as a statement label, so the
            // same string works here; the result arrives JSON-encoded, and only a numeric 0 from
            // androidReturn, received as the string "0", triggers the callback.
            evaluateJavascript("javascript:androidReturn()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    LogUtil.d("androidReturn onReceiveValue:" + s);
                    if (s.equals("0") && onCallJsBack != null) {
                        onCallJsBack.call(s);  //关闭页面
                    }
                }
            });
        }
    }

    @Override
    public void jsPayReturn() {
        if (Build.VERSION.SDK_INT < 19) {
            loadUrl("javascript:payReturn()");
        } else {
            evaluateJavascript("javascript:payReturn()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    LogUtil.d("payReturn onReceiveValue:" + s);
                }
            });
        }
    }

    @Override
    public void callJs(String obj) {
        LogUtil.i("callJs obj : " + obj);
        if (Build.VERSION.SDK_INT < 19) {
            // On this path obj must itself be a javascript: URL to run as script; otherwise it is
            // loaded as an ordinary navigation.
            loadUrl(obj);
        } else {
            evaluateJavascript(obj, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    LogUtil.i("callJs onReceiveValue:" + s);
                }
            });
        }
    }


    @Override
    public void runPost(Runnable r) {
        this.post(r);
    }

    @Override
    public void addChild(View child) {
        this.addView(child);
    }

    @Override
    public void removeChild(View child) {
        removeView(child);
    }


    @Override
    public void load(final String url) {
        // Posting to the main thread lets load be called from any thread, and getHeader runs
        // inside the Runnable, so the timestamp and signature are taken when the load actually
        // starts.
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                loadUrl(url,getHeader());
            }
        });
    }

    @Override
    public void reloadUrl() {
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                reload();
            }
        });
    }

    @Override
    public void addDialogFrame(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public Dialog getDialogFrame() {
        return dialog;
    }

    @Override
    public void setPageDoneHandler(PageDoneListener pageDoneHandler) {
        this.pageDoneHandler = pageDoneHandler;
    }

    @Override
    public void setLoadResHandler(LoadResListener loadResHandler) {
        this.loadResHandler = loadResHandler;
    }

    @Override
    public void setOpenUrlHandler(OpenUrlListener openUrlHandler) {
        this.openUrlHandler = openUrlHandler;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setVisibility(int visibility){
        super.setVisibility(visibility);
    }

    @Override
    public void setGROnClickListener(OnClickListener listener) {
        this.setOnClickListener(listener);
    }

    private class SampleWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.i("SampleWebViewClient--url : " + url);
            try {
                // WebViewUtil gets first chance at every URL, then openUrlHandler; an exception
                // from either is logged and treated as not handled, so the next step still runs.
                if (WebViewUtil.handle(context, url)) {
                    return true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                if (openUrlHandler != null && openUrlHandler.handle(url)) {
                    return true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Reached only when neither handler claimed the URL, so WebView goes on to load it
            // itself.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @SuppressLint({"NewApi", "LocalSuppress"})
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Map<String, String> requestHeaders = request.getRequestHeaders();
            if (requestHeaders != null) {
                LogUtil.i("url Request Headers: " + requestHeaders.toString());
            }
            LogUtil.i("shouldOverrideUrlLoading request url:" + request.getUrl());
            // The base implementation forwards to the String overload, so these requests still
            // pass through WebViewUtil and openUrlHandler after the headers are logged.
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            LogUtil.i("shouldInterceptRequest:" + url);
            // This runs off the main thread for each resource; a null result or a thrown exception
            // lets the request go to the network as usual.
            if (loadResHandler != null) {
                ResResponse res = null;
                try {
                    res = loadResHandler.handle(url);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // The handler's stream becomes the response body, and WebView reads and closes it.
                if (res != null) {
                    return new WebResourceResponse(res.getMime(), res.getCharSet(), res.getInput());
                }
            }
            return super.shouldInterceptRequest(view, url);
        }

        @SuppressLint({"NewApi", "LocalSuppress"})
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            LogUtil.i("Request Headers: " + request.getRequestHeaders().toString());
            // Only logs; the base implementation forwards to the String overload above, so
            // loadResHandler still sees these requests.
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after the base class, and an exception from the listener is logged, not passed
            // on, so it cannot break the WebView callback.
            if (pageDoneHandler != null) {
                try {
                    pageDoneHandler.handle(url);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public String getKitName() {
        // Fixed identifier "os" that callers can read to tell which web view backend they hold.
        return "os";
    }

    private Map<String, String> getHeader() {
        Map<String, String> header = new HashMap<String, String>();
        // Seconds since the epoch by integer division, so for example 5,999 ms gives the string
        // "5".
        String timestamp = String.valueOf((System.currentTimeMillis()/1000));
        String appid = GrBaseInfo.getInstance().getAppId();
        // The app id is formatted into a fixed template with the timestamp appended, and the MD5
        // of that string is sent as Gr-Sg alongside Gr-Gid and Gr-Ts, so the three header values
        // must come from this same call to match.
        String signsrc = String.format("SIGN_PREFIX_PLACEHOLDER#%s#SIGN_SUFFIX_PLACEHOLDER", appid) + timestamp;
        String sign = MD5Util.getMD5String(signsrc);
        String token = GrUserInfo.getAccessToken();
        header.put("Gr-Gid", appid);
        header.put("Gr-Ts", timestamp);
        header.put("Gr-Sg", sign);
        header.put("Authorization", "Bearer " + token);
        return header;
    }

    public static OSWebView create(Context context) {
        // The only way to build an instance; the caller must still call defaultSetting and
        // setupClient before loading pages.
        return new OSWebView(context);
    }
}
