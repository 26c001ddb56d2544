// Stand-in for com.bumptech.glide.RequestManager (the image loader's request factory).
package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.File;

public class RequestManager {

    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    /** model: a URL, an android.resource:// or file URI, a drawable resource id, or a Bitmap. */
    public RequestBuilder<Drawable> load(Object model) {
        return new RequestBuilder<Drawable>(context, false).load(model);
    }

    /** Loads the picture into a file of the app's cache directory. */
    public RequestBuilder<File> asFile() {
        return new RequestBuilder<>(context, true);
    }
}
