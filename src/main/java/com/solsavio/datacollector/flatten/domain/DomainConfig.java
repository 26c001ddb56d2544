/*
 * Holds an ordered list of tracking domains, read from an assets properties file, and rotates
 * through them when a request on the current domain fails. The rotation position and the time of
 * the last switch are saved through PrefsUtil, so they survive restarts. After three days without
 * a switch, the list goes back to its first domain. Callers use selectRotation to pick the list an
 * url belongs to, then rewriteHostCurrent or rewriteHostSwitched to swap the url's leading domain
 * for the current or the next one.
 */
package com.solsavio.datacollector.flatten.domain;

import android.content.Context;

import com.solsavio.datacollector.flatten.appinfo.AppInfo;
import com.solsavio.datacollector.flatten.device2.PrefsUtil;
import com.solsavio.datacollector.flatten.logging.DebugLog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * 域名配置
 * <p/>
 * 从 assets 中的域名配置文件读取 {@code DOMAIN_TRACK} 及 {@code DOMAIN_TRACK_*} 键，
 * 作为采集域名列表并在请求失败时轮换。
 */
public class DomainConfig {

    public static final String configFileName = "solsavio_domain_dc_config.properties";

    /** 追踪域名 key */
    public static final String trackKey = "DOMAIN_TRACK";

    /**
     * Lazily created singleton: volatile plus the second null check inside the lock make sure only
     * one instance loads the config.
     */
    public volatile static DomainConfig instance = null;

    /**
     * Nothing here loads domains into this rotation, so its list stays empty: getCurrent gives ""
     * and rewriteHost returns urls it selects unchanged.
     */
    public final DomainRotation defaultRotation = new DomainRotation();
    public final DomainRotation trackRotation = new DomainRotation();

    public DomainConfig() {
        loadConfig();
    }

    public static DomainConfig getInstance() {
        if (instance == null) {
            synchronized (DomainConfig.class) {
                if (instance == null) {
                    instance = new DomainConfig();
                }
            }
        }

        return instance;
    }

    private void loadConfig() {
        try {
            Context context = AppInfo.getInstance().getApplication();
            // Any failure, such as a missing asset, is only logged, so the track list stays empty
            // rather than the constructor throwing.
            InputStream is = context.getAssets().open(configFileName);
            try {
                Properties properties = new Properties();
                properties.load(is);
                trackRotation.loadDomains(properties, trackKey);
            } finally {
                is.close();
            }
        } catch (Exception e) {
            DebugLog.logThrowable(e);
        }
    }


    public static class DomainRotation {
        public static final long switchIntervalMs = 3 * 24 * 60 * 60 * 1000L;

        public final List<String> domains = new ArrayList<String>();

        /**
         * Prefs keys derived from the prefix, e.g. DOMAIN_TRACK_index and DOMAIN_TRACK_index_time.
         */
        public String indexKey;
        public String indexTimeKey;

        public int index = 0;
        public long indexTime = 0;

        /**
         * Advances and persists the position before stamping the time, then reads without the
         * timeout check, since the switch just happened.
         */
        public synchronized String switchDomain() {
            index += 1;
            PrefsUtil.putInt(indexKey, index);
            indexTime = System.currentTimeMillis();
            PrefsUtil.putLong(indexTimeKey, indexTime);
            String domain = currentDomain(false);
            DebugLog.info("switch domain = " + domain + " domainIndex = " + index + " domainIndexTime = " + indexTime);
            return domain;
        }

