/*
 * Holds process-wide collector settings in volatile fields, so a value set on one thread is seen
 * by the others. CollectorCore.init copies the three ids from InitConfig, while the privacy, user
 * name and role setters work before or after it.
 */
package com.solsavio.datacollector.flatten.config;

import com.solsavio.datacollector.flatten.appinfo.AppInfo;
import com.solsavio.datacollector.flatten.device2.AppMetaDataUtil;
import com.solsavio.datacollector.model.InitConfig;

import java.util.Map;

/**
 * 配置管理器：账号 ID、隐私同意状态、用户名与角色信息
 */
public class ConfigManager {

    public static final ConfigManager instance = new ConfigManager();

    public volatile int agentId;
    public volatile int siteId;
    public volatile int gameId;
    public volatile boolean privacyAgreed;
    public volatile String userName;
    public volatile Map<String, Object> roleInfo;

    public static ConfigManager getInstance() {
        return instance;
    }

    /**
     * Only the ids are copied; privacy, user name and role keep their current values.
     */
    public void init(InitConfig config) {
        agentId = config.getAgentId();
        siteId = config.getSiteId();
        gameId = config.getGameId();
    }

    public int getAgentId() {
        return agentId;
    }

    public int getSiteId() {
        return siteId;
    }

    public int getGameId() {
        return gameId;
    }

    /**
     * The SOLSAVIO_APP_KEY meta-data of the manifest.
     */
    public String getAppKey() {
        // Read from the manifest on each call, which needs AppInfo to hold a context.
        return AppMetaDataUtil.getMetaDataString(AppInfo.getInstance().getContext(), "SOLSAVIO_APP_KEY");
    }

    public boolean isPrivacyAgreed() {
        return privacyAgreed;
    }

    public void setPrivacyAgreed(boolean privacyAgreed) {
        this.privacyAgreed = privacyAgreed;
    }

    /**
     * Device data that needs consent is read only while this is true.
     */
    public boolean isEnabled() {
        return privacyAgreed;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Map<String, Object> getRoleInfo() {
        return roleInfo;
    }

    /**
     * Keeps the caller's map itself, so later changes to it show through getRoleInfo.
     */
    public void setRoleInfo(Map<String, Object> roleInfo) {
        this.roleInfo = roleInfo;
    }
}
