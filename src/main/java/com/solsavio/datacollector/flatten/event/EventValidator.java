/*
 * Decides whether a built event may be sent: a non-blank name of at most 32 characters, at most 64
 * properties and property keys of at most 32 characters each. The checks run in that order, and
 * the first one that fails logs an error and returns false. Missing consent is only logged as a
 * warning and validation goes on.
 */
package com.solsavio.datacollector.flatten.event;

import com.solsavio.datacollector.flatten.config.ConfigManager;
import com.solsavio.datacollector.flatten.error.ErrorReporter;
import com.solsavio.datacollector.flatten.logging.DebugLog;
import com.solsavio.datacollector.model.EventEntity;

import java.util.Map;

import org.json.JSONObject;

/**
 * 事件验证器
 * 负责验证事件的合法性，包括事件名称检查、属性数量和键长度验证等
 */
public class EventValidator {

    /**
     * Counts top-level keys only; the builder adds package_name, app_version, device_info and
     * possibly role_info, so up to four of the 64 are taken before caller keys.
     */
    public static final int MAX_PROPERTY_COUNT = 64; // 最大属性数量限制
    /**
     * Shared by the name and key checks and measured in Java chars; a 33-character name or key
     * fails.
     */
    public static final int MAX_NAME_LENGTH = 32; // 最大名称长度限制
    public final ConfigManager configManager; // 配置管理器

    /**
     * 构造函数
     * @param configManager 配置管理器
     */
    public EventValidator(ConfigManager configManager) {
        this.configManager = configManager; // 初始化配置管理器
    }

    /**
     * 验证事件
     * @param event 事件实体
     * @return 是否通过验证
     */
    public boolean validate(EventEntity event) {
        if (!configManager.isPrivacyAgreed()) {
            ErrorReporter.logWarning(22002, 
                "Privacy is not agreed");
        }

        // 事件名称不能为空
        if (event.getEventName() == null || event.getEventName().trim().isEmpty()) {
            ErrorReporter.logError(31001, 
                "Event name is null or empty");
            return false; // 事件名称为空
        }

        // 事件名称长度限制
        if (event.getEventName().length() > MAX_NAME_LENGTH) {
            ErrorReporter.logError(31003, 
                "Event name is too long: " + event.getEventName() + ", length : " + event.getEventName().length());
            return false; // 事件名称过长
        }

        // 事件属性格式验证
        Map<String, Object> properties = event.getProperties(); // 获取事件属性
        if (properties.size() > MAX_PROPERTY_COUNT) {
            ErrorReporter.logError(34002, 
                "Event properties count exceeds limit: " + properties.size());
            // The whole property map is logged as JSON so the oversized event can be inspected.
            JSONObject propObj = new JSONObject(properties);
            DebugLog.error("Event properties: " + propObj);
            return false; // 属性数量超过限制
        }

        // 验证每个属性的键
        for (String key : properties.keySet()) {
            // 检查键的长度
            if (key.length() > MAX_NAME_LENGTH) {
                ErrorReporter.logError(34002, 
                    "Event property key length exceeds limit: " + key + ", length : " + key.length());
                return false; // 属性键过长
            }
        }

        return true; // 验证通过
    }
}
