/*
 * Reports the device's DNS server and default gateway as address strings, using the context from
 * AppInfo. DNS comes from the active network's link properties on API 23 and newer, and from Wi-Fi
 * DHCP info on older versions. The gateway is tried from routes, then DHCP, then the `ip route`
 * shell command, and the first non-empty result wins. DNS lookups answer "-" when nothing is
 * found; gateway lookups answer "".
 */
package com.solsavio.datacollector.flatten.device2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.solsavio.datacollector.flatten.appinfo.AppInfo;
import com.solsavio.datacollector.flatten.logging.DebugLog;

import java.io.IOException;

public class NetworkAddresses {

    /**
     * Used only by the DNS methods; gateway methods use an empty string so getGatewayAddress can
     * test isEmpty.
     */
    public static final String DASH_PLACEHOLDER = "-";

    public static String getDnsAddress() {
        Context context = AppInfo.getInstance().getContext();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return DASH_PLACEHOLDER;

        // getActiveNetwork exists only from API 23, so older versions fall back to Wi-Fi DHCP.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            android.net.Network activeNetwork = cm.getActiveNetwork();
            if (activeNetwork == null) return DASH_PLACEHOLDER;
            android.net.LinkProperties lp = cm.getLinkProperties(activeNetwork);
            if (lp == null) return DASH_PLACEHOLDER;
            java.util.List<java.net.InetAddress> dnsList = lp.getDnsServers();
            if (!dnsList.isEmpty()) {
                // Only the first server is returned; getHostAddress may give IPv6 text.
                return dnsList.get(0).getHostAddress();
            }
            return DASH_PLACEHOLDER;
        } else {
            return getDnsFromDhcp(context);
        }
    }

    @SuppressLint({"MissingPermission", "DefaultLocale"})
    public static String getDnsFromDhcp(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wm == null) return DASH_PLACEHOLDER;

        DhcpInfo dhcpInfo = wm.getDhcpInfo();
        // A dns1 of 0 is treated as no DNS server.
        if (dhcpInfo == null || dhcpInfo.dns1 == 0) {
            return DASH_PLACEHOLDER;
        }

        int dns = dhcpInfo.dns1;
        // DhcpInfo packs the first octet in the lowest byte; 0x0101A8C0 gives 192.168.1.1. Masking
        // with 0xff drops the sign bits the arithmetic shift adds for high octets above 127.
        return String.format("%d.%d.%d.%d",
                (dns & 0xff),
                (dns >> 8 & 0xff),
                (dns >> 16 & 0xff),
                (dns >> 24 & 0xff));
    }

    public static String getGatewayAddress() {
        Context context = AppInfo.getInstance().getContext();
        try {
            // Each source sits in its own try so a failure only moves on to the next one.
            String routeGateway = getGatewayFromRoutes(context);
            if (!routeGateway.isEmpty()) return routeGateway;
        } catch (Exception e) {
            DebugLog.logThrowable(e);
        }
        try {
            String dhcpGateway = getGatewayFromDhcp(context);
            if (!dhcpGateway.isEmpty()) return dhcpGateway;
        } catch (Exception e) {
            DebugLog.logThrowable(e);
        }
        try {
            String shellGateway = getGatewayFromShell();
            if (!shellGateway.isEmpty()) return shellGateway;
        } catch (Exception e) {
            DebugLog.logThrowable(e);
        }
        // Empty when none of the three sources yields an address.
        return "";
    }

    @SuppressLint("DefaultLocale")
    public static String getGatewayFromDhcp(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wm == null) {
                return "";
            }

            DhcpInfo dhcpInfo = wm.getDhcpInfo();
            // A gateway of 0 is treated as none, letting getGatewayAddress try the shell.
            if (dhcpInfo == null || dhcpInfo.gateway == 0) {
                return "";
            }

            int gateway = dhcpInfo.gateway;
            return String.format("%d.%d.%d.%d",
                    gateway & 0xff,
                    (gateway >> 8) & 0xff,
                    (gateway >> 16) & 0xff,
                    (gateway >> 24) & 0xff);
        } catch (SecurityException e) {
            // getDhcpInfo can throw without permission; "" lets the caller continue to the shell
            // lookup.
            return "";
        }
    }

    public static String getGatewayFromRoutes(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm == null) return "";
                android.net.Network activeNetwork = cm.getActiveNetwork();
                if (activeNetwork == null) return "";
                android.net.LinkProperties lp = cm.getLinkProperties(activeNetwork);
                if (lp == null) return "";
                
                // Returns the first default route with a non-null gateway in list order, which may
                // be an IPv6 address.
                for (android.net.RouteInfo route : lp.getRoutes()) {
                    if (route.isDefaultRoute()) {
                        java.net.InetAddress gateway = route.getGateway();
                        if (gateway != null) {
                            return gateway.getHostAddress();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // fall through to the empty result
        }
        // Also reached below API 23, so getGatewayAddress falls through to DHCP.
        return "";
    }

    public static String getGatewayFromShell() {
        java.io.BufferedReader reader = null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("ip route show default");
            reader = new java.io.BufferedReader(new java.io.InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains("default via")) {
                    String[] parts = line.split("\\s+");
                    for (int i = 0; i < parts.length; i++) {
                        if (parts[i].equals("via")) {
                            return parts[i + 1];
                        }
                    }
                }
            }
        } catch (IOException e) {
            // Only IOException is handled here; other exceptions reach getGatewayAddress, which
            // catches Exception.
            DebugLog.error("Failed to get gateway via shell: " + e.getMessage());
        } finally {
            // The finally block also runs on the early return inside the loop, so the reader is
            // closed and the process destroyed on every path.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    DebugLog.error("Failed to close reader: " + e.getMessage());
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        return "";
    }
}
