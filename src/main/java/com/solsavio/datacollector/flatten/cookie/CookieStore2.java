/*
 * Persistent java.net.CookieStore, kept as CookieEntity rows in a database table and exposed as an
 * enum singleton. The constructor queues the database open on DatabaseManager's executor. Each
 * public method also calls openDatabase, so it works even if that task has not run yet. Incoming
 * URIs are reduced to scheme "http", host and path before storing or matching. Each add queues a
 * cleanup on a single ordered executor that drops expired rows and trims the table back toward
 * MAX_COUNT. Database errors are logged and swallowed, so reads return empty or partial lists
 * instead of throwing.
 */
package com.solsavio.datacollector.flatten.cookie;

import android.text.TextUtils;

import com.solsavio.datacollector.flatten.db.Database;
import com.solsavio.datacollector.flatten.db.DatabaseManager;
import com.solsavio.datacollector.flatten.logging.DebugLog;
import com.solsavio.datacollector.flatten.model.Record;
import com.solsavio.datacollector.flatten.query.Selector;
import com.solsavio.datacollector.flatten.query.WhereClause;
import com.solsavio.datacollector.flatten.table.DbTable;
import com.solsavio.datacollector.flatten.task.OrderedExecutor;
import com.solsavio.datacollector.httpUtils.http.cookie.CookieEntity;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public enum CookieStore2 implements CookieStore {
    INSTANCE;

    /**
     * Trimming starts only above MAX_COUNT + 10 rows, and then cuts back to MAX_COUNT.
     */
    public static final int MAX_COUNT = 5000;
    /**
     * Minimum milliseconds between two cleanup passes.
     */
    public static final long MIN_CLEAN_INTERVAL = 1000;
    /**
     * One thread with ordered execution, so cleanup tasks never overlap and lastCleanTime is only
     * touched from that thread.
     */
    public final Executor executor = new OrderedExecutor(1, true);
    /**
     * volatile for the double-checked open in openDatabase. It is null until an open succeeds, and
     * stays null if the open throws.
     */
    public volatile Database database;
    public long lastCleanTime = 0;

    CookieStore2() {
        DatabaseManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                openDatabase();
            }
        });
    }

    /**
     * Idempotent: after the first success the unlocked null test returns at once. The purge of
     * rows with expiry -1 happens only inside this first open. If the open fails, database stays
     * null, and later calls fail inside their own try blocks and only log.
     */
    private void openDatabase() {
        if (database == null) {
            synchronized (this) {
                if (database == null) {
                    try {
                        database = DatabaseManager.create(DbTable.COOKIE.getConfig());
                        // drop cookies stored without an expiry
                        database.delete(CookieEntity.class, WhereClause.create("expiry", "=", (long) -1));
                    } catch (Throwable e) {
                        DebugLog.errorWithThrowable("COOKIE", e.getMessage(), e);
                    }
                }
            }
        }
    }

    /**
     * A null cookie is ignored. Otherwise the cookie is saved or updated against the normalized
     * URI. A cleanup pass is then queued even if the save failed.
     */
    @Override
    public void add(URI uri, HttpCookie cookie) {
        if (cookie == null) {
            return;
        }
        openDatabase();
        uri = normalizeUri(uri);
        try {
            database.saveOrUpdate(new CookieEntity(uri, cookie));
        } catch (Throwable e) {
            DebugLog.errorWithThrowable("COOKIE", e.getMessage(), e);
        }
        scheduleCleanup();
    }

    /**
     * Unlike the other methods, a null uri throws instead of returning an empty list.
     */
    @Override
    public List<HttpCookie> get(URI uri) {
        if (uri == null) {
            throw new NullPointerException("uri is null");
        }

        openDatabase();
        uri = normalizeUri(uri);

        List<HttpCookie> httpCookies = new ArrayList<>();
        try {
            Selector selector = database.query(CookieEntity.class);
            WhereClause cookieWhereClause = WhereClause.create();

            String domain = uri.getHost();
            if (!TextUtils.isEmpty(domain)) {
                WhereClause domainClause = WhereClause.create("domain", "=", domain)
                        .or("domain", "=", "." + domain);
                int dot1 = domain.indexOf(".");
                int dot2 = domain.lastIndexOf(".");
                if (dot1 > 0 && dot2 > dot1) {
                    String domainTail = domain.substring(dot1, domain.length());
                    if (!TextUtils.isEmpty(domainTail)) {
                        domainClause.or("domain", "=", domainTail);
                    }
                }
                cookieWhereClause.andGroup(domainClause);
            }

            // For path "/a/b/c" the group matches "/a/b/c", "/" and a null path, then the loop
            // adds "/a/b" and "/a". It stops when the last slash sits at index 0.
            String path = uri.getPath();
            if (!TextUtils.isEmpty(path)) {
                WhereClause pathClause = WhereClause.create("path", "=", path)
                        .or("path", "=", "/")
                        .or("path", "=", null);
                int dotIndex = path.lastIndexOf("/");
                while (dotIndex > 0) {
                    path = path.substring(0, dotIndex);
                    pathClause.or("path", "=", path);
                    dotIndex = path.lastIndexOf("/");
                }
                cookieWhereClause.andGroup(pathClause);
            }

            // Rows stored under exactly this normalized URI string are also accepted, through an
            // or term.
            cookieWhereClause.or("uri", "=", uri.toString());

            List<CookieEntity> cookies = selector.where(cookieWhereClause).list();

            // Expired rows are only skipped here in memory; they are deleted later by
            // scheduleCleanup.
            if (cookies != null) {
                for (CookieEntity cookie : cookies) {
                    if (!cookie.isExpired()) {
                        httpCookies.add(cookie.toHttpCookie());
                    }
                }
            }

        } catch (Throwable e) {
            DebugLog.errorWithThrowable("COOKIE", e.getMessage(), e);
        }

        return httpCookies;
    }

    @Override
    public List<HttpCookie> getCookies() {
        openDatabase();
        List<HttpCookie> httpCookies = new ArrayList<>();
        try {
            List<CookieEntity> cookies = database.query(CookieEntity.class).list();
            if (cookies != null) {
                for (CookieEntity cookie : cookies) {
                    if (!cookie.isExpired()) {
                        httpCookies.add(cookie.toHttpCookie());
                    }
                }
            }
        } catch (Throwable e) {
            DebugLog.errorWithThrowable("COOKIE", e.getMessage(), e);
        }

        return httpCookies;
    }

    /**
     * Reads only the uri column. A stored string that no longer parses as a URI is logged and its
     * rows are deleted, so it is missing from this result and from later ones.
     */
    @Override
    public List<URI> getURIs() {
        openDatabase();

        List<URI> uris = new ArrayList<URI>();
        try {
            List<Record> cookies = database.query(CookieEntity.class).select(new String[]{"uri"}).list();
            if (cookies != null) {
                for (Record cookie : cookies) {
                    String uriString = cookie.getString("uri");
                    if (!TextUtils.isEmpty(uriString)) {
                        try {
                            uris.add(new URI(uriString));
                        } catch (Throwable e) {
                            DebugLog.errorWithThrowable("COOKIE", e.getMessage(), e);
                            try {
                                database.delete(CookieEntity.class, WhereClause.create("uri", "=", uriString));
                            } catch (Throwable e1) {
                                DebugLog.errorWithThrowable("COOKIE", e1.getMessage(), e1);
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            DebugLog.errorWithThrowable("COOKIE", e.getMessage(), e);
        }

        return uris;
    }

    /**
     * Returns true even when the delete failed and was only logged.
     */
    @Override
    public boolean removeAll() {
        openDatabase();
        try {
            database.deleteAll(CookieEntity.class);
        } catch (Throwable e) {
            DebugLog.errorWithThrowable("COOKIE", e.getMessage(), e);
        }
        return true;
    }



    /**
     * Builds a new URI from scheme "http", the host as authority and the path, so port, user info,
     * query and fragment are dropped. As a result, an https URI with port 8443, path /p and a
     * query maps to the same key as plain http with that host and /p. If the constructor throws,
     * the input is returned unchanged.
     */
    private URI normalizeUri(URI uri) {
        try {
            uri = new URI("http", uri.getHost(), uri.getPath(), null, null);
        } catch (Throwable e) {
            DebugLog.warnWithThrowable("COOKIE", e.getMessage(), e);
        }
        return uri;
    }

    /**
     * Matches rows by name, and by domain and path only when the cookie carries them; the uri
     * argument does not narrow the match. A trailing slash is trimmed from paths longer than one
     * character, so "/app/" becomes "/app" while "/" stays. Returns false only when the delete
     * throws; a null cookie counts as success.
     */
    @Override
    public boolean remove(URI uri, HttpCookie cookie) {
        if (cookie == null) {
            return true;
        }
        openDatabase();
        boolean result = true;
        try {
            WhereClause whereClause = WhereClause.create("name", "=", cookie.getName());
            String domain = cookie.getDomain();
            if (!TextUtils.isEmpty(domain)) {
                whereClause.and("domain", "=", domain);
            }
            String path = cookie.getPath();
            if (!TextUtils.isEmpty(path)) {
                if (path.length() > 1 && path.endsWith("/")) {
                    path = path.substring(0, path.length() - 1);
                }
                whereClause.and("path", "=", path);
            }
            database.delete(CookieEntity.class, whereClause);

        } catch (Throwable e) {
            DebugLog.errorWithThrowable("COOKIE", e.getMessage(), e);
            result = false;
        }

        return result;
    }

    /**
     * Runs on the ordered executor. A pass that starts within MIN_CLEAN_INTERVAL of the previous
     * one returns at once, so a burst of adds triggers at most one pass per second.
     */
    private void scheduleCleanup() {
        executor.execute(new Runnable() {
            @Override
            public void run() {

                openDatabase();
                // remove expired cookies
                long timestamp = System.currentTimeMillis();
                if (timestamp - lastCleanTime < MIN_CLEAN_INTERVAL) {
                    return;
                } else {
                    lastCleanTime = timestamp;
                }

                try {
                    // Rows with expiry -1 are excluded, so cookies without an expiry survive this
                    // pass.
                    WhereClause cookieWhereClause = WhereClause.create("expiry", "<", System.currentTimeMillis());
                    cookieWhereClause.and("expiry", "!=", -1L);
                    database.delete(CookieEntity.class, cookieWhereClause);
                } catch (Throwable e) {
                    DebugLog.errorWithThrowable("COOKIE", e.getMessage(), e);
                }

                // remove oversize cookies
                try {
                    int count = (int) database.query(CookieEntity.class).count();
                    // Example: 5011 rows is above 5010, so 11 rows whose expiry is not -1 are
                    // taken in expiry order and deleted, leaving 5000. At exactly 5010 rows
                    // nothing is removed.
                    if (count <= MAX_COUNT + 10) {
                        return;
                    }
                    List<CookieEntity> tempList = database.query(CookieEntity.class)
                            .where("expiry", "!=", -1L)
                            .orderBy("expiry", true)
                            .limit(count - MAX_COUNT)
                            .list();
                    if (tempList != null) {
                        database.deleteEntities(tempList);
                    }
                } catch (Throwable e) {
                    DebugLog.errorWithThrowable("COOKIE", e.getMessage(), e);
                }

            }
        });
    }
}
