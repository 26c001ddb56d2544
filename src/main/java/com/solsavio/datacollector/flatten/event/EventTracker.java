/*
 * Turns tracking calls into events and sends each one asynchronously. Every entry point ends in
 * enqueueEvent, which runs processEvent on the task executor; processEvent renews an expired
 * session, builds the event with EventBuilder, stamps the session id, validates it and sends it
 * directly through NetworkSender. Only failed sends of non-heartbeat events are written to
 * EventStorage, where EventDispatcher later retries them. The EventType names are reserved: the
 * external paths reject them, so only trackStartup and trackHeartbeat produce them. privacyAgreed
 * and lastLongIdSource let trackStartup skip a repeated startup event.
 */
package com.solsavio.datacollector.flatten.event;

import com.solsavio.datacollector.flatten.config.ConfigManager;
import com.solsavio.datacollector.flatten.api.TaskExecutor;
import com.solsavio.datacollector.flatten.device.DeviceInfo;
import com.solsavio.datacollector.flatten.error.ErrorReporter;
import com.solsavio.datacollector.flatten.logging.DebugLog;
import com.solsavio.datacollector.flatten.sender.NetworkSender;
import com.solsavio.datacollector.flatten.session.SessionManager;
import com.solsavio.datacollector.model.EventEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件追踪器
 * 负责事件的创建、验证和分发功能
 * 发送失败的非心跳事件会保存以便重试
 */
public class EventTracker {

    // 属性
    public final ConfigManager configManager;
    public final EventStorage eventStorage;
    public final EventBuilder eventBuilder;
    public final EventValidator eventValidator;
    public final TaskExecutor threadPool;
    public final SessionManager sessionManager;
    public final NetworkSender networkSender;
    /**
     * Consent as read at the last startup event that was tracked, not the live value, which stays
     * in ConfigManager.
     */
    public boolean privacyAgreed; // 隐私政策是否已同意
    /**
     * -1 means no startup event has been tracked yet, so the first trackStartup call is never
     * skipped.
     */
    public int lastLongIdSource; // 上一次 long_id 来源

    /**
     * 事件类型枚举
     */
    public enum EventType {
        /**
         * These strings are the event names sent on the wire and the names external callers may
         * not use.
         */
        STARTUP("startup"),
        HEARTBEAT("heartbeat");

        public final String value;