        private void loadDomains(Properties properties, String prefix) {

            this.indexKey = prefix + "_index";
            this.indexTimeKey = prefix + "_index_time";

            this.indexTime = PrefsUtil.getLong2(indexTimeKey);
            DebugLog.info("last switch domainIndexTime = " + indexTime);

            // A stored time of 0, meaning no switch has been saved, also counts as expired, so the
            // start index is 0. The reset is held in memory only and is not written back to prefs.
            if (System.currentTimeMillis() - indexTime > switchIntervalMs) {
                index = 0;
                indexTime = 0;
                DebugLog.info("init domainIndex = " + index + " domainIndexTime = " + indexTime);
            } else {
                index = PrefsUtil.getInt2(indexKey);
                DebugLog.info("load cache domainIndex = " + index + " domainIndexTime = " + indexTime);
            }

            domains.clear();

            List<String> keys = new ArrayList<String>();
            for (String key : properties.stringPropertyNames()) {
                // Accepts the exact prefix or prefix + "_" keys with non-blank values; blank
                // entries are dropped so they never become a domain.
                if (!prefix.equals(key) && !key.startsWith(prefix + "_")) continue;
                String value = properties.getProperty(key);
                if (value == null || value.trim().isEmpty()) continue;
                keys.add(key);
            }
            // Plain string order decides the rotation order: DOMAIN_TRACK, DOMAIN_TRACK_1,
            // DOMAIN_TRACK_10, DOMAIN_TRACK_2.
            Collections.sort(keys);

            for (String key : keys) {
                domains.add(properties.getProperty(key).trim());
            }


            DebugLog.info("domainList = " + domains);
        }

        private String currentDomain(boolean checkTimeout) {
            // An expired switch is undone only in memory when checkTimeout is set, so a stale
            // fallback domain is dropped after three days.
            if (checkTimeout && indexTime != 0) {
                if (System.currentTimeMillis() - indexTime > switchIntervalMs) {
                    DebugLog.info("cache domainIndexTime timeout, reset domainIndex: " + index);
                    index = 0;
                    indexTime = 0;
                }
            }
            if (domains.isEmpty()) return "";
            // index only grows, so the modulo wraps it: 5 switches over 2 domains land on index 1.
            return domains.get(index % domains.size());
        }


        /** 若 url 使用的是当前域名则切换到下一个域名，否则返回当前域名 */
        public synchronized String matchOrSwitch(String url) {
            // Switching only when the failed url still uses the current domain keeps several
            // failures from one domain from skipping ahead. With [a, b] at index 1, a failed "a/x"
            // returns b without a switch.
            String first = currentDomain(false);
            if (url != null && url.startsWith(first)) {
                return switchDomain();
            } else {
                DebugLog.info("switch not match = " + url + " domainIndex = " + index);
            }
            return getCurrent();
        }

        public synchronized String getCurrent() {
            return currentDomain(true);
        }

        public int getDomainCount() {
            return domains.size();
        }

        public int getCurrentIndex() {
            // Gives -1 for an empty list, so callers can tell it apart from position 0.
            return domains.isEmpty() ? -1 : index % domains.size();
        }

        public String getFirstDomain() {
            return domains.isEmpty() ? "" : domains.get(0);
        }

    }

    /**
     * Matches by url prefix against the track list only; anything else, including null or empty,
     * falls back to the unloaded default rotation.
     */
    public DomainRotation selectRotation(String url) {
        if (url != null && !url.isEmpty()) {
            for (String domain : trackRotation.domains) {
                if (url.startsWith(domain)) {
                    return trackRotation;
                }
            }
        }
        return defaultRotation;
    }


    public String rewriteHost(String url, boolean useSwitchedHost) {
        DomainRotation rotation = selectRotation(url);
        String oldHost = "";
        for (String domain : rotation.domains) {
            if (url.startsWith(domain)) {
                oldHost = domain;
                break;
            }
        }

        if (!oldHost.isEmpty()) {
            String newHost = useSwitchedHost ? rotation.matchOrSwitch(url) : rotation.getCurrent();
            // String.replace swaps every occurrence of the old domain, not only the prefix:
            // "a/p?r=a" with new host b gives "b/p?r=b".
            return url.replace(oldHost, newHost);
        } else {
            return url;
        }
    }

    public String rewriteHostCurrent(String url) {
        return rewriteHost(url, false);
    }

    public String rewriteHostSwitched(String url) {
        return rewriteHost(url, true);
    }


    public String getTrackDomain() {
        return trackRotation.getCurrent();
    }

}
