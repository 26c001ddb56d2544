/*
 * Fetches an http(s) URL through HttpURLConnection. prepare() opens the connection, applies the
 * request's timeout and headers, writes any POST body and waits for the status. openStream() then
 * gives the body, and close() ends both the stream and the connection. The header and metadata
 * getters read the live connection, so they need prepare() first. Nothing is cached.
 */
package com.solsavio.datacollector.flatten.fetch;

import com.solsavio.datacollector.flatten.http.HttpRequest;
import com.solsavio.datacollector.flatten.util.IOUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * http(s):// over HttpURLConnection. prepare() sends the request once; the getters read the
 * answer.
 */
public class HttpFetcher extends BaseFetcher {

    /**
     * Null until prepare(); any getter called before then throws NullPointerException.
     */
    public HttpURLConnection connection;
    public InputStream stream;

    public HttpFetcher(HttpRequest request, Type loadType) throws Throwable {
        super(request, loadType);
    }

    @Override
    public void prepare() throws Throwable {
        // Repeated calls do nothing, so both sendSync and a parser such as FileResponseParser can
        // call prepare() on the same fetcher.
        if (connection != null) {
            return;
        }
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(request.timeout);
        connection.setReadTimeout(request.timeout);
        for (Map.Entry<String, String> header : request.headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        if (request.post) {
            connection.setRequestMethod("POST");
            // setDoOutput must come before getOutputStream; a POST with a null body still sends an
            // empty body.
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                if (request.body != null) {
                    out.write(request.body.getBytes(request.getCharset()));
                }
            }
        }
        // Sends the request and reads the status line here, so network errors come out of
        // prepare() and not out of a later getter.
        connection.getResponseCode();
    }

    @Override
    public InputStream openStream() throws IOException {
        if (stream == null) {
            // For a status of 400 or more getInputStream would throw, so the error body is read
            // instead; getErrorStream may give null when the server sent no body.
            stream = getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
        }
        return stream;
    }

    @Override
    public void close() throws IOException {
        IOUtil.closeQuietly(stream);
        // Cleared so that a later openStream() does not hand back the closed stream.
        stream = null;
        // Disconnects only after the stream is closed.
        release();
    }

    @Override
    public void release() {
        if (connection != null) {
            connection.disconnect();
        }
    }

    @Override
    public int getResponseCode() throws IOException {
        return connection.getResponseCode();
    }

    @Override
    public long getHeaderLong(String name, long def) {
        return connection.getHeaderFieldLong(name, def);
    }

    @Override
    public String getHeader(String name) {
        return connection.getHeaderField(name);
    }

    @Override
    public Map<String, List<String>> getHeaders() {
        return connection.getHeaderFields();
    }

    @Override
    public String getEncoding() {
        return connection.getContentEncoding();
    }

    @Override
    public String getContentType() {
        return connection.getContentType();
    }

    @Override
    public long getContentLength() {
        return connection.getContentLengthLong();
    }

    @Override
    public long getExpiration() {
        return connection.getExpiration();
    }

    @Override
    public long getLastModified() {
        return connection.getLastModified();
    }

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * Answers are read from the network each time.
     */
    @Override
    public boolean isCacheable() {
        return false;
    }

    @Override
    public Object readCache() {
        return null;
    }
}
