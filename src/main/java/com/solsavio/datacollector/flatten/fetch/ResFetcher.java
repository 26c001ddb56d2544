/*
 * Serves raw Android resources addressed as "res:" followed by a numeric id. The stream opens
 * lazily through the request's Context. The content length comes from the stream's available
 * count, and getLastModified reports the installed package file's modification time, so cached
 * copies remain valid until the app file changes. Headers, encoding and content type are all
 * absent.
 */
package com.solsavio.datacollector.flatten.fetch;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.solsavio.datacollector.flatten.cache.CacheManager;
import com.solsavio.datacollector.flatten.http.HttpRequest;
import com.solsavio.datacollector.flatten.util.IOUtil;
import com.solsavio.datacollector.flatten.logging.DebugLog;
import com.solsavio.datacollector.httpUtils.cache.DiskCacheEntity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * for local raw res
 * example: res://123456 (numeric resource id)
 */
public class ResFetcher extends BaseFetcher {
    /**
     * This value is static and shared by every instance. It is computed once, on the first call to
     * getLastModified.
     */
    public static long appModifiedTime = 0;
    public InputStream stream;
    public long contentLength = 0;

    public ResFetcher(HttpRequest request, Type loadType) throws Throwable {
        super(request, loadType);
    }

    private int parseResId() {
        String resId = url.substring(4).replace("/", "");
        int preId = TextUtils.isDigitsOnly(resId) ? Integer.parseInt(resId) : 0;
        if (preId <= 0) {
            throw new IllegalArgumentException("resId not found in url:" + url);
        }
        return preId;
    }

    @Override
    public long getHeaderLong(String name, long def) {
        return def;
    }

    @Override
    public String getEncoding() throws IOException {
        return null;
    }

    @Override
    public InputStream openStream() throws IOException {
        // The first call opens the stream and records its length; later calls return that same
        // stream until close resets it.
        if (stream == null) {
            stream = request.getContext().getResources().openRawResource(parseResId());
            contentLength = stream.available();
        }
        return stream;
    }

    @Override
    public void close() throws IOException {
        // Setting the field to null lets a later openStream reopen the resource.
        IOUtil.closeQuietly(stream);
        stream = null;
    }

    @Override
    public long getContentLength() {
        // Reading the length opens the stream as a side effect. The method returns -1 if opening
        // fails.
        long result = -1;
        try {
            openStream();
            result = contentLength;
        } catch (Throwable ex) {
            DebugLog.errorWithThrowable("FETCH", ex.getMessage(), ex);
        }
        return result;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public long getExpiration() {
        return Long.MAX_VALUE;
    }

    @Override
    public void prepare() throws Throwable {

    }

    @Override
    public void release() {

    }

    @Override
    public Object readCache() throws Throwable {
        Object result = null;
        // A cached entry is used only if its last-modify time is at or after the package's
        // modification time. A newer install therefore invalidates entries cached before it.
        DiskCacheEntity cacheEntity = CacheManager.getCache(request.getCacheDirName()).setMaxSize(request.getCacheSize())
                .get(this.getUrl());
        if (cacheEntity != null) {
            Date lastModify = cacheEntity.getLastModify();
            if (lastModify != null && lastModify.getTime() >= getLastModified()) {
                result = this.converter.loadFromCache(cacheEntity);
            }
        }
        return result;
    }

    @Override
    public Object parseFetched() throws Throwable {
        return this.converter.load(this);
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    @Override
    public long getLastModified() {
        // If the package file is missing, its time reads as 0, or the lookup throws, the current
        // time is stored instead. That value then stays for the life of the process, so it is
        // never 0 after the first call.
        if (appModifiedTime == 0) {
            try {
                ApplicationInfo app = request.getContext().getApplicationInfo();
                File sourceDir = new File(app.sourceDir);
                if (sourceDir.exists()) {
                    appModifiedTime = sourceDir.lastModified();
                }
            } catch (Throwable ex) {
                DebugLog.warnWithThrowable("FETCH", ex.getMessage(), ex);
                appModifiedTime = 0;
            } finally {
                if (appModifiedTime == 0) {
                    appModifiedTime = System.currentTimeMillis();
                }
            }
        }
        return appModifiedTime;
    }

    @Override
    public String getHeader(String name) {
        return null;
    }

    @Override
    public int getResponseCode() throws IOException {
        // A bad id or a missing resource throws from openStream, so this method effectively
        // reports 200 or throws.
        return (openStream() != null) ? 200 : 404;
    }

    @Override
    public Map<String, List<String>> getHeaders() {
        return null;
    }

    @Override
    public String getContentType() {
        return null;
    }
}
