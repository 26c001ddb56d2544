package com.solsavio.datacollector.flatten.handler;

/**
 * Base of the request handler class that FetcherFactory instantiates.
 */
public class RequestHandler {
}
