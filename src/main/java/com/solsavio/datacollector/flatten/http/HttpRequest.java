/*
 * Holds one request's settings as public fields that HttpFetcher reads in prepare(). The charset,
 * cache folder name and cache size are fixed, and the context comes from the AppInfo singleton.
 */
package com.solsavio.datacollector.flatten.http;

import android.content.Context;

import com.solsavio.datacollector.flatten.appinfo.AppInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request: url, method, headers, body and timeout.
 */
public class HttpRequest {

    public final String uri;
    /**
     * LinkedHashMap keeps headers in the order they were added; adding the same name again
     * replaces its value.
     */
    public final Map<String, String> headers = new LinkedHashMap<>();
    public boolean post;
    public String body;
    /**
     * 15000 ms, applied separately to connecting and to reading.
     */
    public int timeout = 15000;

    public HttpRequest(String uri) {
        this.uri = uri;
    }

    public void setPost(boolean post) {
        this.post = post;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * Connect and read timeout in milliseconds.
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public String getUri() {
        return uri;
    }

    public String getCharset() {
        return "UTF-8";
    }

    public Context getContext() {
        return AppInfo.getInstance().getContext();
    }

    public String getCacheDirName() {
        return "collector_http_cache";
    }

    public long getCacheSize() {
        // 10 × 1024 × 1024 = 10485760 bytes.
        return 10L * 1024 * 1024;
    }

    @Override
    public String toString() {
        // The body is printed in full, and a null body as "null".
        return (post ? "POST " : "GET ") + uri + " headers=" + headers + " body=" + body;
    }
}
