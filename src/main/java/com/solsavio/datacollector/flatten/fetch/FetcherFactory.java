/*
 * Chooses a BaseFetcher for a request from the scheme prefix of its URI, and holds the
 * RequestHandler class used to create handlers. Lookups check classes registered at runtime first,
 * then fall back to the built-in http, assets, file and res fetchers.
 */
package com.solsavio.datacollector.flatten.fetch;

import android.text.TextUtils;

import com.solsavio.datacollector.flatten.handler.RequestHandler;
import com.solsavio.datacollector.flatten.http.HttpRequest;
import com.solsavio.datacollector.flatten.logging.DebugLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Type;
import java.util.HashMap;

public final class FetcherFactory {

    /**
     * Lookups lowercase the protocol but register stores the key unchanged, so a key must be
     * lowercase for it to ever match.
     */
    public final static HashMap<String, Class<? extends BaseFetcher>> fetcherMap
            = new HashMap<String, Class<? extends BaseFetcher>>();

    public static Class<? extends RequestHandler> handlerClass;

    public static void register(String protocol, Class<? extends BaseFetcher> clazz) {
        fetcherMap.put(protocol, clazz);
    }

    public static void setHandlerClass(Class<? extends RequestHandler> handlerCls) {
        FetcherFactory.handlerClass = handlerCls;
    }

    /**
     * Returns null when no class has been set, or when instantiation fails; the failure is only
     * logged.
     */
    public static RequestHandler newHandler() {
        RequestHandler result = null;
        try {
            result = handlerClass != null ? handlerClass.newInstance() : null;
        } catch (Throwable ex) {
            DebugLog.errorWithThrowable("FETCH", ex.getMessage(), ex);
        }
        return result;
    }

    public static BaseFetcher create(HttpRequest request, Type loadType) throws Throwable {
        BaseFetcher result = null;

        String url = request.getUri();
        int index = url.indexOf(":");
        String protocol = url.startsWith("/") ? "file" : ((index > 0) ? url.substring(0, index) : null);
        if (TextUtils.isEmpty(protocol)) {
            throw new IllegalArgumentException("The url not be support: " + url);
        }
        protocol = protocol.toLowerCase();

        Class<?> clazz = fetcherMap.get(protocol);
        if (clazz != null) {
            // A registered class must have a public (HttpRequest, Type) constructor, or
            // getConstructor throws. Registered classes take precedence over every built-in type.
            Constructor<?> constructor = clazz.getConstructor(HttpRequest.class, Type.class);
            result = (BaseFetcher) constructor.newInstance(request, loadType);
        } else if (protocol.startsWith("http")) {
            result = new HttpFetcher(request, loadType);
        } else if (protocol.equals("assets")) {
            result = new AssetSource(request, loadType);
        } else if (protocol.equals("file")) {
            result = new FileSource(request, loadType);
        } else if (protocol.equals("res")) {
            result = new ResFetcher(request, loadType);
        } else {
            throw new IllegalArgumentException("The url not be support: " + url);
        }

        return result;
    }

}
