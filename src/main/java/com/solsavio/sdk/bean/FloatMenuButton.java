/*
 * Describes one entry of a floating menu: title, icon URL, target URL, key, target and
 * orientation. It can be built empty and filled through setters, or built from the four main
 * strings at once.
 */
package com.solsavio.sdk.bean;

public class FloatMenuButton {

    public String title;
    public String icon_url;
    public String url;

    public String key;
    public String target;
    /**
     * Neither constructor assigns orientation, so -1 is what getOrientation returns until
     * setOrientation replaces it.
     */
    public int orientation = -1;


    /**
     * Leaves every string null and orientation at -1, for code that fills the fields afterwards.
     */
    public FloatMenuButton() {
    }

    /**
     * Parameters come in the order key, icon_url, title, url, which differs from the field
     * declaration order, so arguments must be passed in this order; target stays null.
     */
    public FloatMenuButton(String key, String icon_url, String title, String url) {
        this.key = key;
        this.icon_url = icon_url;
        this.title = title;
        this.url = url;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getKey() {
        return key;
    }

    public int getOrientation() {
        return orientation;
    }

    public String getTarget() {
        return target;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "FloatMenuButton{" +
                "title='" + title + '\'' +
                ", icon_url='" + icon_url + '\'' +
                ", url='" + url + '\'' +
                ", key='" + key + '\'' +
                ", target='" + target + '\'' +
                ", orientation='" + orientation + '\'' +
                '}';
    }
}
