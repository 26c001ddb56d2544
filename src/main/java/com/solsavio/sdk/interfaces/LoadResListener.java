package com.solsavio.sdk.interfaces;

import com.solsavio.sdk.bean.ResResponse;

/**
 * Answers a web page's resource request; null lets the WebView load it.
 */
public interface LoadResListener {

    ResResponse handle(String url) throws Exception;
}
