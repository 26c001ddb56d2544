/*
 * Reads a whole stream into a string and closes Closeables without letting failures escape.
 */
package com.solsavio.datacollector.flatten.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class IOUtil {

    public static String readStr(InputStream in, String charset) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int length;
        // Reads in 4096-byte chunks until read returns -1. The stream is not closed here, so the
        // caller must close it.
        while ((length = in.read(buffer)) != -1) {
            out.write(buffer, 0, length);
        }
        return out.toString(charset);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // Any Throwable from close is dropped, and a null argument does nothing.
                closeable.close();
            } catch (Throwable ignored) {
            }
        }
    }
}
