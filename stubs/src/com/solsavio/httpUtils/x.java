// Stand-in for the HTTP library that the SDK calls as com.solsavio.httpUtils: its entry point,
// with the library setup and the http() requester.
package com.solsavio.httpUtils;

import android.app.Application;

import com.solsavio.httpUtils.http.HttpManager;

public final class x {

    private static boolean debug;
    private static final HttpManager HTTP = new HttpManager();

    private x() {
    }

    public static HttpManager http() {
        return HTTP;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static class Ext {

        private Ext() {
        }

        /** Requests need no context here, so there is nothing to keep. */
        public static void init(Application application) {
        }

        public static void setDebug(boolean isDebug) {
            debug = isDebug;
        }
    }
}
