/*
 * Holds the version check reply: state chooses between no update, an optional one and a required
 * one, message is the text to show and url is the link that goes with it.
 */
package com.solsavio.sdk.bean;

/**
 * Reply of /user/version_update.php: state 1 an optional update, 3 a required one, 0 none.
 */
public class GrUpdateBean {
    private int state;
    private String message;
    private String url;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "GrUpdateBean{state=" + state + ", message='" + message + "', url='" + url + "'}";
    }
}
