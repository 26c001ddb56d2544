package com.solsavio.datacollector.flatten.exception;

/**
 * Any failure of the SQLite layer (db, query). Unchecked: callers catch it where they can go on.
 */
public class DatabaseException extends RuntimeException {

    public DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
