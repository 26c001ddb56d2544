package com.solsavio.datacollector.model;

import com.solsavio.datacollector.flatten.appinfo.AppInfo;
import com.solsavio.datacollector.flatten.config.ConfigManager;
import com.solsavio.datacollector.flatten.device2.JsonUtils;
import com.solsavio.datacollector.flatten.logging.DebugLog;
import com.solsavio.datacollector.flatten.orm.Column;
import com.solsavio.datacollector.flatten.orm.Table;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 事件实体类，表示一个可持久化的事件模型
 * <p>
 * 该类是事件数据在数据库中持久化的模型，包括创建、序列化和反序列化等功能。
 * 使用注解 {@link Column} 和 {@link Table} 与 ORM 模块集成。
 * </p>
 * <p>
 * 主要特点：
 * <ul>
 *   <li>支持动态属性扩展，通过 properties 字段存储自定义数据</li>
 *   <li>内置事件元数据（事件ID、时间戳、事件名称等）</li>
 *   <li>使用 {@link ConcurrentHashMap} 存储可变属性</li>
 *   <li>支持序列化为 JSON</li>
 * </ul>
 * </p>
 */
@Table(name = "event")
public class EventEntity {
    // region --- 事件类型常量 ---

    /**
     * 自定义事件类型
     */
    public static final String TYPE_CUSTOM = "custom";         // 自定义事件类型
    /**
     * 心跳事件类型
     */
    public static final String TYPE_HEARTBEAT = "heartbeat";   // 心跳事件类型
    /**
     * 登录事件类型
     */
    public static final String TYPE_LOGIN = "login";           // 登录事件类型
    /**
     * 注册事件类型
     */
    public static final String TYPE_REGISTER = "register";     // 注册事件类型
    /**
     * 启动事件类型
     */
    public static final String TYPE_STARTUP = "startup";       // 启动事件类型

    // endregion

    // region --- 数据库映射字段 ---

    /**
     * 自增主键，数据库自动生成
     * <p>
     * 通过 {@link Column} 注解映射到数据库中的 "id" 列。
     * </p>
     */
    @Column(name = "id", isId = true, autoGen = true)
    public int id;                              // 自增主键（数据库自动生成）

    /**
     * 序列化后的属性 JSON 字符串，用于数据库存储
     * <p>
     * 将动态属性（properties）序列化为 JSON 字符串后
     * 存储在该字段中，通过 getPropertiesJson/setPropertiesJson
     * 方法进行管理。</p>
     */
    @Column(name = "properties")
    public String propertiesJson;               // 序列化后的属性JSON字符串

    /**
     * 应用版本号，格式如 "1.2.3"
     * <p>
     * 对应数据库中的 "app_version" 列。</p>
     */
    @Column(name = "app_version")
    public String appVersion;      // 应用版本号（格式如 1.2.3）

    /**
     * 事件唯一标识符（UUID格式）
     * <p>
     * 通过 {@link #generateEventId} 方法生成，用于唯一标识一个事件。
     * 在数据库中存储为 "event_id" 列。</p>
     */
    @Column(name = "event_id")
    public String eventId;          // 事件唯一标识符（UUID格式）

    /**
     * 事件名称，如 "app_start"、"level_up"
     * <p>
     * 在数据库中存储为 "event_name" 列。</p>
     */
    @Column(name = "event_name")
    public String eventName;        // 事件名称（如 app_start, level_up）

    /**
     * 用户会话ID
     * <p>
     * 对应数据库中的 "session_id" 列。</p>
     */
    @Column(name = "session_id")
    public String sessionId;        // 用户会话ID

    /**
     * 操作系统版本号
     * <p>
     * 对应数据库中的 "os_version" 列。</p>
     */
    @Column(name = "os_version")
    public String osVersion;        // 操作系统版本（如 Android 12）

    /**
     * 事件发生时间戳（Unix时间戳，单位：秒）
     * <p>
     * 对应数据库中的 "timestamp" 列，类型为 long。</p>
     */
    @Column(name = "timestamp")
    public long timestamp;          // 事件发生时间戳（Unix时间戳，单位：秒）

    /**
     * 设备网络类型
     * <p>
     * 记录设备的网络连接类型，如 "WIFI"、"4G" 等。
     * 对应数据库中的 "network_type" 列。</p>
     */
    @Column(name = "network_type")
    public String networkType;      // 设备网络类型（WIFI、4G等）

    /**
     * 事件重试次数
     * <p>
     * 对应数据库中的 "retry_count" 列。</p>
     */
    @Column(name = "retry_count")
    public int retryCount;          // 事件重试次数

    // endregion

    // region --- 动态属性 ---

    /**
     * 事件附加属性，可扩展的键值对
     * <p>
     * 用于存储事件的动态属性，键为属性名称，值为属性值。</p>
     */
    public Map<String, Object> properties = new ConcurrentHashMap<>();

