package com.solsavio.sdk.interfaces;

/**
 * Sends a request again to the given url; RetryTask uses it for the backup domains.
 */
public interface RequestExecutor {

    void execute(String url, HttpCallBack callBack);
}
