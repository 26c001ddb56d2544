package com.solsavio.datacollector.flatten.fallback;

import android.content.Context;

import com.solsavio.datacollector.flatten.device2.PrefsUtil;

import java.util.UUID;

/**
 * Long id when the LongId plugin can't be loaded: the id stored in gaoresdk.xml, else a new
 * random one that is stored there.
 */
public class FallbackInfoProvider {

    public static final String LONG_ID_KEY = "SOLSAVIO_LONG_ID";
    public static final String LONG_ID_TYPE_KEY = "SOLSAVIO_LONG_ID_TYPE";

    public static int getLongIdSource(Context context) {
        return PrefsUtil.getInt2(LONG_ID_TYPE_KEY);
    }

    public static boolean resetLongId(Context context) {
        PrefsUtil.putString(LONG_ID_KEY, "");
        return true;
    }

    public static synchronized String getLongId(Context context) {
        String longId = PrefsUtil.getString2(LONG_ID_KEY);
        if (longId.isEmpty()) {
            longId = UUID.randomUUID().toString().replace("-", "");
            PrefsUtil.putString(LONG_ID_KEY, longId);
        }
        return longId;
    }
}
