/*
 * A facade over CollectorCore for an analytics collector. Static methods validate arguments, build
 * property maps under fixed keys, and forward events, user data, flush and privacy consent to the
 * core. Instance methods obtained through getInstance forward init and application lifecycle
 * callbacks. Blank required strings are logged and the event is dropped. trackEvent catches core
 * failures and logs them, treating an IllegalStateException as tracking before init; page view,
 * click and custom event calls reach the core without that catch.
 */
package com.solsavio.datacollector.api;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.solsavio.datacollector.flatten.core.CollectorCore;
import com.solsavio.datacollector.flatten.error.ErrorReporter;
import com.solsavio.datacollector.flatten.logging.DebugLog;
import com.solsavio.datacollector.model.EventEntity;
import com.solsavio.datacollector.model.InitConfig;

import java.util.HashMap;
import java.util.Map;

public class CollectorAPI {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    public volatile static CollectorAPI instance;

    public static CollectorAPI getInstance() {
        // The first check skips locking once the instance exists.
        if (instance == null) {
            synchronized (CollectorAPI.class) {
                // Rechecked under the lock so two threads that both saw null do not each create an
                // instance.
                if (instance == null) {
                    instance = new CollectorAPI();
                }
            }
        }

        return instance;
    }

    public void init(InitConfig initConfig) {
        CollectorCore.getInstance().init(initConfig);
    }

    // ==================== 事件追踪API（静态方法，方便全局使用）====================

