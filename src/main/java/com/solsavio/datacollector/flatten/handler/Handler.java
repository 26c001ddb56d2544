package com.solsavio.datacollector.flatten.handler;

/**
 * Handler set on a fetcher.
 */
public interface Handler {
}
