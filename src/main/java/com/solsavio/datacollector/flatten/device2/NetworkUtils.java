/*
 * Reports the device's network state as plain strings or booleans: the connection type (ethernet,
 * Wi‑Fi or a mobile generation), whether a connection, a VPN or a Wi‑Fi HTTP proxy is present, and
 * the SIM carrier name. Several methods fetch ConnectivityManager or TelephonyManager from the
 * shared AppInfo context, so that context must be set before they are called.
 * getActiveNetworkInfo, isEthernetConnected and openConnection take a Context argument instead.
 * Carrier lookup tries the SIM operator code first and falls back to an integer stored through
 * PrefsUtil under OPERATOR_TYPE_KEY.
 */
package com.solsavio.datacollector.flatten.device2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.ProxyInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.solsavio.datacollector.flatten.appinfo.AppInfo;
import com.solsavio.datacollector.flatten.logging.DebugLog;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

/**
 * 检测当前APP网络运营商
 */
public class NetworkUtils {

    /**
     * Labels returned by getNetworkType. NO_NETWORK covers a missing or unavailable active
     * network, and UNKNOWN covers an unrecognised type or mobile subtype.
     */
    public static final String ETHERNET = "ethernet";
    public static final String WIFI = "wifi";
    public static final String NET_2G = "2G";
    public static final String NET_3G = "3G";
    public static final String NET_4G = "4G";
    public static final String NET_5G = "5G";
    public static final String UNKNOWN = "unknown";
    public static final String NO_NETWORK = "no";


    /**
     * Preference key for an integer that getCarrierFromPrefs maps to a carrier name when it is 1,
     * 2 or 3. Any other value, including the default 0, gives an empty string.
     */
    public static final String OPERATOR_TYPE_KEY = "gr_flash_auth_operator_Type";

    /**
     * 获取手机号码运营商，先根据SIM卡获取，失败再根据sp获取
     */
    public static String getNetworkCarrier() {
        // Each lookup sits in its own try, so an exception from the SIM lookup still lets the
        // preference fallback run. The result is "" when both sources give nothing.
        String carrier = "";
        try {
            carrier = getCarrierFromSim();
            DebugLog.info("getNetworkCarrierBySim carrier = " + carrier);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The fallback runs only when the SIM code matched no known operator, because
            // getCarrierFromSim returns "" in that case.
            if (TextUtils.isEmpty(carrier)) {

                carrier = getCarrierFromPrefs();
                DebugLog.info("getNetworkCarrierBySp carrier = " + carrier);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return carrier;
    }

    /**
     * 检测当前系统 Wi-Fi / APN 是否设置了代理
     *
     * @return { true  : 设置了代理 } { false : 未设置代理 }
     */
    public static boolean isProxyConfigured() {
        // Without a ConnectivityManager there is nothing to inspect, so no proxy is reported.
        ConnectivityManager cm = (ConnectivityManager) AppInfo.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }

        // Android 6.0+ 检查 Wi-Fi 网络 LinkProperties 中的 HTTP 代理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23, only networks with Wi‑Fi transport are checked, and the first one whose
            // proxy has a non-empty host and a positive port returns true. Proxies on other
            // transports are not considered, so the loop then falls through to false.
            for (Network network : cm.getAllNetworks()) {
                NetworkCapabilities caps = cm.getNetworkCapabilities(network);
                if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    LinkProperties link = cm.getLinkProperties(network);
                    if (link == null) continue;
                    ProxyInfo proxy = link.getHttpProxy();
                    if (proxy != null) {
                        String host = proxy.getHost();
                        int port = proxy.getPort();
                        if (!TextUtils.isEmpty(host) && port > 0) {
                            return true;
                        }
                    }
                }
            }
        } else {
            // 低版本系统检查系统属性中的代理设置
            String proxyHost = System.getProperty("http.proxyHost");
            String proxyHttpsHost = System.getProperty("https.proxyHost");

            // Below API 23 the JVM proxy properties are read instead. An absent or unparsable port
            // leaves proxyPort at -1.
            String port = System.getProperty("http.proxyPort");
            int proxyPort = -1;
            try {
                if (port != null) proxyPort = Integer.parseInt(port);
            } catch (NumberFormatException e) {
                DebugLog.error("Invalid proxy port: " + e.getMessage());
            }

            // An HTTP host alone is enough, but an HTTPS host also needs a positive
            // http.proxyPort. For example, https.proxyHost set with http.proxyPort "8080" gives
            // true, while the same host with no port gives false.
            return !TextUtils.isEmpty(proxyHost)
                    || (!TextUtils.isEmpty(proxyHttpsHost) && proxyPort > 0);
        }

