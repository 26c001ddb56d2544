/*
 * Subclasses turn a fetcher's data into a T and can write it to, or read it back from, the disk
 * cache. setRequest must run before writeResult, because writeResult takes the cache directory and
 * size from request. setRequest also lets the subclass configure itself through applyConfig.
 * process reads first and writes the cache only when the fetcher reports it is cacheable.
 */
package com.solsavio.datacollector.flatten.text;

import com.solsavio.datacollector.flatten.cache.CacheManager;
import com.solsavio.datacollector.flatten.fetch.BaseFetcher;
import com.solsavio.datacollector.flatten.http.HttpRequest;
import com.solsavio.datacollector.flatten.request.Listener;
import com.solsavio.datacollector.httpUtils.cache.DiskCacheEntity;

/**
 * Turns what a fetcher reads into a result of type T; ResponseParsers hands out a copy per request.
 */
public abstract class ResponseParser<T> {

    public HttpRequest request;
    public Listener listener;

    public abstract ResponseParser<T> copy();

    public abstract T readText(BaseFetcher entity) throws Throwable;

    public abstract void writeCache(BaseFetcher entity);

    public abstract T readCache(DiskCacheEntity cacheEntity) throws Throwable;

    public abstract void applyConfig(HttpRequest request);

    public void setRequest(HttpRequest request) {
        this.request = request;
        // applyConfig runs after the field is assigned, so a subclass can read this.request as
        // well as its argument.
        applyConfig(request);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public Object load(BaseFetcher entity) throws Throwable {
        return readText(entity);
    }

    public Object loadFromCache(DiskCacheEntity cacheEntity) throws Throwable {
        return readCache(cacheEntity);
    }

    /**
     * Reads the result and, where the source allows it, keeps it in the disk cache.
     */
    public void process(BaseFetcher entity) throws Throwable {
        readText(entity);
        if (entity.isCacheable()) {
            writeCache(entity);
        }
    }

    public void writeResult(BaseFetcher entity, String content) {
        if (content != null) {
            // The entry is keyed by the fetcher's URL, and null content writes nothing. The
            // cache's maximum size is set again from the request on every write.
            CacheManager.getCache(request.getCacheDirName()).setMaxSize(request.getCacheSize()).put(entity.getUrl(), content);
        }
    }
}
