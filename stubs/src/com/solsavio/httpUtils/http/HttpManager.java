// Stand-in for the requester of the HTTP library com.solsavio.httpUtils (what x.http() returns):
// real requests over HttpURLConnection on a worker thread, the callbacks on the main looper.
package com.solsavio.httpUtils.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.solsavio.httpUtils.common.Callback;
import com.solsavio.httpUtils.ex.HttpException;
import com.solsavio.httpUtils.x;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs each GET or POST on a daemon worker thread with 15-second timeouts, and gives the callback
 * one outcome on the main looper, a cancel included. A GET answer is reused, from memory only,
 * while its cache age lasts. A status of 300 or more ends as HttpException carrying the body.
 */
public final class HttpManager {

    private static final String TAG = "httpUtils";
    private static final int TIMEOUT_MS = 15000;
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, TAG);
        t.setDaemon(true);
        return t;
    });
    /** GET answers by URL, with the time until which they may be reused. */
    private static final Map<String, Object[]> CACHE = new ConcurrentHashMap<>();

    public Callback.Cancelable get(RequestParams params, Callback.CommonCallback<String> callback) {
        return request("GET", params, callback);
    }

    public Callback.Cancelable post(RequestParams params, Callback.CommonCallback<String> callback) {
        return request("POST", params, callback);
    }

    /** Sends a POST on the calling thread; only a String answer can be asked for. */
    public <T> T postSync(RequestParams params, Class<T> resultType) throws Throwable {
        if (resultType != String.class) {
            throw new IllegalArgumentException("unsupported result type " + resultType);
        }
        return resultType.cast(execute("POST", params));
    }

    /**
     * A GET with a CacheCallback first offers a still fresh answer to onCache; if that returns
     * true, onCache has taken the answer, no request is sent and onSuccess gets null.
     */
    public Callback.Cancelable request(String method, RequestParams params, Callback.CommonCallback<String> callback) {
        Call call = new Call(callback);
        Object[] cached = "GET".equals(method) && callback instanceof Callback.CacheCallback
                ? CACHE.get(params.getUri()) : null;
        if (cached != null && System.currentTimeMillis() < (Long) cached[1]) {
            onMain(() -> {
                // Checking delivered lets a cancel that arrived before this runnable win, so a
                // cancelled call is not offered a cached answer.
                if (!call.delivered && ((Callback.CacheCallback<String>) callback).onCache((String) cached[0])) {
                    call.deliver(null, null);
                } else {
                    call.start(method, params);
                }
            });
        } else {
            call.start(method, params);
        }
        return call;
    }

    private static String execute(String method, RequestParams params) throws IOException, HttpException {
        String uri = params.getUri();
        HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
        try {
            conn.setRequestMethod(method);
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            for (BaseParams.Header header : params.getHeaders()) {
                if (header.key != null && header.value != null) {
                    conn.addRequestProperty(header.key, header.value);
                }
            }
            if ("POST".equals(method)) {
                byte[] body = params.bodyText().getBytes(StandardCharsets.UTF_8);
                // The body's own type replaces any Content-Type header given for it.
                conn.setRequestProperty("Content-Type", params.bodyContentType());
                conn.setDoOutput(true);
                conn.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = conn.getResponseCode();
            String text = read(code >= 400 ? conn.getErrorStream() : conn.getInputStream(), conn.getContentType());
            if (x.isDebug()) {
                Log.d(TAG, method + " " + params + " -> " + code);
            }
            if (code >= 300) {
                throw new HttpException(code, text);
            }
            if ("GET".equals(method) && params.getCacheMaxAge() > 0) {
                CACHE.put(uri, new Object[]{text, System.currentTimeMillis() + params.getCacheMaxAge()});
            }
            return text;
        } finally {
            conn.disconnect();
        }
    }

    private static String read(InputStream in, String contentType) throws IOException {
        if (in == null) {
            return "";
        }
        Charset charset = StandardCharsets.UTF_8;
        int at = contentType == null ? -1 : contentType.toLowerCase().indexOf("charset=");
        if (at >= 0) {
            // An unknown charset name throws here, and the call then ends in onError.
            charset = Charset.forName(contentType.substring(at + 8).split(";")[0].trim().replace("\"", ""));
        }
        try (InputStream input = in) {
            return new String(input.readAllBytes(), charset);
        }
    }

    private static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** One request; its outcome is delivered once, on the main looper, then onFinished. */
    private static final class Call implements Callback.Cancelable {
        private final Callback.CommonCallback<String> callback;
        private volatile Future<?> future;
        private boolean delivered;

        Call(Callback.CommonCallback<String> callback) {
            this.callback = callback;
        }

        void start(String method, RequestParams params) {
            future = EXECUTOR.submit(() -> {
                try {
                    String result = execute(method, params);
                    onMain(() -> deliver(result, null));
                } catch (Throwable ex) {
                    onMain(() -> deliver(null, ex));
                }
            });
        }

        @Override
        public void cancel() {
            Future<?> f = future;
            if (f != null) {
                f.cancel(true);
            }
            onMain(() -> deliver(null, new Callback.CancelledException("cancelled by user")));
        }

        void deliver(String result, Throwable ex) {
            if (delivered) {
                return;
            }
            delivered = true;
            try {
                if (ex instanceof Callback.CancelledException) {
                    callback.onCancelled((Callback.CancelledException) ex);
                } else if (ex != null) {
                    callback.onError(ex, false);
                } else {
                    try {
                        callback.onSuccess(result);
                    } catch (Throwable t) {
                        callback.onError(t, true);
                    }
                }
            } finally {
                callback.onFinished();
            }
        }
    }
}
