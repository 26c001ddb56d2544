/*
 * Adapts the GRCollection plugin interface onto the static CollectorAPI. The constructor
 * initializes the collector with agent, site and game IDs, and each tracking method then passes
 * its arguments straight through. isSupportMethod answers by exact string match against a table of
 * full signatures, so callers must ask with the signature text, not a bare method name.
 */
package com.gr.sdk.control;

import com.solsavio.datacollector.api.CollectorAPI;
import com.solsavio.datacollector.model.InitConfig;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.pluginInterface.GRCollection;

import java.util.Map;

public class DataCollector implements GRCollection {

    /**
     * Compared with equals, so spacing and parameter names must match the caller's text exactly;
     * asking for "trackEvent" alone returns false. A method missing from this table reports as
     * unsupported even though it is implemented below.
     */
    private final String[] methods = new String[]{
            "setPrivacyAgreed(boolean agreed)",
            "trackEvent(String eventName)",
            "trackEvent(String eventName, Map<String, Object> properties)",
            "setRoleInfoTemplate(Map<String, Object> roleInfo)",
            "trackLoginEvent(String userId, String loginMethod, Map<String, Object> properties)",
            "trackLoginEvent(String userId, String loginMethod)",
            "trackRegisterEvent(String userId, String registerMethod, String channel, Map<String, Object> properties)",
            "trackRegisterEvent(String userId, String registerMethod, String channel)",
            "trackClickEvent(String elementId)",
            "trackPageView(String pageName)",
            "trackCustomEvent(String eventName, String key, Object value)",
            "setUserName(String userName)",
            "flush()"
    };

    public DataCollector() {

        // Fallback agent ID. If getAgentId returns text that does not parse as an int, including
        // null, the exception is swallowed and 100 stays. Example: "25" gives 25, while "abc"
        // leaves 100.
        int agentId = 100;
        try {
            agentId = Integer.parseInt(GrBaseInfo.getInstance().getAgentId());
        } catch (Exception e) {
        }
        // Same fallback scheme for the site ID, defaulting to 1000.
        int site_id = 1000;
        try {
            site_id = Integer.parseInt(GrBaseInfo.getInstance().getSiteId());
        } catch (Exception e) {
        }
        // Runs in the constructor, so each new DataCollector calls init on the shared CollectorAPI
        // singleton again with the current values.
        CollectorAPI.getInstance().init(new InitConfig.Builder(
                GrSDK.getInstance().getApplication())
                .setAgentId(agentId).setSiteId(site_id).setGameId(GrSDK.getInstance().getAppID()).build());
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Linear scan over the 13 entries. A null methodName returns false, because equals with
        // null is false.
        for (String method : methods) {
            if (method.equals(methodName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void flush() {
        CollectorAPI.flush();
    }

    @Override
    public void setPrivacyAgreed(boolean privacyAgreed) {
        CollectorAPI.setPrivacyAgreed(privacyAgreed);
    }

    @Override
    public void setRoleInfoTemplate(Map<String, Object> properties) {
        CollectorAPI.setRoleInfoTemplate(properties);
    }

    @Override
    public void setUserName(String userName) {
        CollectorAPI.setUserName(userName);
    }

    @Override
    public void trackClickEvent(String clickEventName) {
        CollectorAPI.trackClickEvent(clickEventName);
    }

    @Override
    public void trackCustomEvent(String eventName, String key1, Object value1) {
        CollectorAPI.trackCustomEvent(eventName , key1 , value1);
    }

    @Override
    public void trackEvent(String eventName) {
        CollectorAPI.trackEvent(eventName);
    }

    @Override
    public void trackEvent(String eventName, Map<String, Object> properties) {
        CollectorAPI.trackEvent(eventName , properties);
    }

    @Override
    public void trackLoginEvent(String userId, String loginMethod) {
        CollectorAPI.trackLoginEvent(userId , loginMethod);
    }

    @Override
    public void trackLoginEvent(String userId, String loginMethod, Map<String, Object> properties) {
        CollectorAPI.trackLoginEvent(userId , loginMethod , properties);
    }

    @Override
    public void trackPageView(String pageName) {
        CollectorAPI.trackPageView(pageName);
    }

    @Override
    public void trackRegisterEvent(String userId, String registerMethod, String channel) {
        CollectorAPI.trackRegisterEvent(userId , registerMethod , channel);
    }

    @Override
    public void trackRegisterEvent(String userId, String registerMethod, String channel, Map<String, Object> properties) {
        CollectorAPI.trackRegisterEvent(userId , registerMethod , channel , properties);
    }
}
