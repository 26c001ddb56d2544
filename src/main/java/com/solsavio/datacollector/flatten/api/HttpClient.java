package com.solsavio.datacollector.flatten.api;

import com.solsavio.datacollector.flatten.callback.ResponseHandler;

import java.util.Map;

/**
 * 网络模块：事件上报所用的 HTTP 客户端
 */
public interface HttpClient {

    /**
     * POST body to url with the given request headers; the callback reports the outcome.
     */
    void postAsync(String url, Map<String, String> headers, String body, HttpCallback callback);

    void getSync(String url, String body) throws Exception;

    void getAsync(String url, String body, HttpCallback callback);

    interface HttpCallback {
        void onSuccess(String result);

        void onFailure(Throwable error);

        /**
         * A non-2xx answer counts as a failure unless the callback says otherwise.
         */
        default void onHttpException(ResponseHandler.HttpException2 error) {
            onFailure(error);
        }
    }

    class HttpResponse {
        public boolean success;
        public String data;
        public int code;

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public void setData(String data) {
            this.data = data;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }
}
