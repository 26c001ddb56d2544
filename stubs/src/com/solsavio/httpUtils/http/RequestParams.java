// Stand-in for the request description of the HTTP library com.solsavio.httpUtils: the URL, its
// parameters and headers (BaseParams), and how long a GET answer may be reused.
package com.solsavio.httpUtils.http;

public class RequestParams extends BaseParams {

    private final String uri;
    private long cacheMaxAge;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    /** The URL with the query parameters added. */
    public String getUri() {
        String query = queryString();
        if (query.isEmpty()) {
            return uri;
        }
        return uri + (uri.contains("?") ? "&" : "?") + query;
    }

    public void setCacheMaxAge(long cacheMaxAge) {
        this.cacheMaxAge = cacheMaxAge;
    }

    public long getCacheMaxAge() {
        return cacheMaxAge;
    }

    @Override
    public String toString() {
        return hasBody() ? getUri() + " " + bodyText() : getUri();
    }
}