    /**
     * 获取事件属性集合，如果为空则初始化
     * <p>
     * 如果 properties 字段为 null，则创建一个新的 ConcurrentHashMap 实例。</p>
     *
     * @return 事件属性的 Map 集合
     */
    public Map<String, Object> getProperties() {
        // The field is public and can be set to null directly. This restores an empty map on
        // demand, so callers can always add to the returned map.
        if (properties == null) {
            properties = new ConcurrentHashMap<>();  // 如果为空，初始化为 ConcurrentHashMap
        }
        return properties;
    }

    /**
     * 获取序列化后的属性 JSON 字符串
     * <p>
     * 将当前的 properties Map 序列化为 JSON 字符串。</p>
     *
     * @return 属性的 JSON 字符串表示
     */
    public String getPropertiesJson() {
        try {
            // The stored propertiesJson is overwritten with a fresh serialization of the map on
            // every call. If serialization throws, the previously stored string is returned
            // unchanged.
            propertiesJson = new JSONObject(properties).toString();
        } catch (Exception e) {
            DebugLog.logThrowable(e);
        }
        return propertiesJson;
    }

    /**
     * 根据 JSON 字符串设置属性
     * <p>
     * 将传入的 JSON 字符串解析为 Map，并设置到 properties 字段中。</p>
     *
     * @param propertiesJson 属性的 JSON 字符串表示
     */
    public void setPropertiesJson(String propertiesJson) {
        this.propertiesJson = propertiesJson;
        // When parsing yields null, properties keeps its previous contents while propertiesJson
        // already holds the new string, so the two fields can disagree.
        Map<String, Object> map = JsonUtils.parseToMap(propertiesJson);
        if (map != null) {
            setProperties(map);
        }
    }

    /**
     * 将事件序列化为 JSON 对象，用于网络上报
     * <p>
     * 包含时间戳、应用包名、渠道/站点/游戏 ID、事件ID、用户名以及所有自定义属性。</p>
     *
     * @return 表示事件的 JSONObject
     */
    public JSONObject toJson() {
        try {
            JSONObject jsonObject = new JSONObject();

            // The value is in seconds, as set by the two-argument constructor or setTimestamp.
            jsonObject.put("t", this.timestamp);
            //必要的固定字段
            jsonObject.put("app_package", AppInfo.getInstance().getPackageName());
            jsonObject.put("agent_id", ConfigManager.getInstance().getAgentId());
            jsonObject.put("site_id", ConfigManager.getInstance().getSiteId());
            jsonObject.put("game_id", ConfigManager.getInstance().getGameId());
            //打点事件的公共字段
            jsonObject.put("event_id", this.eventId);

            jsonObject. put("user_name", this.userName);
            //将动态属性逐项合并到结果中
            JSONObject properJson = new JSONObject(this.properties);
            // Building a JSONObject from the map first lets org.json convert each value to a
            // JSON-compatible form before it is copied into the result.
            Iterator it = properJson.keys();
            while (it.hasNext()){
                String key = (String) it.next();
                Object value = properJson.get(key);
                // Properties are written after the fixed fields, so a property named "t",
                // "event_id", "user_name", "game_id" or any other fixed key replaces that fixed
                // value in the report.
                jsonObject.put(key, value );
            }
            return jsonObject;
        } catch (Exception e) {
            DebugLog.errorWithThrowable("GAO_RE", "Error serializing to JSON", e);
            // Any failure during serialization yields an empty object rather than a partial one,
            // so callers never receive null from this method.
            return new JSONObject();
        }
    }

    /**
     * 将 propertiesJson 字符串解析为 Map 并设置到 properties 字段中
     * <p>
     * 如果 propertiesJson 为空或解析失败，则初始化为一个新的空 Map。</p>
     */
    private void loadPropertiesFromJson() {
        if (propertiesJson != null && !propertiesJson.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(propertiesJson);
                // The map is replaced, not merged, so any keys present before loading are dropped.
                properties = new ConcurrentHashMap<>();  // 初始化
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Values keep their org.json types: nested objects stay JSONObject or
                    // JSONArray, and a JSON null stays JSONObject.NULL, which ConcurrentHashMap
                    // can hold.
                    Object value = jsonObject.get(key);
                    properties.put(key, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
                properties = new ConcurrentHashMap<>();  // ✅ 保证不是 null
            }
        } else {
            properties = new ConcurrentHashMap<>();  // ✅ 保证不是 null
        }
    }

    // endregion

    // region --- 构造函数 ---

    /**
     * 默认构造函数，初始化重试次数为 0
     * <p>
     * 创建一个空的 EventEntity 实例。</p>
     */
    public EventEntity() {
        this.retryCount = 0;          // 默认重试次数为 0
    }

