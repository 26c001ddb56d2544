/*
 * Reads a fetched body as one string in the request's charset, falling back to UTF-8. The read
 * text stays in the parser so writeCache can store it. Cached text comes back from the disk cache
 * entity.
 */
package com.solsavio.datacollector.flatten.text;

import android.text.TextUtils;

import com.solsavio.datacollector.flatten.fetch.BaseFetcher;
import com.solsavio.datacollector.flatten.http.HttpRequest;
import com.solsavio.datacollector.flatten.util.IOUtil;
import com.solsavio.datacollector.httpUtils.cache.DiskCacheEntity;

public class TextResponseParser extends ResponseParser<String> {

    public String charset = "UTF-8";
    public String content = null;

    @Override
    public ResponseParser<String> copy() {
        // The copy starts with UTF-8 and no content, so applyConfig must run on it again to keep a
        // request charset.
        return new TextResponseParser();
    }

    @Override
    public String readText(BaseFetcher entity) throws Throwable {
        entity.prepare();
        // prepare runs before the stream is opened, and the whole body is read into memory.
        content = IOUtil.readStr(entity.openStream(), charset);
        return content;
    }

    @Override
    public void writeCache(BaseFetcher entity) {
        // Writes whatever readText stored last, so it must follow readText, or null is written.
        writeResult(entity, content);
    }

    @Override
    public String readCache(DiskCacheEntity cacheEntity) throws Throwable {
        return cacheEntity == null ? null : cacheEntity.getTextContent();
    }

    @Override
    public void applyConfig(HttpRequest request) {
        if (request != null) {
            String cs = request.getCharset();
            // An empty or null request charset keeps the current one.
            if (!TextUtils.isEmpty(cs)) charset = cs;
        }
    }
}
