/*
 * Sends HTTP requests for the collector through the request sender held by DatabaseManager.
 * postAsync builds a POST with the body, a 30 s timeout and one header per map entry, logs it,
 * then hands it to sendAsync with a listener that logs each outcome. That listener forwards
 * success, transport failure and HTTP-status failure to the caller's callback when one is given.
 * getSync builds a similar POST with a 10 s timeout and waits for sendSync.
 */
package com.solsavio.datacollector.flatten.impl;

import com.solsavio.datacollector.flatten.domain.DomainConfig;
import com.solsavio.datacollector.flatten.logging.DebugLog;
import com.solsavio.datacollector.flatten.api.HttpClient;
import com.solsavio.datacollector.flatten.db.DatabaseManager;
import com.solsavio.datacollector.flatten.callback.ResponseHandler;
import com.solsavio.datacollector.flatten.http.HttpRequest;

import java.util.Map;

public class DefaultHttpClient implements HttpClient {

    @Override
    public void postAsync(final String url, Map<String, String> params, String body, final HttpCallback callback) {
        HttpRequest request = new HttpRequest(url);
        request.setPost(true);

        // 设置请求体
        request.setBody(body);

        // 设置超时时间
        request.setTimeout(30000);

        // 添加请求头
        if (params != null && !params.isEmpty()) {
            // A null or empty map adds no headers.
            for (String key : params.keySet()) {
                request.addHeader(key, params.get(key));
            }
        }

        // 输出请求日志
        DebugLog.logObjects("postHttp: url:" + url + " params:", request);

        // Each listener method checks callback for null, so a caller may pass null and the request
        // is still sent and logged.
        DatabaseManager.getInstance().sendAsync(request, new ResponseHandler.ResponseListener<String>() {
            @Override
            public void onSuccess(String result) {
                DebugLog.debug("postHttp: url:" + url + " --result:" + result);
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                e.printStackTrace();
                DebugLog.error("postHttp: url:" + url + " ex:" + e);
                // Runs on every transport error before the caller's callback, so DomainConfig gets
                // the URL even when callback is null.
                DomainConfig.getInstance().rewriteHostSwitched(url);
                if (callback != null) {
                    callback.onFailure(e);
                }
            }

            @Override
            public void onHttpException(ResponseHandler.HttpException2 httpEx) {
                // 捕获了HTTP错误码的回调
                DebugLog.error("postHttp: url:" + url + " cex:" + httpEx);
                if (callback != null) {
                    callback.onHttpException(httpEx);
                }
            }

            @Override
            public void onFinished() {
                // Only logs; the caller's callback has no finished hook.
                DebugLog.debug("postHttp: url:" + url);
            }
        });
    }

    /**
     * Sends as POST with a 10 s timeout and blocks the calling thread. The HttpResponse built
     * below is never returned, and exceptions are printed, then rethrown.
     */
    @Override
    public void getSync(final String url, final String body) throws Exception {
        HttpRequest request = new HttpRequest(url);
        request.setPost(true);

        // 设置请求体
        request.setBody(body);

        // 设置超时时间
        request.setTimeout(10000);

        try {
            String result = DatabaseManager.getInstance().sendSync(request, String.class);

            HttpResponse response = new HttpResponse();
            response.setSuccess(true);
            response.setData(result);

        } catch (Exception ex) {
            HttpResponse response = new HttpResponse();
            response.setSuccess(false);
            response.setCode(-1);

            ex.printStackTrace();
            throw ex;
        } catch (Throwable ex) {
            // Exceptions are caught above, so only Errors and other throwables land here; they are
            // printed and not rethrown, and the method returns normally.
            ex.printStackTrace();
        }
    }

    @Override
    public void getAsync(String url, String body, HttpCallback callback) {

    }


}
