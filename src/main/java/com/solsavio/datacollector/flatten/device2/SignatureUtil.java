package com.solsavio.datacollector.flatten.device2;

/**
 * The firmware's build name and version from the system properties; "" when unknown.
 */
public class SignatureUtil {

    public static String getPrimaryFingerprint() {
        return SystemPropUtil.getProp("ro.build.display.id");
    }

    public static String getSecondaryFingerprint() {
        return SystemPropUtil.getProp("ro.build.version.incremental");
    }
}
