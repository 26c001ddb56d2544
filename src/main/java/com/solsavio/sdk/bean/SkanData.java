/*
 * A single done flag, false until setDone(true) is called.
 */
package com.solsavio.sdk.bean;

public class SkanData {
    private boolean done;

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }
}