    /**
     * 追踪页面浏览事件
     * @param pageName 页面名称
     */
    public static void trackPageView(String pageName) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("page_name", pageName);
        // Calls the core directly, so any exception from it propagates to the caller rather than
        // being logged as in trackEvent.
        CollectorCore.trackEvent("$PageView", properties);
    }

    /**
     * 追踪点击事件
     * @param elementId 元素ID
     */
    public static void trackClickEvent(String elementId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("element_id", elementId);
        CollectorCore.trackEvent("$Click", properties);
    }

    /**
     * 追踪事件（无属性）
     * @param eventName 事件名称
     */
    public static void trackEvent(String eventName) {
        // A fresh mutable map each call, so this overload never passes null properties to the
        // core.
        trackEvent(eventName, new HashMap<String, Object>());
    }

    /**
     * 追踪事件（带属性）
     * @param eventName 事件名称
     * @param properties 事件属性，key为属性名称，value为属性值
     */
    public static void trackEvent(String eventName, Map<String, Object> properties) {
        // The IllegalStateException catch must precede the general Exception catch, since Java
        // rejects a catch that a broader earlier one already covers.
        try {
            CollectorCore.trackEvent(eventName, properties);
        } catch (IllegalStateException e) {
            ErrorReporter.logError(11001, 
                "SDK not initialized when tracking event: " + eventName);
            DebugLog.logThrowable(e);
        } catch (Exception e) {
            ErrorReporter.logError(34001, 
                "Error tracking event: " + eventName + ", error: " + e.getMessage());
            DebugLog.logThrowable(e);
        }
    }

    // ==================== 自定义事件追踪（简洁版本）====================

    /**
     * 追踪自定义事件（简洁版本，适用于简单场景）
     * @param eventName 事件名称
     * @param key 属性 key
     * @param value 属性 value
     */
    public static void trackCustomEvent(String eventName, String key, Object value) {
        // trim makes whitespace-only names count as empty, e.g. "  " is skipped; the value itself
        // may be null.
        if (eventName == null || eventName.trim().isEmpty()) {
            DebugLog.warn("Event name is empty, skip custom event tracking");
            return;
        }

        if (key == null || key.trim().isEmpty()) {
            DebugLog.warn("Key is empty, skip custom event tracking");
            return;
        }

        Map<String, Object> properties = new HashMap<>();
        properties.put(key, value);

        DebugLog.info("Track custom event: " + eventName + ", key: " + key + ", value: " + value);
        // Uses the core's custom-event path rather than trackEvent, with no error handling here.
        CollectorCore.trackCustomEvent(eventName, properties);
    }

    // ==================== 自定义事件追踪（完整版本）====================

    /**
     * 追踪自定义事件（完整版本）
     * @param eventName 事件名称
     * @param properties 事件属性，key为属性名称，value为属性值
     */
    public static void trackCustomEvent(String eventName, Map<String, Object> properties) {
        // Only the name is checked; a null properties map is passed to the core as is.
        if (eventName == null || eventName.trim().isEmpty()) {
            DebugLog.warn("Event name is empty, skip custom event tracking");
            return;
        }

        DebugLog.info("Track custom event: " + eventName + ", properties: " + properties);
        CollectorCore.trackCustomEvent(eventName, properties);
    }

    // ==================== 用户相关API ====================

    /**
     * 设置用户名
     * @param userName 用户名
     */
    public static void setUserName(String userName) {
        // Forwarded without validation, so null or empty names reach the core.
        CollectorCore.setUserName(userName);
    }

    // ==================== 用户注册/登录追踪API ====================

    /**
     * 追踪用户注册事件
     * @param userId 用户ID
     * @param registerMethod 注册方式（如：email, phone, wechat等）
     * @param channel 注册渠道（如：organic, paid_search, social_media等）
     */
    public static void trackRegisterEvent(String userId, String registerMethod, String channel) {
        // Passes null so the four-argument overload creates its own map.
        trackRegisterEvent(userId, registerMethod, channel, null);
    }

    /**
     * 追踪用户注册事件（带额外属性）
     * @param userId 用户ID
     * @param registerMethod 注册方式（如：email, phone, wechat等）
     * @param channel 注册渠道（如：organic, paid_search, social_media等）
     * @param properties 额外属性
     */
    public static void trackRegisterEvent(String userId, String registerMethod, String channel, Map<String, Object> properties) {
        // Checks run in order, and the first blank field logs a warning and returns, so nothing is
        // tracked.
        if (userId == null || userId.trim().isEmpty()) {
            DebugLog.warn("User ID is empty, skip register tracking");
            return;
        }

        if (registerMethod == null || registerMethod.trim().isEmpty()) {
            DebugLog.warn("Register method is empty, skip register tracking");
            return;
        }

        if (channel == null || channel.trim().isEmpty()) {
            DebugLog.warn("Channel is empty, skip register tracking");
            return;
        }

        // A caller-supplied map is written to in place; the fixed keys overwrite existing entries,
        // e.g. user_id "a" becomes "b" when userId is "b".
        Map<String, Object> registerProperties = properties != null ? properties : new HashMap<>();
        registerProperties.put("user_id", userId);
        registerProperties.put("register_method", registerMethod);
        registerProperties.put("channel", channel);

        DebugLog.info("Track register event: userId=" + userId + ", registerMethod=" + registerMethod + ", channel=" + channel);
        // Routing through trackEvent means core failures are logged rather than thrown.
        trackEvent(EventEntity.TYPE_REGISTER, registerProperties);
    }

    /**
     * 追踪用户登录事件
     * @param userId 用户ID
     * @param loginMethod 登录方式（如：email, phone, wechat等）
     */
    public static void trackLoginEvent(String userId, String loginMethod) {
        trackLoginEvent(userId, loginMethod, null);
    }

    /**
     * 追踪用户登录事件（带额外属性）
     * @param userId 用户ID
     * @param loginMethod 登录方式（如：email, phone, wechat等）
     * @param properties 额外属性
     */
    public static void trackLoginEvent(String userId, String loginMethod, Map<String, Object> properties) {
        // Unlike registration, validation failures go to ErrorReporter as warnings, both under
        // code 31002, and the whole body is wrapped so any exception is logged.
        try {
            if (userId == null || userId.trim().isEmpty()) {
                ErrorReporter.logWarning(31002,
                    "User ID is empty, skip login tracking");
                return;
            }

            if (loginMethod == null || loginMethod.trim().isEmpty()) {
                ErrorReporter.logWarning(31002,
                    "Login method is empty, skip login tracking");
                return;
            }

            // Same in-place write as registration: user_id and login_method replace any values the
            // caller's map already holds.
            Map<String, Object> loginProperties = properties != null ? properties : new HashMap<>();
            loginProperties.put("user_id", userId);
            loginProperties.put("login_method", loginMethod);

            DebugLog.info("Track login event: userId=" + userId + ", loginMethod=" + loginMethod);
            trackEvent(EventEntity.TYPE_LOGIN, loginProperties);
        } catch (Exception e) {
            ErrorReporter.logError(34001,
                "Error tracking login event, error: " + e.getMessage());
            DebugLog.logThrowable(e);
        }
    }

    // ==================== 其他API ====================

    /**
     * 立即上报所有缓存的事件
     */
    public static void flush() {
        CollectorCore.flush();
    }

    /**
     * 设置用户是否已同意隐私协议
     * @param agreed 是否同意
     */
    public static void setPrivacyAgreed(boolean agreed) {
        CollectorCore.setPrivacyAgreed(agreed);
    }

    // lifecycle from proxy application

    public void onCreate() {

        // The local name shadows the static field instance, which holds CollectorAPI; this one is
        // the core.
        CollectorCore instance = CollectorCore.getInstance();
        if (instance != null) {
            instance.onCreate();
        }

    }

    public void onRestart() {

        CollectorCore instance = CollectorCore.getInstance();
        if (instance != null) {
            instance.onRestart();
        }
    }

    public void onResume() {
        CollectorCore instance = CollectorCore.getInstance();
        if (instance != null) {
            instance.onResume();
        }

    }

    public void onWindowFocusChanged(boolean hasFocus) {
        CollectorCore instance = CollectorCore.getInstance();
        if (instance != null) {
            instance.onWindowFocusChanged(hasFocus);
        }
    }

    public void onProxyConfigurationChanged(Configuration newConfig) {
        CollectorCore instance = CollectorCore.getInstance();
        if (instance != null) {
            instance.onProxyConfigurationChanged(newConfig);
        }
        // Logged after forwarding, and even when the core reference is null.
        DebugLog.info("onProxyConfigurationChanged collector sdk : " + instance);
    }

    public void onProxyAttachBaseContext(Context base) {
        CollectorCore instance = CollectorCore.getInstance();
        if (instance != null) {
            instance.onProxyAttachBaseContext(base);
        }
        DebugLog.info("onProxyAttachBaseContext collector sdk : " + instance);
    }

    public void onProxyCreate(Application proxyApplication) {
        CollectorCore instance = CollectorCore.getInstance();
        if (instance != null) {
            instance.onProxyCreate(proxyApplication);
        }
        DebugLog.info("onProxyCreate collector sdk : " + instance);
    }

    // ==================== 角色信息数据管理API ====================

    /**
     * 设置角色信息模板
     * @param template 模板 Map，key 为字段名，value 为字段值
     */
    public static void setRoleInfoTemplate(Map<String, Object> template) {
        DebugLog.info("DataCollector setRoleInfoTemplate: " + template);
        // The template is logged before forwarding, so its contents appear in debug output.
        CollectorCore.setRoleInfoTemplate(template);
    }

}
