// Stand-in for com.bumptech.glide.RequestBuilder (one image load): fetches a URL's picture over HTTP
// on a worker thread, decodes it, and hands the drawable or the cached file to the target on the
// main looper; fetched bytes are kept in a small memory cache. A drawable resource (an id or an
// android.resource:// URI) or a Bitmap is shown at once.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestBuilder<T> {

    private static final String TAG = "Glide";
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, TAG);
        t.setDaemon(true);
        return t;
    });
    private static final LruCache<String, byte[]> MEMORY = new LruCache<>(32);
    /** The last request for each view, so that a late answer for a reused view is dropped. */
    private static final Map<ImageView, RequestBuilder<?>> LATEST = new WeakHashMap<>();

    private final Context context;
    private final boolean asFile;
    private Object model;
    private RequestOptions options = new RequestOptions();

    RequestBuilder(Context context, boolean asFile) {
        this.context = context;
        this.asFile = asFile;
    }

    public RequestBuilder<T> load(Object model) {
        this.model = model;
        return this;
    }

    public RequestBuilder<T> apply(RequestOptions options) {
        this.options = options;
        return this;
    }

    /** Fetches the picture into the memory cache without showing it. */
    public void preload() {
        if (resourceId() != 0) {
            return;
        }
        EXECUTOR.execute(() -> {
            try {
                fetch();
            } catch (IOException e) {
                Log.w(TAG, "preload " + model + ": " + e);
            }
        });
    }

    public void into(ImageView view) {
        LATEST.put(view, this);
        int resId = resourceId();
        if (resId != 0) {
            view.setImageResource(resId);
        } else if (model instanceof Bitmap) {
            view.setImageBitmap((Bitmap) model);
        } else {
            view.setImageDrawable(null);
            EXECUTOR.execute(() -> {
                Object resource = resource();
                onMain(() -> {
                    if (LATEST.get(view) != this) {
                        return;
                    }
                    if (resource != null) {
                        view.setImageDrawable((BitmapDrawable) resource);
                    } else if (options.getErrorId() != 0) {
                        view.setImageResource(options.getErrorId());
                    }
                });
            });
        }
    }

    /** Hands the result to target.onResourceReady; a failed load hands nothing. */
    @SuppressWarnings("unchecked")
    public <Y extends Target<T>> Y into(Y target) {
        EXECUTOR.execute(() -> {
            Object resource = resource();
            if (resource != null) {
                onMain(() -> target.onResourceReady((T) resource, null));
            }
        });
        return target;
    }

    /** The drawable id that the model names (an id, or android.resource://package/type/name), else 0. */
    private int resourceId() {
        if (model instanceof Integer) {
            return (Integer) model;
        }
        if (!(model instanceof String) || !((String) model).startsWith("android.resource://")) {
            return 0;
        }
        Uri uri = Uri.parse((String) model);
        List<String> path = uri.getPathSegments();
        if (path.size() == 1) {
            return Integer.parseInt(path.get(0));
        }
        return context.getResources().getIdentifier(path.get(1), path.get(0), uri.getAuthority());
    }

    /** A File (asFile) or a BitmapDrawable; null when the picture can't be had. */
    private Object resource() {
        try {
            byte[] bytes = fetch();
            if (asFile) {
                File file = new File(context.getCacheDir(), "glide-" + Integer.toHexString(String.valueOf(model).hashCode()));
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(bytes);
                }
                return file;
            }
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap == null) {
                throw new IOException("not a picture");
            }
            int size = options.getOverrideSize();
            if (size > 0) {
                bitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
            }
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (IOException e) {
            Log.w(TAG, "load " + model + ": " + e);
            return null;
        }
    }

    private byte[] fetch() throws IOException {
        String source = String.valueOf(model);
        byte[] cached = MEMORY.get(source);
        if (cached != null) {
            return cached;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(source).openConnection();
        try {
            if (conn.getResponseCode() >= 300) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            try (InputStream in = conn.getInputStream()) {
                byte[] bytes = in.readAllBytes();
                MEMORY.put(source, bytes);
                return bytes;
            }
        } finally {
            conn.disconnect();
        }
    }

    private static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
