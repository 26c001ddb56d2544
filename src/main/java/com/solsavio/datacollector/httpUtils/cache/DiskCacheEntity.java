/*
 * Holds one cached text together with the time it was last modified.
 */
package com.solsavio.datacollector.httpUtils.cache;

import java.util.Date;

/**
 * One entry of the text cache.
 */
public class DiskCacheEntity {

    public final String textContent;
    public final Date lastModify;

    public DiskCacheEntity(String textContent, long lastModify) {
        this.textContent = textContent;
        // The epoch-millisecond value is wrapped in a Date, and getLastModify returns that same
        // Date object.
        this.lastModify = new Date(lastModify);
    }

    public String getTextContent() {
        return textContent;
    }

    public Date getLastModify() {
        return lastModify;
    }
}
