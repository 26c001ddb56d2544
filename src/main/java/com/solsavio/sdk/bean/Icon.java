/*
 * Holds the URLs of an icon in its default, left and right, active and inactive states, each state
 * also having a separate default_ variant. The object only stores strings. It has no JSON
 * conversion and picks no URL itself, so callers decide between a state URL and its default_
 * fallback. Fields are public and also have getters and setters, so values can be read or written
 * either way with the same effect.
 */
package com.solsavio.sdk.bean;

public class Icon {
    public String default_url;//默认显示icon
    public String left_inactive_url;//未激活状态左icon
    public String default_left_inactive_url;//默认未激活状态左icon
    public String right_inactive_url;//未激活状态右icon
    public String default_right_inactive_url;//默认未激活状态右icon
    public String left_active_url;//激活状态左icon
    public String default_left_active_url;//默认激活状态左icon
    public String right_active_url;//激活状态右icon
    public String default_right_active_url;//默认激活状态右icon

    /**
     * The getters and setters below only read and write the public fields with no checks, so a
     * null or empty URL is stored and returned as given.
     */
    public String getDefault_left_active_url() {
        return default_left_active_url;
    }

    public String getDefault_left_inactive_url() {
        return default_left_inactive_url;
    }

    public String getDefault_right_active_url() {
        return default_right_active_url;
    }

    public String getDefault_right_inactive_url() {
        return default_right_inactive_url;
    }

    public String getDefault_url() {
        return default_url;
    }

    public String getLeft_active_url() {
        return left_active_url;
    }

    public String getLeft_inactive_url() {
        return left_inactive_url;
    }

    public String getRight_active_url() {
        return right_active_url;
    }

    public String getRight_inactive_url() {
        return right_inactive_url;
    }

    public void setDefault_left_active_url(String default_left_active_url) {
        this.default_left_active_url = default_left_active_url;
    }

    public void setDefault_left_inactive_url(String default_left_inactive_url) {
        this.default_left_inactive_url = default_left_inactive_url;
    }

    public void setDefault_right_active_url(String default_right_active_url) {
        this.default_right_active_url = default_right_active_url;
    }

    public void setDefault_right_inactive_url(String default_right_inactive_url) {
        this.default_right_inactive_url = default_right_inactive_url;
    }

    public void setDefault_url(String default_url) {
        this.default_url = default_url;
    }

    public void setLeft_active_url(String left_active_url) {
        this.left_active_url = left_active_url;
    }

    public void setLeft_inactive_url(String left_inactive_url) {
        this.left_inactive_url = left_inactive_url;
    }

    public void setRight_active_url(String right_active_url) {
        this.right_active_url = right_active_url;
    }

    public void setRight_inactive_url(String right_inactive_url) {
        this.right_inactive_url = right_inactive_url;
    }

    /**
     * Prints default_url and the four non-default state URLs only. The four default_left and
     * default_right fields are left out, so a log line from it cannot show whether those fallbacks
     * are set. A null URL prints as null.
     */
    @Override
    public String toString() {
        return
                "Icon{" +
                        "default_url='" + default_url + '\'' +
                        "left_inactive_url='" + left_inactive_url + '\'' +
                        ", right_inactive_url='" + right_inactive_url + '\'' +
                        ", left_active_url='" + left_active_url + '\'' +
                        ", right_active_url='" + right_active_url + '\'' +
                        '}';
    }

}
