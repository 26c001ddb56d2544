package com.solsavio.sdk.interfaces;

/**
 * Reply of an HTTP request: {@code what} is the caller's request code. onFinish is optional.
 */
public interface HttpCallBack {

    void onResponse(int what, Object data);

    void onFailure(int what, String msg);

    default void onFinish(int what) {
    }
}
