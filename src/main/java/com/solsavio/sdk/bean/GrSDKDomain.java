package com.solsavio.sdk.bean;

import java.util.Map;

/**
 * The server domains (solsavio_domain_config.properties), which a channel id may override.
 */
public class GrSDKDomain extends GrSDKParams {

    public GrSDKDomain(Map<String, String> configs) {
        super(configs);
    }

    public void put(String key, String value) {
        configs.put(key, value);
    }
}
