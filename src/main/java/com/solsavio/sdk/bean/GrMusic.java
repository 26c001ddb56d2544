package com.solsavio.sdk.bean;

/**
 * The H5 page's music switch: action "open" or another value to stop.
 */
public class GrMusic {
    private String action;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
