package com.solsavio.datacollector.flatten.text;

import java.io.File;
import java.lang.reflect.Type;

/**
 * The parser for a result type: String (text) or File.
 */
public class ResponseParsers {

    public static ResponseParser<?> get(Type type) {
        if (type == String.class) {
            return new TextResponseParser();
        }
        if (type == File.class) {
            return new FileResponseParser();
        }
        throw new IllegalArgumentException("unsupported result type: " + type);
    }
}
