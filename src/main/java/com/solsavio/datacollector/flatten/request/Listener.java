package com.solsavio.datacollector.flatten.request;

/**
 * Receiver of a fetch's progress, set on a fetcher and its parser.
 */
public interface Listener {
}
