package com.solsavio.sdk.interfaces;

/**
 * Returns true when it has handled the url, so the WebView does not load it.
 */
public interface OpenUrlListener {

    boolean handle(String url) throws Exception;
}
