package com.solsavio.datacollector.flatten.handler;

/**
 * Interceptor set on a fetcher.
 */
public interface Interceptor {
}
