/*
 * Maps a java.net.HttpCookie to a table row and back. On the way in, the cookie's relative max age
 * becomes an absolute expiry time; on the way out, that time becomes a relative max age again.
 */
package com.solsavio.datacollector.httpUtils.http.cookie;

import com.solsavio.datacollector.flatten.orm.Column;
import com.solsavio.datacollector.flatten.orm.Table;

import java.net.HttpCookie;
import java.net.URI;

/**
 * A stored cookie. The id joins name, domain and path, so saving the same cookie again replaces
 * it. expiry is in epoch milliseconds, -1 for a session cookie.
 */
@Table(name = "cookie")
public class CookieEntity {

    @Column(name = "id", isId = true, autoGen = false)
    public String id;
    @Column(name = "uri")
    public String uri;
    @Column(name = "name")
    public String name;
    @Column(name = "value")
    public String value;
    @Column(name = "domain")
    public String domain;
    @Column(name = "path")
    public String path;
    @Column(name = "expiry")
    public long expiry = -1;

    public CookieEntity() {
    }

    public CookieEntity(URI uri, HttpCookie cookie) {
        this.uri = uri == null ? null : uri.toString();
        this.name = cookie.getName();
        this.value = cookie.getValue();
        this.domain = cookie.getDomain();
        this.path = cookie.getPath();
        // Max age is in seconds, and any negative value maps to -1. For example, a max age of 3600
        // gives now plus 3,600,000 ms. A max age of 0 gives an expiry equal to now, which
        // isExpired reports as expired once the clock moves on.
        this.expiry = cookie.getMaxAge() < 0 ? -1 : System.currentTimeMillis() + cookie.getMaxAge() * 1000L;
        this.id = name + "|" + domain + "|" + path;
    }

    public boolean isExpired() {
        return expiry != -1 && expiry < System.currentTimeMillis();
    }

    public HttpCookie toHttpCookie() {
        HttpCookie cookie = new HttpCookie(name, value);
        cookie.setDomain(domain);
        cookie.setPath(path);
        // Remaining time is converted to whole seconds, rounded down by integer division and
        // floored at 0, so an expiry already past gives max age 0. For example, 90,500 ms left
        // gives 90.
        cookie.setMaxAge(expiry == -1 ? -1 : Math.max(0, (expiry - System.currentTimeMillis()) / 1000));
        return cookie;
    }
}
