// Stand-in for the request parameters base of the HTTP library com.solsavio.httpUtils: headers,
// query parameters and body parameters, the body sent as a form or as a JSON object.
package com.solsavio.httpUtils.http;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects headers and query and body parameters in insertion order, encoding the body as a UTF-8
 * form or, once asJsonContent is set, as a JSON object.
 */
public abstract class BaseParams {

    private final List<Header> headers = new ArrayList<>();
    private final Map<String, Object> queryParams = new LinkedHashMap<>();
    private final Map<String, Object> bodyParams = new LinkedHashMap<>();
    private boolean asJsonContent;

    /** Adds a header; a header of the same name stays and is sent too. */
    public void addHeader(String name, String value) {
        headers.add(new Header(name, value));
    }

    public List<Header> getHeaders() {
        return headers;
    }

    public void addQueryStringParameter(String name, Object value) {
        queryParams.put(name, value);
    }

    public void addBodyParameter(String name, Object value) {
        bodyParams.put(name, value);
    }

    public void setAsJsonContent(boolean asJsonContent) {
        this.asJsonContent = asJsonContent;
    }

    boolean hasBody() {
        return !bodyParams.isEmpty();
    }

    String queryString() {
        return formEncode(queryParams);
    }

    String bodyContentType() {
        return asJsonContent ? "application/json;charset=utf-8" : "application/x-www-form-urlencoded;charset=utf-8";
    }

    String bodyText() {
        if (!asJsonContent) {
            return formEncode(bodyParams);
        }
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, Object> e : bodyParams.entrySet()) {
                json.put(e.getKey(), e.getValue());
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json.toString();
    }

    private static String formEncode(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                // A null value is skipped, so its key is not sent at all.
                if (e.getValue() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    public static final class Header {
        public final String key;
        public final String value;

        public Header(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
