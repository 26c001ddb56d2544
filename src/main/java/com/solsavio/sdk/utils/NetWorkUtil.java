/*
 * Reports network facts from the active network's capabilities, the SIM operator and the JVM proxy
 * property. getCapabilities is shared by isConnected, getNetworkStateName and checkVPN, and it
 * gives null when there is no connectivity service or no active network. Each of those three
 * treats null as "not connected". Every call reads afresh through GrSDK's application, and nothing
 * is cached.
 */
package com.solsavio.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.solsavio.sdk.common.GrSDK;

/**
 * 网络状态：是否联网、网络类型、运营商、VPN与代理。
 */
public class NetWorkUtil {

    /**
     * A null from any step short-circuits to null, so callers never have to handle a missing
     * ConnectivityManager themselves.
     */
    private static NetworkCapabilities getCapabilities() {
        ConnectivityManager cm = (ConnectivityManager) GrSDK.getInstance().getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = cm == null ? null : cm.getActiveNetwork();
        return network == null ? null : cm.getNetworkCapabilities(network);
    }

    public static boolean isConnected() {
        NetworkCapabilities capabilities = getCapabilities();
        // The INTERNET capability means the network claims internet access, not that access was
        // verified.
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /**
     * "wifi", "mobile", "ethernet", "no" (not connected) or "unknown".
     */
    public static String getNetworkStateName() {
        NetworkCapabilities capabilities = getCapabilities();
        if (capabilities == null) {
            return "no";
        }
        // The transports are checked in order and the first match wins; a network with none of the
        // three, such as one reporting only TRANSPORT_VPN, gives "unknown".
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "wifi";
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return "mobile";
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return "ethernet";
        }
        return "unknown";
    }

    /**
     * The SIM operator's name, or "" when there is none.
     */
    public static String getNetworkCarrier() {
        TelephonyManager tm = (TelephonyManager) GrSDK.getInstance().getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        String carrier = tm == null ? null : tm.getSimOperatorName();
        // Both a missing telephony service and an empty name become "".
        return TextUtils.isEmpty(carrier) ? "" : carrier;
    }

    public static boolean checkVPN() {
        NetworkCapabilities capabilities = getCapabilities();
        // This is true only when the active network itself carries the VPN transport.
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }

    public static boolean isNetProxy() {
        // Only the JVM property is read, so a proxy set only in a network's own settings is not
        // seen.
        return !TextUtils.isEmpty(System.getProperty("http.proxyHost"));
    }
}
