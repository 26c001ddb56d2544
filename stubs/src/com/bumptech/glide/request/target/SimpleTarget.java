// Stand-in for com.bumptech.glide.request.target.SimpleTarget (a Target that the caller completes).
package com.bumptech.glide.request.target;

public abstract class SimpleTarget<Z> implements Target<Z> {
}
