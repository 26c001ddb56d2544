/*
 * Abstract source for one request that a ResponseParser reads from. The constructor resolves the
 * URL and asks ResponseParsers for a parser that matches the target type. Subclasses expose
 * stream, header and cache metadata through the abstract accessors. parseFetched and loadAsync
 * both pass this fetcher back to the parser, which pulls whatever data it needs through those
 * accessors.
 */
package com.solsavio.datacollector.flatten.fetch;

import com.solsavio.datacollector.flatten.db.DatabaseManager;
import com.solsavio.datacollector.flatten.handler.Handler;
import com.solsavio.datacollector.flatten.handler.Interceptor;
import com.solsavio.datacollector.flatten.http.HttpRequest;
import com.solsavio.datacollector.flatten.request.Listener;
import com.solsavio.datacollector.flatten.text.ResponseParser;
import com.solsavio.datacollector.flatten.text.ResponseParsers;
import com.solsavio.datacollector.flatten.logging.DebugLog;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * 数据获取器
 */
public abstract class BaseFetcher implements Closeable {

    public final HttpRequest request;
    public final String url;
    public final ResponseParser<?> converter;
    public Listener listener = null;
    public Handler handler = null;
    public Interceptor interceptor = null;

    /**
     * The constructor calls the overridable getRequestUrl before any subclass field initializers
     * run. An override must therefore not depend on subclass state. The parser receives the
     * request here, before any listener is set.
     */
    public BaseFetcher(HttpRequest request, Type targetType) throws Throwable {
        this.request = request;
        this.url = getRequestUrl(request);
        this.converter = ResponseParsers.get(targetType);
        this.converter.setRequest(request);
    }

    /**
     * Always assign the listener through this method rather than through the public field, because
     * the parser keeps its own copy.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
        this.converter.setListener(listener);
    }

    public abstract long getHeaderLong(String name, long def);

    public String getRequestUrl(HttpRequest request) throws IOException {
        return request.getUri();
    }

    public void setInterceptor(Interceptor interceptor) {
        this.interceptor = interceptor;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * 准备工作
     */
    public abstract void prepare() throws Throwable;

    /**
     * 清理工作
     */
    public abstract void release();

    @Override
    public abstract void close() throws IOException;

    public abstract String getUrl();

    public abstract boolean isCacheable();

    public abstract String getEncoding() throws IOException;

    public abstract String getHeader(String name);

    public abstract long getExpiration();

    public abstract long getLastModified();

    public abstract int getResponseCode() throws IOException;

    public abstract String getContentType();

    public abstract Map<String, List<String>> getHeaders();

    public abstract long getContentLength();

    public abstract InputStream openStream() throws IOException;

    /**
     * The parser reads the data back through openStream, getHeaders and the other accessors on
     * this object.
     */
    public Object parseFetched() throws Throwable {
        return converter.load(this);
    }

    public abstract Object readCache() throws Throwable;

    /**
     * The parser runs on the executor that DatabaseManager provides. Any Throwable is only logged,
     * so the caller gets neither a failure signal nor a result from this call.
     */
    public void loadAsync() {
        DatabaseManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    converter.process(BaseFetcher.this);
                } catch (Throwable ex) {
                    DebugLog.errorWithThrowable("FETCH", ex.getMessage(), ex);
                }
            }
        });
    }

    public HttpRequest getRequest() {
        return request;
    }

    /**
     * This value is captured once, at construction. Subclasses may return a different value from
     * getUrl.
     */
    public String getUrlString() {
        return url;
    }

    @Override
    public String toString() {
        return getUrlString();
    }

}
