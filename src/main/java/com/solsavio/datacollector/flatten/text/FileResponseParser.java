/*
 * Response parser that copies the fetched body into a file in the app's cache folder and returns
 * that File. It writes no separate cache, and it reads none back.
 */
package com.solsavio.datacollector.flatten.text;

import com.solsavio.datacollector.flatten.device2.Md5Signer;
import com.solsavio.datacollector.flatten.fetch.BaseFetcher;
import com.solsavio.datacollector.flatten.http.HttpRequest;
import com.solsavio.datacollector.httpUtils.cache.DiskCacheEntity;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Saves what is read to a file in the app's cache folder and gives that file.
 */
public class FileResponseParser extends ResponseParser<File> {

    @Override
    public ResponseParser<File> copy() {
        return new FileResponseParser();
    }

    @Override
    public File readText(BaseFetcher entity) throws Throwable {
        // Sends the request if it has not been sent yet; with HttpFetcher a second call does
        // nothing.
        entity.prepare();
        // The file is named by the MD5 of the URL, so every fetch of one URL writes the same file
        // and replaces the last copy.
        File file = new File(request.getContext().getCacheDir(), Md5Signer.md5(entity.getUrl()));
        // openStream may give the error body for a status of 400 or more, and that body is saved
        // too; the try closes the stream.
        try (InputStream in = entity.openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    /**
     * The saved file is its own cache.
     */
    @Override
    public void writeCache(BaseFetcher entity) {
    }

    @Override
    public File readCache(DiskCacheEntity cacheEntity) {
        // Returns null, so no cached File is ever given back.
        return null;
    }

    @Override
    public void applyConfig(HttpRequest request) {
    }
}