        EventType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * Exact, case-sensitive match over all constants; a null name matches none, because
         * equals(null) is false.
         */
        public static boolean isInternalName(String name) {
            for (EventType type : values()) {
                if (type.getValue().equals(name)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 构造函数
     * @param configManager 配置管理器
     * @param eventStorage 事件存储
     * @param networkSender 网络发送器
     * @param threadPool 线程池
     */
    public EventTracker(ConfigManager configManager, EventStorage eventStorage, NetworkSender networkSender, TaskExecutor threadPool) {
        this.privacyAgreed = false; // 初始化隐私政策同意状态
        this.lastLongIdSource = -1; // 初始化上一次 long_id 来源

        // 验证构造参数
        if (configManager == null) {
            // Null arguments are only logged; construction goes on and stores the null value.
            ErrorReporter.logError(22001, "ConfigManager is null");
        }
        if (eventStorage == null) {
            ErrorReporter.logError(52001, "EventStorage is null");
        }
        if (networkSender == null) {
            ErrorReporter.logError(43002, "NetworkSender is null");
        }
        if (threadPool == null) {
            ErrorReporter.logError(12003, "ThreadPool is null");
        }
        
        this.configManager = configManager;                    // 配置管理器
        this.eventStorage = eventStorage;                     // 事件存储
        // Builder and validator share this ConfigManager, so user name, role info and consent come
        // from the same place.
        this.eventBuilder = new EventBuilder(configManager); // 事件构建器
        this.eventValidator = new EventValidator(configManager); // 事件验证器
        this.sessionManager = SessionManager.getInstance(); // 会话管理器
        this.threadPool = threadPool;                        // 线程池
        this.networkSender = networkSender;                  // 网络发送器
    }

    public void trackHeartbeat() {
        try {
            DebugLog.info("DataCollector trackHeartbeatEvent");
            // A fresh map per heartbeat, because the builder adds its keys into the map it is
            // given.
            enqueueEvent(EventType.HEARTBEAT.getValue(), new HashMap<String, Object>());
        } catch (Exception e) { // 捕获其他未预期异常
            ErrorReporter.logError(34001,
                "Failed to track heartbeat event: " + e.getMessage());
        }
    }

    public void trackStartup() {
        try {
            // The result of checkStoragePermission is kept as the current long_id source and
            // compared with the one stored at the last startup event.
            int lastLongIdSource = DeviceInfo.getInstance().checkStoragePermission();
            // Skips only when consent was already recorded and the source is unchanged; e.g.
            // stored consent false and source 1 gives another startup event on each call, while
            // stored consent true and source 1 twice in a row skips the second.
            if(privacyAgreed && lastLongIdSource == this.lastLongIdSource) {
                DebugLog.info("skip startup event currLongIdSource = "+lastLongIdSource);
                return;
            }
            // Consent is read after the skip check, so it only affects the next call's decision.
            privacyAgreed = configManager.isPrivacyAgreed();
            this.lastLongIdSource = lastLongIdSource;
            DebugLog.info("DataCollector trackStartupEvent isAgree = " +privacyAgreed);
            enqueueEvent(EventType.STARTUP.getValue(), new HashMap<String, Object>());
        } catch (Exception e) { // 捕获其他未预期异常
            ErrorReporter.logError(34001, 
                "Failed to track startup event: " + e.getMessage());
        }
    }
    
    /**
     * 初始化事件追踪器（空实现）
     */
    public void init() {
    }

    /**
     * 触发自定义事件
     * @param eventName 事件名称
     * @param customProperties 自定义属性
     */
    public void trackCustomEvent(String eventName, Map<String, Object> customProperties) {
        try {
            // 拒绝内部事件名后入队
            trackExternalEvent(eventName, customProperties);
        } catch (Exception e) { // 捕获其他未预期异常
            ErrorReporter.logError(34001, 
                "Failed to track custom event: " + eventName + ", error: " + e.getMessage());
        }
    }

    /**
     * 处理事件分发
     **/
    private void processEvent(String eventName, Map customProperties) {
        // Any exception while building, validating or sending is logged and the event is dropped;
        // it is not stored for retry.
        try {
            // 检查会话是否过期，如果过期则重新创建会话
            if (sessionManager.isExpired()) {
                // The session is renewed before building so that the id stamped below belongs to a
                // live session.
                sessionManager.init();
            }

            // 构建事件
            EventEntity event = eventBuilder.buildEvent(eventName, customProperties);

            // 添加会话 ID
            event.setSessionId(sessionManager.getSessionId());

            // 验证事件
            if (!eventValidator.validate(event)) {
                // An invalid event is dropped here; the validator has already logged why, and
                // nothing is stored.
                return;
            }

            // 发送单个事件
            networkSender.sendEvent(event, new NetworkSender.SendCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(Throwable error) {
                    // 失败保存
                    if(!EventType.HEARTBEAT.getValue().equals(event.getEventName())) {
                        // Passing true makes saveEvent write the event, so the dispatcher's timers
                        // pick it up later.
                        EventTracker.getEventStorage(EventTracker.this).saveEvent(event, true);
                        DebugLog.warnWithThrowable("EVENT_SDK", "Event send failed, saved for retry: " + event.getEventName(), error);
                    } else {
                        DebugLog.debugWithThrowable("EVENT_SDK", "Heartbeat event send failed, not saved: " + event.getEventName(), error);
                    }
                }
            });
        } catch (Exception e) {
            DebugLog.errorWithThrowable("EVENT_SDK", "Error processing event: " + eventName, e);
        }
    }

    /**
     * 触发公共事件
     * @param eventName 事件名称
     * @param customProperties 自定义属性
     */
    public void trackCommonEvent(String eventName, Map<String, Object> customProperties) {
        try {
            // 设置会话信息
            Map<String, Object> properties = new HashMap<>(sessionManager.getSessionInfo());
            if (customProperties != null) {
                properties.putAll(customProperties);
            }

            trackExternalEvent(eventName, properties);
        } catch (Exception e) { // 捕获其他未预期异常
            ErrorReporter.logError(34001, 
                "Failed to track common event: " + eventName + ", error: " + e.getMessage());
        }
    }

    // 辅助方法
    public void trackExternalEvent(String eventName, Map<String, Object> properties) {
        if(isInternalEvent(eventName)) {
            ErrorReporter.logWarning(31001, 
                "External call to internal event is not allowed: " + eventName);
            DebugLog.warn("External call to internal event is not allowed: " + eventName);
        } else {
           enqueueEvent(eventName, properties);
        }
    }

    /**
     * Static accessor so the anonymous send callback can reach the storage.
     */
    public static EventStorage getEventStorage(EventTracker eventTracker) {
        return eventTracker.eventStorage;
    }

    private boolean isInternalEvent(String eventName) {
        return EventType.isInternalName(eventName);

    }

    private void enqueueEvent(final String eventName, final Map<String, Object> filteredProperties) {
        // The map is passed on as it is, not copied, and processEvent runs later on a pool thread.
        threadPool.execute(()->processEvent(eventName,filteredProperties));
    }

    public void flush() {
        // Submits an empty task and returns at once; it does not wait for earlier tasks.
        threadPool.execute(()->{});
    }

}
