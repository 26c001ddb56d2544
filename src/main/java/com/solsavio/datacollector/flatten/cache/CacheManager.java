/*
 * Stores strings as files named by the MD5 of the key, so a key of any length or character set
 * maps to a fixed-form name. getCache keeps one manager per folder name for the process; put
 * writes and then trims by age, and get reads back the text with its modified time.
 */
package com.solsavio.datacollector.flatten.cache;

import com.solsavio.datacollector.flatten.appinfo.AppInfo;
import com.solsavio.datacollector.flatten.device2.Md5Signer;
import com.solsavio.datacollector.flatten.logging.DebugLog;
import com.solsavio.datacollector.httpUtils.cache.DiskCacheEntity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Text cache in a folder of the app's cache dir, one file per key. Past maxSize bytes the oldest
 * files are removed.
 */
public class CacheManager {

    /**
     * Guarded by getCache's class lock; a second call with the same folder name returns the same
     * manager.
     */
    public static final Map<String, CacheManager> caches = new HashMap<>();

    public final File dir;
    public long maxSize = Long.MAX_VALUE;

    public CacheManager(File dir) {
        this.dir = dir;
    }

    public static synchronized CacheManager getCache(String dirName) {
        CacheManager cache = caches.get(dirName);
        if (cache == null) {
            cache = new CacheManager(new File(AppInfo.getInstance().getContext().getCacheDir(), dirName));
            caches.put(dirName, cache);
        }
        return cache;
    }

    public CacheManager setMaxSize(long maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    /**
     * Returns null both when the file is absent and when it cannot be read, so callers can't tell
     * the two apart.
     */
    public synchronized DiskCacheEntity get(String key) {
        File file = new File(dir, Md5Signer.md5(key));
        try {
            return file.exists() ? new DiskCacheEntity(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), file.lastModified()) : null;
        } catch (Exception e) {
            DebugLog.logThrowable(e);
            return null;
        }
    }

    public synchronized void put(String key, String text) {
        try {
            dir.mkdirs();
            Files.write(new File(dir, Md5Signer.md5(key)).toPath(), text.getBytes(StandardCharsets.UTF_8));
            File[] files = dir.listFiles();
            // Sorted oldest first, so the loop below deletes from the oldest and the file just
            // written goes last. Example: maxSize 100 with files of 40 and 50 bytes plus the new
            // 30 sums to 120; the 40-byte file is removed and 80 remains.
            Arrays.sort(files, Comparator.comparingLong(File::lastModified));
            long size = 0;
            for (File file : files) {
                size += file.length();
            }
            for (int i = 0; size > maxSize && i < files.length; i++) {
                size -= files[i].length();
                files[i].delete();
            }
        } catch (Exception e) {
            DebugLog.logThrowable(e);
        }
    }
}
