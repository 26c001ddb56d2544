// Stand-in for the channel reader com.solsavio.walle.ChannelUtil, which reads the channel written
// into a signed APK's signing block. This host has no signed APK: the channel is the one that the
// system property "walle.channel" names, else none ("").
package com.solsavio.walle;

import android.content.Context;

public final class ChannelUtil {

    public static final String CHANNEL_PROPERTY = "walle.channel";

    private ChannelUtil() {
    }

    /** The "-"-separated channel id, or "" when there is none (never null). */
    public static String getChannelId(Context context) {
        return System.getProperty(CHANNEL_PROPERTY, "");
    }
}
