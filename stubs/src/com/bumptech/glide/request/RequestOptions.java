// Stand-in for com.bumptech.glide.request.RequestOptions (the image loader's options): the
// drawable shown when a load fails, and the size to show the picture at.
package com.bumptech.glide.request;

import com.bumptech.glide.request.target.Target;

public class RequestOptions {

    private int errorId;
    private int size = Target.SIZE_ORIGINAL;

    public RequestOptions error(int resourceId) {
        errorId = resourceId;
        return this;
    }

    /** Width and height to scale to; Target.SIZE_ORIGINAL keeps the picture's own size. */
    public RequestOptions override(int size) {
        this.size = size;
        return this;
    }

    public int getErrorId() {
        return errorId;
    }

    public int getOverrideSize() {
        return size;
    }
}
