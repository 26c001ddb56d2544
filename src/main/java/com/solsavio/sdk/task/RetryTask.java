package com.solsavio.sdk.task;

import com.solsavio.httpUtils.ex.HttpException;
import com.solsavio.sdk.common.BaseConnectSDK;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.interfaces.RequestExecutor;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.HandlerUtil;
import com.solsavio.sdk.utils.LogUtil;

public class RetryTask implements Runnable {
    /**
     * Tracing retryCount: the run at 0 fails and it becomes 1, the run at 1 fails and it becomes
     * 2, and the run at 2 fails and it becomes 3, which is above 2. That is three requests at most
     * before the caller gets the final failure.
     */
    private static final int MAX_RETRY_COUNT = 2;
    private int retryCount;
    private int what;
    private String originalUrl;
    private HttpCallBack httpCallBack;
    private RequestExecutor requestExecutor;
    /**
     * The error that led to this task being created. It never changes between runs, so the 404 and
     * message checks below see the same value on every run.
     */
    private Throwable ex;
    private static volatile RetryTask instance;

    public RetryTask(int what, String originalUrl, HttpCallBack httpCallBack, RequestExecutor requestExecutor
            , Throwable ex) {
        this.what = what;
        this.originalUrl = originalUrl;
        this.httpCallBack = httpCallBack;
        this.requestExecutor = requestExecutor;
        this.retryCount = 0;
        this.ex = ex;
    }

    @Override
    public void run() {

        LogUtil.i("RetryTask: Requesting originalUrl -> " + originalUrl + " retryCount -> " + retryCount);
        // Guards a run that starts after the limit has been passed. The caller gets a failure
        // naming the URL and the limit.
        if (retryCount > MAX_RETRY_COUNT) {
            if (httpCallBack != null) {
                httpCallBack.onFailure(what, "originalUrl -> " + originalUrl + " Max retry attempts reached:  MAX_RETRY_COUNT -> " + MAX_RETRY_COUNT);
            }
            return;
        }

        // A request made by a retry reports its failure to that retry, which moves on to the next
        // domain; it starts no retries of its own.
        if (httpCallBack instanceof Attempt) {
            // Passes on the triggering error's message, or null when there is none, so the outer
            // Attempt counts one more failure.
            httpCallBack.onFailure(what, ex == null ? null : ex.getMessage());
            return;
        }

        // A 404 is reported at once with the standard error text and no request is made. Other
        // errors, or a null callback, go on to the retry path.
        if (httpCallBack != null && ex instanceof HttpException && ((HttpException) ex).getCode() == 404) {
            LogUtil.i("RetryTask: Requesting ex -> " + ex);
            httpCallBack.onFailure(what, getHttpRequestError(what));
            return;
        }

        // The first run keeps the current domain. Every later run calls setBackupPlan before the
        // domain is looked up.
        if (retryCount > 0) {
            GrSDK.getInstance().setBackupPlan();
        }

        String targetDomain = getDomainForUrl(originalUrl);
        String targetUrl = replaceDomain(originalUrl, targetDomain);

        LogUtil.i("RetryTask: Requesting URL -> " + targetUrl + " retryCount -> " + retryCount + " backup level -> " + GrSDK.getInstance().backup());
        // All Attempts created by this task share its retryCount and callback.
        requestExecutor.execute(targetUrl, new Attempt());
    }

    /**
     * The callback of one request made by this task.
     */
    private class Attempt implements HttpCallBack {
            @Override
            public void onResponse(int what, Object o) {
                // Reset so that running the same task again starts a new count of failures.
                retryCount = 0;
                if (httpCallBack != null) {
                    httpCallBack.onResponse(what, o);
                }
                LogUtil.i("RetryTask: Request response, what : " + what);
            }

            @Override
            public void onFailure(int what, String msg) {
                retryCount++;
                LogUtil.i("RetryTask: Request failed, what : " + what + ", retrying... -> " + msg + " retryCount -> " + retryCount);
                if (retryCount <= MAX_RETRY_COUNT) {
                    LogUtil.i("RetryTask: Scheduling retry " + retryCount + " for URL -> " + originalUrl);
                    // Posts this same task, not a copy, after 1000 ms, so the next run sees the
                    // updated retryCount.
                    HandlerUtil.postDelayedOnMainThread(RetryTask.this, 1000L);
                } else {
                    LogUtil.e("RetryTask: Max retry attempts reached for URL -> " + originalUrl);
                    if (httpCallBack != null) {
                        // After the last failure the caller gets the localized error text, not the
                        // message of that failure.
                        httpCallBack.onFailure(what, getHttpRequestError(what));
                    }
                }
            }

            @Override
            public void onFinish(int what) {
                if (httpCallBack != null) {
                    // Forwarded for every attempt that reports onFinish, so the caller can receive
                    // it more than once.
                    httpCallBack.onFinish(what);
                }
                LogUtil.i("RetryTask: Request finish, what : " + what);
            }
    }


    private String getDomainForUrl(String url) {
        GrSDK instance = GrSDK.getInstance();
        String domain;
        // Matches the text anywhere in the URL, including the path. A URL that contains both
        // markers takes the asdk domain because that check comes first.
        if (url.contains("asdk")) {
            LogUtil.i("RetryTask: getDomainForUrl url.contains(asdk)");
            domain = instance.getDomains();
        } else if (url.contains("msdk")) {
            LogUtil.i("RetryTask: getDomainForUrl url.contains(msdk)");
            domain = instance.getDomainMsdk();
        } else {
            domain = instance.getDomain();
        }
        LogUtil.i("RetryTask: getDomainForUrl -> " + domain);
        return domain;
    }

    public static String replaceDomain(String originalUrl, String newDomain) {
        try {
            // Skip past the scheme ("https://") to find the start of the path
            int startIndex = originalUrl.indexOf("/", 8);
            if (startIndex == -1) {
                // A URL with no path after the host becomes just the new domain.
                return newDomain;
            }
            return newDomain + originalUrl.substring(startIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, such as a null originalUrl, in which case null is
        // returned.
        return originalUrl;

    }

    private String getHttpRequestError(int what) {
        // Used as the message whenever third-party support is off.
        String error = "no support third";
        if (BaseConnectSDK.getInstance().isSupportThird()) {
            error = GrSDK.getInstance().getContext().getResources().getString(GrRUtil.string("solsavio_network_error"));
            LogUtil.i("request isSupportThird true");
        } else {
            LogUtil.i("request isSupportThird false");
        }
        LogUtil.i("request error : " + error + " what : " + what);

        return error;
    }
    public static RetryTask getInstance(int what, String originalUrl, HttpCallBack httpCallBack, RequestExecutor requestExecutor
            , Throwable ex){
        // Builds a new task on every call, so separate requests never share retryCount.
        return new RetryTask(what, originalUrl, httpCallBack, requestExecutor, ex);
    }
}
