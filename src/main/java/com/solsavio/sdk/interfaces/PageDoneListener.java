/*
 * Two handlers, both allowed to throw: one gets a url, the other takes no arguments.
 */
package com.solsavio.sdk.interfaces;

public interface PageDoneListener {

    void handle(String url) throws Exception;

    void fail() throws Exception;
}