        return false;
    }

    /**
     * 获取活动网络信息
     *
     * @param context 上下文
     * @return NetworkInfo实例, 如果获取失败则返回null
     */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        // Returns null when the service is missing. Otherwise it returns whatever the manager
        // reports, which is null when no network is active.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        return manager.getActiveNetworkInfo();
    }

    /**
     * 检测以太网是否连接
     *
     * @param context 上下文
     * @return { true  : 以太网已连接 } { false : 以太网未连接 }
     */
    public static boolean isEthernetConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }

        // Uses the legacy per-type query. A missing entry or a missing state both count as not
        // connected.
        @SuppressWarnings("deprecation")
        NetworkInfo ethernetNetworkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
        if (ethernetNetworkInfo == null) {
            return false;
        }

        NetworkInfo.State state = ethernetNetworkInfo.getState();
        if (state == null) {
            return false;
        }

        // CONNECTING counts as connected, so an ethernet link that is still coming up already
        // makes getNetworkType return ETHERNET.
        boolean isConnected = state == NetworkInfo.State.CONNECTED ||
                state == NetworkInfo.State.CONNECTING;

        return isConnected;
    }

    /**
     * 根据SIM卡获取手机运营商
     */
    public static String getCarrierFromSim() {

        // getSimOperator gives the SIM's MCC+MNC code. A missing TelephonyManager leaves the code
        // empty, which ends in the empty result.
        TelephonyManager telephonyManager = (TelephonyManager) AppInfo.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String operatorCode = "";
        if (telephonyManager != null) {
            operatorCode = telephonyManager.getSimOperator();
        }
        // Each listed operator code maps to one of three carrier names. Any other code, including
        // an empty one, returns "", so getNetworkCarrier goes on to the stored preference.
        switch (operatorCode) {
            case "46000":
            case "46002":
            case "46007":
            case "46004":
                return "中国移动";
            case "46001":
            case "46009":
            case "46006":
                return "中国联通";
            case "46003":
            case "46005":
            case "46011":
                return "中国电信";
        }
        return "";
    }


    /**
     * 至当前网络是否是连接状态
     *
     * @return 当前网络是否处于连接状态
     */
    public static boolean isNetworkConnected() {
        // 获取系统服务中的ConnectivityManager对象
        ConnectivityManager connectivityManager = (ConnectivityManager) AppInfo.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // From API 23 the active network's capabilities decide, and either VALIDATED or INTERNET
        // makes it connected. A network that advertises internet but failed validation therefore
        // still counts. When the capabilities are null, the result stays false.
        boolean connected = false;
        // 检查Android版本，如果系统版本大于23，使用NetworkCapabilities检查网络状态
        if (Build.VERSION.SDK_INT >= 23) {
            // 获取当前活动的网络
            Network network = connectivityManager.getActiveNetwork();
            // 获取网络的能力
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (capabilities != null) {
                DebugLog.info("NetworkCapalbilities:" + capabilities.toString());
                // 检查网络是否验证过
                if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    connected = true;
                } else if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                    // 检查网络是否有互联网连接
                    connected = true;
                }
                DebugLog.info("connected : " + connected);
            }
        } else {
            // 获取当前活动的网络信息
            @SuppressLint("MissingPermission") NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            // Before API 23 the availability of the active NetworkInfo is used, and a null info
            // means not connected.
            if (info != null) {
                DebugLog.info("connected 2 : " + info.isAvailable());
                // 检查网络是否可用
                connected = info.isAvailable();
            } else {
                DebugLog.info("networkinfo == null");
            }
        }
        DebugLog.info("connected 3 : " + connected);
        return connected;
    }

    /**
     * 获取网络类型
     */
    public static String getNetworkType() {
        // Ethernet is checked first and wins even when another network is active.
        if (isEthernetConnected(AppInfo.getInstance().getContext())) {
            return ETHERNET;
        }

        @SuppressLint("MissingPermission") NetworkInfo info = getActiveNetworkInfo(AppInfo.getInstance().getContext());
        // An unavailable active network is reported as no network rather than by its type.
        if (info == null || !info.isAvailable()) {
            return NO_NETWORK;
        }

        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return WIFI;
        }

        // Mobile subtypes are grouped into generations by TelephonyManager constant. IWLAN is
        // grouped with LTE as 4G.
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            switch (info.getSubtype()) {
                //2G
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GSM:
                    return NET_2G;
                //3G
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                {
                    return NET_3G;
                }
                //4G
                case TelephonyManager.NETWORK_TYPE_LTE:
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                {
                    return NET_4G;
                }
                //5G
                case TelephonyManager.NETWORK_TYPE_NR:
                {
                    return NET_5G;
                }
                // Unlisted subtypes fall back to the subtype name, matched case-insensitively. For
                // example, a name of "wcdma" gives 3G and any other name gives unknown.
                default: {
                    String subtypeName = info.getSubtypeName();
                    if (subtypeName.equalsIgnoreCase("TD-SCDMA") ||
                            subtypeName.equalsIgnoreCase("WCDMA") ||
                            subtypeName.equalsIgnoreCase("CDMA2000")) {
                        return NET_3G;
                    } else {
                        return UNKNOWN;
                    }
                }
            }
        }
        // Any active type other than Wi‑Fi or mobile is reported as unknown.
        return UNKNOWN;
    }

    /**
     * 至当前VPN 是否处于连接
     *
     * @return VPN是否处于连接状态
     */
    public static boolean isVpnActive() {

        // Returns false when the service is missing. A SecurityException from the queries is
        // logged and also leaves false.
        ConnectivityManager connectivityManager = (ConnectivityManager) AppInfo.getInstance().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }

        boolean isVpnActive = false;

        try {
            // From API 23 only the active network is inspected, and it counts when its
            // capabilities include VPN transport. Below API 23 the legacy TYPE_VPN entry must be
            // connected.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 获取当前活动网络下的所有传输方式
                Network activeNetwork = connectivityManager.getActiveNetwork();
                if (activeNetwork != null) {
                    NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                    //如果本地网络包含传输层，则表示VPN处于连接
                    isVpnActive = capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
                    // 关键日志：检查 capabilities 是否为 null
                    DebugLog.debug("VPN Capabilities: " + (capabilities == null ? "No capabilities" : capabilities));
                }

            } else {
                //低版本使用
                NetworkInfo vpnInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_VPN);
                isVpnActive = vpnInfo != null && vpnInfo.isConnected();
            }
        } catch (SecurityException e) {
            DebugLog.error("Missing network permission: " + e.getMessage());
        }

        DebugLog.info("VPN Connection Status: " + isVpnActive);

        return isVpnActive;
    }



    /**
     * Runs the same check as isVpnActive but returns "1" or "0". "0" also covers a missing service
     * or a SecurityException.
     */
    public static String getVpnFlag(){
        boolean hasVpn = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) AppInfo.getInstance().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return "0";
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 获取当前活动网络下的所有传输方式
                Network activeNetwork = connectivityManager.getActiveNetwork();
                if (activeNetwork != null) {
                    NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                    //如果本地网络包含传输层，则表示VPN处于连接
                    hasVpn = capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
                    // 关键日志：检查 capabilities 是否为 null
                    DebugLog.debug("VPN Capabilities: " + (capabilities == null ? "No capabilities" : capabilities));
                }

            } else {
                //低版本使用
                NetworkInfo vpnInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_VPN);
                hasVpn = vpnInfo != null && vpnInfo.isConnected();
            }
        } catch (SecurityException e) {
            DebugLog.error("Missing network permission: " + e.getMessage());
        }

        DebugLog.info("VPN Connection Status: " + hasVpn);
        if(hasVpn)
            return "1";
        else return "0";
    }

    /**
     * 打开一个网络链接
     *
     * @param context 上下文
     * @param url     指定的URL
     * @return 打开的链接实例, 如果失败, 则返回null
     */
    @SuppressLint("WrongConstant")
    public static HttpURLConnection openConnection(Context context, URL url) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Wi‑Fi is preferred: if it is available and connected, a direct connection is opened
            // with no proxy.
            NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiNetworkInfo != null && wifiNetworkInfo.isAvailable() && wifiNetworkInfo.isConnected()) {
                return (HttpURLConnection) url.openConnection();
            }
            NetworkInfo mBNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mBNetworkInfo != null && mBNetworkInfo.isAvailable() && mBNetworkInfo.isConnected()) {
                // On a connected mobile network, the legacy default proxy is used when a host is
                // set, wrapped as an HTTP java.net.Proxy with that host and port. Otherwise the
                // connection is direct.
                DebugLog.debug("connect by mobile");
                // 不是wifi情况，就是2/3g
                if (android.net.Proxy.getDefaultHost() != null) {
                    // 手机 cmwap
                    java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(android.net.Proxy.getDefaultHost(), android.net.Proxy.getDefaultPort()));
                    return (HttpURLConnection) url.openConnection(proxy);
                } else {
                    // 手机 cmnet
                    return (HttpURLConnection) url.openConnection();
                }

            }
            // When neither Wi‑Fi nor mobile is connected, a direct connection is still attempted.
            DebugLog.debug("connect by other");
            return (HttpURLConnection) url.openConnection();
        } catch (Exception e) {
            // Any exception while looking up networks or opening the connection returns null, so
            // callers must check for null.
            e.printStackTrace();
            DebugLog.debug("connect errpr");
            return null;
        }

    }


    /**
     * 根据sp获取手机运营商
     * 1移动2联通3电信
     */
    public static String getCarrierFromPrefs() {
        String carrier = "";
        // A missing key reads as 0 through getInt2, which matches no branch and leaves the empty
        // string.
        int netType = PrefsUtil.getInt2(OPERATOR_TYPE_KEY);
        if (netType == 1) {
            carrier = "中国移动";
        } else if (netType == 2) {
            carrier = "中国联通";
        } else if (netType == 3) {
            carrier = "中国电信";
        }
        return carrier;
    }



}
