/*
 * Keeps one process-wide session: an ID built from a random UUID and the creation time, the start
 * time, and the last activity time. getInstance lazily creates the shared instance, whose
 * constructor calls init. Reading the ID through getSessionId refreshes the activity time, and
 * isExpired compares the idle time with a 30-minute limit. Nothing here starts a new session on
 * expiry; init has to be called for that.
 */
package com.solsavio.datacollector.flatten.session;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 会话管理类
 */
public class SessionManager {

    public static volatile SessionManager instance;
    public String sessionId;
    public long startTime;
    public long lastActiveTime;
    /**
     * 30 × 60 × 1000 = 1,800,000 ms.
     */
    public static final long sessionTimeoutMs = 30 * 60 * 1000; // 30分钟会话超时

    public SessionManager() {
        init();
    }

    public static SessionManager getInstance() {
        if (instance == null) {
            synchronized (SessionManager.class) {
                // This second check under the lock, together with the volatile field, keeps two
                // threads from each building an instance.
                if (instance == null) {
                    instance = new SessionManager();
                }
            }
        }
        return instance;
    }


    /**
     * 获取会话ID
     * @return 当前会话的唯一标识
     */
    public String getSessionId() {
        updateLastActive();
        return sessionId;
    }

    /**
     * 获取会话信息
     * @return 包含会话信息的Map，包括会话ID、开始时间、会话时长等
     */
    public Map<String, Object> getSessionInfo() {
        // ConcurrentHashMap rejects null values, so this relies on init having set sessionId.
        Map<String, Object> sessionInfo = new ConcurrentHashMap<>();
        sessionInfo.put("session_id", sessionId);
        sessionInfo.put("session_start_time", startTime);
        sessionInfo.put("session_duration", getSessionDuration());

        return sessionInfo;
    }

    /**
     * 初始化会话
     * 创建新的会话ID并设置开始时间和活跃时间
     */
    public void init() {
        this.sessionId = generateSessionId();
        this.startTime = System.currentTimeMillis();
        this.lastActiveTime = this.startTime;
    }

    /**
     * 生成会话ID
     * @return 新的会话ID
     */
    private String generateSessionId() {
        return UUID.randomUUID().toString() + "_" + System.currentTimeMillis();
    }

    /**
     * 获取会话时长
     * @return 当前会话已持续的时间（毫秒）
     */
    public long getSessionDuration() {
        return System.currentTimeMillis() - startTime;
    }

    /**
     * 检查会话是否过期
     * @return 如果会话超过最大非活跃时间则返回true，否则返回false
     */
    public boolean isExpired() {
        // Strictly greater: 1,800,000 ms idle is not expired, while 1,800,001 ms is.
        return (System.currentTimeMillis() - lastActiveTime) > sessionTimeoutMs;
    }

    /**
     * 更新最后活跃时间
     * 获取会话ID时会调用
     */
    public void updateLastActive() {
        lastActiveTime = System.currentTimeMillis();
    }

}
