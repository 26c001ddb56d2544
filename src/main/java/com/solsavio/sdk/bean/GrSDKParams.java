package com.solsavio.sdk.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * The developer config (solsavio_developer_config.properties). A key without a value reads as
 * null or 0, and does not count as contained.
 */
public class GrSDKParams {
    protected final Map<String, String> configs;

    public GrSDKParams(Map<String, String> configs) {
        this.configs = configs == null ? new HashMap<String, String>() : configs;
    }

    public boolean contains(String key) {
        return configs.get(key) != null;
    }

    public String getString(String key) {
        return configs.get(key);
    }

    public int getInt(String key) {
        String value = getString(key);
        return value == null ? 0 : Integer.parseInt(value.trim());
    }

    public double getDouble(String key) {
        String value = getString(key);
        return value == null ? 0 : Double.parseDouble(value.trim());
    }
}