    /**
     * 带参数的构造函数，用于构造完整事件
     * <p>
     * 初始化事件ID、名称、时间戳和附加属性。</p>
     *
     * @param eventName  事件名称（如 app_start, level_up）
     * @param properties 事件附加属性（动态字段）
     */
    public EventEntity(String eventName, Map<String, Object> properties) {
        this.eventId = generateEventId();                     // 自动生成事件唯一标识符（UUID）
        this.eventName = eventName;              // 设置事件名称
        // Integer division truncates to whole seconds; for example, 1,234,567 ms becomes 1,234 s.
        // The timestamp field and the "t" value in toJson use this unit.
        this.timestamp = System.currentTimeMillis() / 1000;   // 当前时间戳（转换为秒）
        // Going through setProperties means a null argument still leaves a non-null map that is a
        // copy of the caller's.
        setProperties(properties);               // 设置事件附加属性
        this.retryCount = 0;          // 初始化重试次数为 0
    }

    /**
     * 生成事件的唯一标识符（UUID格式）
     * <p>
     * 使用 {@link UUID#randomUUID} 生成一个随机的 UUID 作为事件标识符。</p>
     *
     * @return 生成的 UUID 字符串
     */
    private String generateEventId() {
        // A random UUID in the standard 36-character hyphenated form, so each constructed event
        // gets a distinct id without any coordination.
        return UUID.randomUUID().toString();  // 返回生成的 UUID 字符串
    }

    // endregion

    // region --- Getters & Setters ---

    /**
     * 获取应用版本号
     *
     * @return 应用版本号字符串
     */
    public String getAppVersion() {
        return appVersion;
    }

    /**
     * 获取事件唯一标识符
     *
     * @return 事件ID的UUID字符串
     */
    public String getEventId() {
        return eventId;
    }

    /**
     * 获取事件名称
     *
     * @return 事件名称字符串
     */
    public String getEventName() {
        return eventName;
    }

    /**
     * 获取数据库自增主键ID
     *
     * @return 事件在数据库中的主键ID
     */
    public int getId() {
        return id;
    }

    /**
     * 获取设备网络类型
     *
     * @return 网络类型字符串（如 WIFI、4G）
     */
    public String getNetworkType() {
        return networkType;
    }

    /**
     * 获取操作系统版本号
     *
     * @return 操作系统版本字符串
     */
    public String getOsVersion() {
        return osVersion;
    }

    /**
     * 获取事件重试次数
     *
     * @return 事件重试的次数
     */
    public int getRetryCount() {
        return retryCount;
    }

    /**
     * 获取用户会话ID
     *
     * @return 会话ID字符串
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * 获取事件发生时间戳
     *
     * @return 事件发生时间戳（Unix时间戳，秒）
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * 设置应用版本号
     *
     * @param appVersion 应用版本号，如 "1.2.3"
     */
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;                 // 设置应用版本号
    }

    /**
     * 设置事件唯一标识
     *
     * @param eventId 事件唯一 ID
     */
    public void setEventId(String eventId) {
        this.eventId = eventId;                       // 设置事件唯一标识符
    }

    /**
     * 设置事件名称
     *
     * @param eventName 事件名称，如 app_start、login
     */
    public void setEventName(String eventName) {
        this.eventName = eventName;                   // 设置事件名称
    }

    /**
     * 设置数据库主键 ID（通常由数据库自动生成）
     *
     * @param id 数据库主键 ID
     */
    public void setId(int id) {
        this.id = id;                                 // 设置数据库主键 ID
    }

    /**
     * 设置网络类型，如 "WIFI", "4G"
     *
     * @param networkType 设备网络类型，如 "WIFI"
     */
    public void setNetworkType(String networkType) {
        this.networkType = networkType;               // 设置设备网络类型
    }

    /**
     * 设置操作系统版本号
     *
     * @param osVersion 系统版本号，如 "Android 12"
     */
    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;                   // 设置操作系统版本号
    }

    /**
     * 设置事件属性集合
     *
     * @param properties 属性键值对集合
     */
    public void setProperties(Map<String, Object> properties) {
        if (properties != null) {
            // A HashMap copy keeps null values, as the builder's maps do.
            this.properties = new HashMap<>(properties);  // 复制一份，避免外部修改影响
        } else {
            this.properties = new ConcurrentHashMap<>();  // 如果传入 null，初始化为空
        }
    }

    /**
     * 设置事件重试次数
     *
     * @param retryCount 重试次数
     */
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;                 // 设置事件重试次数
    }

    /**
     * 设置用户会话 ID
     *
     * @param sessionId 用户会话 ID
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;                   // 设置用户会话 ID
    }

    /**
     * 设置事件发生时间戳
     *
     * @param timestamp 事件发生时间对应的 Unix 时间戳（秒）
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;                   // 设置事件发生时间戳
    }

    /**
     * 设置用户名
     *
     * @param userId 用户对应的账号名称
     */
    public void setUserName(String userId) {
        this.userName = userId;                   // 设置用户名
    }

    //用户账号的名称
    @Column(name = "user_name")
    public String userName;

    /**
     * 获取用户名
     *
     * @return 用户对应的账号名称
     */
    public String getUserName() {
        return userName;
    }

}
// endregion
