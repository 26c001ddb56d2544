/*
 * Serves a local file as if it were a fetched response. It has no headers, content type or expiry,
 * and the response code is 200 or 404 depending on whether the file exists. A FileResponseParser
 * receives the File itself; any other converter reads text through openStream. Each length, date
 * or status query builds the File again from the url.
 */
package com.solsavio.datacollector.flatten.fetch;

import com.solsavio.datacollector.flatten.http.HttpRequest;
import com.solsavio.datacollector.flatten.text.FileResponseParser;
import com.solsavio.datacollector.flatten.util.IOUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class FileSource extends BaseFetcher {

    public InputStream stream;

    public FileSource(HttpRequest request, Type loadType) throws Throwable {
        super(request, loadType);
    }

    @Override
    public long getHeaderLong(String name, long def) {
        return def;
    }

    @Override
    public Object readCache() throws Throwable {
        return null;
    }

    @Override
    public void loadAsync() {
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public Object parseFetched() throws Throwable {
        if (converter instanceof FileResponseParser) {
            // File parsers get the path directly and never open a stream.
            return this.file();
        }

        return converter.readText(this);
    }

    @Override
    public void prepare() throws Throwable {
    }

    private File file() {
        // Drops only a leading "file:" scheme: "file:/sdcard/a.txt" becomes "/sdcard/a.txt"; a
        // bare path is kept as is.
        String filePath = url.startsWith("file:") ? url.substring(5) : url;
        return new File(filePath);
    }

    @Override
    public void close() throws IOException {
        IOUtil.closeQuietly(stream);
        // Clearing the field lets a later openStream open the file again after close.
        stream = null;
    }

    @Override
    public void release() {
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getHeader(String name) {
        return null;
    }

    @Override
    public long getContentLength() {
        // File.length and lastModified give 0 for a missing file rather than throwing.
        return file().length();
    }

    @Override
    public String getContentType() {
        return null;
    }

    @Override
    public long getExpiration() {
        return -1;
    }

    @Override
    public long getLastModified() {
        return file().lastModified();
    }

    @Override
    public int getResponseCode() throws IOException {
        return file().exists() ? 200 : 404;
    }

    @Override
    public Map<String, List<String>> getHeaders() {
        return null;
    }

    @Override
    public String getEncoding() throws IOException {
        return null;
    }

    @Override
    public InputStream openStream() throws IOException {
        if (stream == null) this.stream = new FileInputStream(file());
        return stream;
    }
}
