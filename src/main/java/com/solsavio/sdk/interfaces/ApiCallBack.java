/*
 * Generic callback that hands back an integer code with data of type T.
 */
package com.solsavio.sdk.interfaces;

public interface ApiCallBack<T> {

    void onFinished(int code, T data);
}
