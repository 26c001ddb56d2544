/*
 * Holds three URL strings, one each for iOS, Android and H5 clients, with plain getters and
 * setters. The fields are public, so callers can also read or write them directly without going
 * through the accessors.
 */
package com.solsavio.sdk.bean;

public class CenterUrl {

    public String ios_url;
    public String android_url;
    public String h5_url;

    public String getAndroid_url() {
        return android_url;
    }

    public String getH5_url() {
        return h5_url;
    }

    public String getIos_url() {
        return ios_url;
    }

    public void setAndroid_url(String android_url) {
        this.android_url = android_url;
    }

    public void setH5_url(String h5_url) {
        this.h5_url = h5_url;
    }

    public void setIos_url(String ios_url) {
        this.ios_url = ios_url;
    }

    /**
     * Each value is printed inside quotes, so a null field shows as ios_url='null' rather than
     * being left out.
     */
    @Override
    public String toString() {
        return "CenterUrl{" +
                "ios_url='" + ios_url + '\'' +
                ", android_url='" + android_url + '\'' +
                ", h5_url='" + h5_url + '\'' +
                '}';
    }
}
