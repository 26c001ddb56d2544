// Stand-in for com.bumptech.glide.request.transition.Transition (an animation from the old picture
// to the new one). This loader shows pictures without one and hands null.
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
