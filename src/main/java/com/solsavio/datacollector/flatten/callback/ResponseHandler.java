package com.solsavio.datacollector.flatten.callback;

import java.io.IOException;

/**
 * Callback types of DatabaseManager's HTTP sending.
 */
public interface ResponseHandler {

    interface ResponseListener<T> {
        void onSuccess(T result);

        /**
         * @param isOnCallback true when the error was thrown by onSuccess itself
         */
        void onError(Throwable ex, boolean isOnCallback);

        void onHttpException(HttpException2 ex);

        void onFinished();
    }

    /**
     * The server answered with a status code that is not 2xx.
     */
    class HttpException2 extends IOException {
        public final int code;

        public HttpException2(int code, String message) {
            super(message);
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        @Override
        public String toString() {
            return "HttpException2{code=" + code + ", " + getMessage() + "}";
        }
    }
}
